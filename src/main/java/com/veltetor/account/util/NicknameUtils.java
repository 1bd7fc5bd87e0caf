package com.veltetor.account.util;

import com.veltetor.base.util.StringUtils;

/**
 * 昵称的显示：手机号作昵称时和手机号一样打码显示。
 */
public class NicknameUtils {

    public static String formatNickname(String nickname) {
        if (PhoneUtils.isPhoneNumber(nickname)) {
            return StringUtils.formatPhoneNumber(nickname);
        }
        return nickname == null ? "" : nickname;
    }
}
