package com.veltetor;

/**
 * 权限名称
 **/
public final class AppPermissions {

    /**
     * 推送相关权限
     */
    public static final class PushPermissions {
        /**
         * Push permission names under the "com.veltetor_js" prefix. They are matched as exact
         * strings, so changing one changes every check that uses it.
         */
        public static final String KW_SDK_BROADCAST_PERMISSION = "com.veltetor_js.permission.KW_SDK_BROADCAST";

        public static final String JPUSH_MESSAGE_PERMISSION = "com.veltetor_js.permission.JPUSH_MESSAGE";

        public static final String PROCESS_PUSH_MSG_PERMISSION = "com.veltetor_js.permission.PROCESS_PUSH_MSG";

        public static final String MIPUSH_RECEIVE_PERMISSION = "com.veltetor_js.permission.MIPUSH_RECEIVE";

        public static final String PUSH_PROVIDER_PERMISSION = "com.veltetor_js.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER_PERMISSION = "com.veltetor_js.permission.PUSH_WRITE_PROVIDER";


    }
}
