package com.veltetor.minepage.bean;

import com.veltetor.jsbridge.bean.BaseBridgeBean;

/**
 * 我的页面工具栏的状态：夜间、无图、无痕、窗口数和两个提示点。
 */
public class MenuToolsStatusBean extends BaseBridgeBean {
    public MenuToolsStatusDataBean data;

    public static class MenuToolsStatusDataBean {
        public boolean isNight;
        public boolean isSmartNoPic;
        public boolean isNonTraceMode;
        public int getTabNum;
        public boolean isWindowHint;
        public boolean isSettingHint;
    }
}
