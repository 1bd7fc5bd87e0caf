package com.veltetor.usercenter;

/**
 * 用户信息变化回调，只需实现关心的变化
 */
public interface ICustomUserChangeCallBack {

    default void onAvatarChanged(String avatar) {
    }

    default void onNicknameChanged(String nickname) {
    }

    default void onPhoneChanged(String phone) {
    }

    default void onEmailChanged(String email) {
    }

    default void onPasswordChanged() {
    }
}
