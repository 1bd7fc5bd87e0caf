// Stand-in for the user-centre sign-in SDK, which no registry serves: only the members the browser calls.
package com.usercenter2345.config;

import com.usercenter2345.library1.model.UcLoginType;

import java.util.HashMap;
import java.util.List;

/**
 * How the app sets the SDK up. The stand-in keeps what it uses (the mid and the union-login
 * rules); the other settings concern the SDK's own screens and servers, which are not rebuilt.
 */
public class UcDefaultConfig {

    private String mid;
    private HashMap<String, String> unionLoginRules;

    public UcDefaultConfig setUserCenterInfo(String mid, String ucKey) {
        this.mid = mid;
        return this;
    }

    public String getMid() {
        return mid;
    }

    public UcDefaultConfig setUnionLoginRules(HashMap<String, String> rules) {
        this.unionLoginRules = rules;
        return this;
    }

    public HashMap<String, String> getUnionLoginRules() {
        return unionLoginRules;
    }

    public UcDefaultConfig setUserInfo(String cookie, String passId, String phone) {
        return this;
    }

    public UcDefaultConfig setUiOptions(UiOption uiOption) {
        return this;
    }

    public UcDefaultConfig setAppChannel(String channel) {
        return this;
    }

    public UcDefaultConfig setDebug(boolean debug) {
        return this;
    }

    public UcDefaultConfig setLogEnable(boolean enable) {
        return this;
    }

    public UcDefaultConfig setQuietLoginEnable(boolean enable) {
        return this;
    }

    public UcDefaultConfig setFastVerifyEnable(boolean enable) {
        return this;
    }

    public UcDefaultConfig setNeedRequestPermission(boolean need) {
        return this;
    }

    public UcDefaultConfig setLoginType(List<Enum<UcLoginType>> types) {
        return this;
    }

    public UcDefaultConfig setAliPhoneAuthSecret(String secret) {
        return this;
    }

    public UcDefaultConfig setAutoRequest(boolean autoRequest) {
        return this;
    }

    public UcDefaultConfig setUnionLoginEnable(boolean enable) {
        return this;
    }

    public UcDefaultConfig setWeChatId(String id) {
        return this;
    }

    public UcDefaultConfig setQQId(String id) {
        return this;
    }

    /** Looks of the login and union-login screens. Colours and resources are -1 when unset. */
    public static class UiOption {
        private String buttonResName;
        private CharSequence loginSpannableText;
        private String iconResName;
        private boolean needLoginBackIcon;
        private boolean titleAlignLeft;
        private int unionSelectionBgRes = -1;
        private int unionSelectionIconRes = -1;

        public UiOption setButtonResName(String name) {
            this.buttonResName = name;
            return this;
        }

        public String getButtonResName() {
            return buttonResName;
        }

        public UiOption setLoginSpannableText(CharSequence text) {
            this.loginSpannableText = text;
            return this;
        }

        public UiOption setIconResName(String name) {
            this.iconResName = name;
            return this;
        }

        public UiOption setNeedLoginBackIcon(boolean need) {
            this.needLoginBackIcon = need;
            return this;
        }

        public UiOption setTitleAlignLeft(boolean alignLeft) {
            this.titleAlignLeft = alignLeft;
            return this;
        }

        public UiOption setUnionSelectionBgRes(int res) {
            this.unionSelectionBgRes = res;
            return this;
        }

        public int getUnionSelectionBgRes() {
            return unionSelectionBgRes;
        }

        public UiOption setUnionSelectionIconRes(int res) {
            this.unionSelectionIconRes = res;
            return this;
        }

        public int getUnionSelectionIconRes() {
            return unionSelectionIconRes;
        }

        public String getUnionTitle() {
            return null;
        }

        public String getUnionSubTitle() {
            return null;
        }

        public String getUnionLoginTxt() {
            return null;
        }

        public int getUnionTitleColor() {
            return -1;
        }

        public int getUnionSubTitleColor() {
            return -1;
        }

        public int getButtonTextColor() {
            return -1;
        }
    }
}
