/*
 * JSON-mapped model of the bottom navigation bar: a version string plus an ordered list of items.
 * Each item has a jump type, display fields and an optional superscript badge. checkValid rejects
 * the whole list if any item has an unknown jump type or lacks the url, icon, text or channel that
 * its type needs. isBottomBarModeChange decides whether an update replaces the layout.
 * isScriptChange and getScriptShowType decide when a badge has changed and whether it is shown.
 */
package com.veltetor.bottomnav.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.veltetor.base.model.INoProGuard;

import java.util.Iterator;
import java.util.List;

public class BottomBarModel implements INoProGuard {
    @JSONField(name = "version")
    public String version;
    @JSONField(name = "data")
    public List<BottomItemData> data;

    /**
     * Every element must be non-null, because next.isValid() is called without a check. For
     * example, an item with jumpType 7, a url and no icon passes, since 7 needs only a url. An
     * item with jumpType 3 and empty text fails.
     */
    public static boolean checkValid(List<BottomItemData> data) {
        if (data == null || data.isEmpty()) {
            return false;
        }
        final Iterator<BottomItemData> iterator = data.iterator();
        while (iterator.hasNext()) {
            final BottomItemData next = iterator.next();
            final boolean isTypeRight = next.isValid();
            // Type 2 needs a channelType; an empty one rejects the list.
            boolean isWebPageType = next.jumpType == 2 && TextUtils.isEmpty(next.channelType);
            boolean isJumpUrlError = (next.jumpType == 3
                    || next.jumpType == 8
                    || next.jumpType == 13
                    || next.jumpType == 7
                    || next.jumpType == 9
                    || next.jumpType == 10
                    || next.jumpType == 6)
                    && TextUtils.isEmpty(next.url);

            boolean isIconError = (next.jumpType == 3
                    || next.jumpType == 8
                    || next.jumpType == 13
                    || next.jumpType == 10
                    || next.jumpType == 6)
                    && TextUtils.isEmpty(next.iconUrl);
            boolean isTextError = (next.jumpType == 3
                    || next.jumpType == 8
                    || next.jumpType == 13
                    || next.jumpType == 10
                    || next.jumpType == 6)
                    && TextUtils.isEmpty(next.text);

            if (!isTypeRight || isWebPageType || isJumpUrlError || isIconError || isTextError) {
                return false;
            }
        }
        return true;
    }

    public static boolean isBottomBarModeChange(BottomBarModel newbottomBarModel, BottomBarModel oldbottomBarModel) {
        // For example, both versions "v1" with 4 old items and 5 new items gives true. The new
        // data must be non-null; updateModel checks this before calling.
        return !TextUtils.equals(newbottomBarModel.version, oldbottomBarModel.version)||oldbottomBarModel.data!=null&&newbottomBarModel.data.size()!=oldbottomBarModel.data.size();
    }

    public static class BottomItemData implements INoProGuard {
        @JSONField(name = "jumpType")
        public int jumpType;
        @JSONField(name = "text")
        public String text;
        @JSONField(name = "iconUrl")
        public String iconUrl;
        @JSONField(name = "url")
        public String url;
        @JSONField(name = "channelType")
        public String channelType;
        @JSONField(name = "superScript")
        public SuperScriptBean superScript;

        /**
         * 此角标是否发生变化
         */
        public boolean isScriptChange(SuperScriptBean oldSuperScriptBean) {
            if (superScript == null && oldSuperScriptBean == null) {
                return false;
            }
            if ((superScript == null && oldSuperScriptBean != null) || (superScript != null && oldSuperScriptBean == null)) {
                return true;
            } else if (superScript != null && oldSuperScriptBean != null && !TextUtils.equals(superScript.version, oldSuperScriptBean.version)) {
                return true;
            }
            return false;
        }

        public boolean isValid() {
            // Accepts exactly the jump types 2 through 13; 1, 0 and negative values are rejected.
            return jumpType == 2
                    || jumpType == 3
                    || jumpType == 4
                    || jumpType == 5
                    || jumpType == 6
                    || jumpType == 7
                    || jumpType == 8
                    || jumpType == 13
                    || jumpType == 9
                    || jumpType == 10
                    || jumpType == 11
                    || jumpType == 12;
        }

        public static class SuperScriptBean implements INoProGuard {
            public static final int NAVTAB_SRCIPT_TYPE_NO = -1;
            public static final int NAVTAB_SRCIPT_TYPE_HOT_INDICATOR = 1;
            public static final int NAVTAB_SRCIPT_TYPE_STATIC_FILE = 2;
            public static final int NAVTAB_SRCIPT_TYPE_LOTTIE_ANIMATION = 3;
            @JSONField(name = "scriptUrl")
            public String scriptUrl;
            @JSONField(name = "scriptType")
            public int scriptType;
            @JSONField(name = "version")
            public String version;
            @JSONField(name = "hideInterval")
            public int hideInterval;
            @JSONField(name = "md5")
            public String md5;
            /**
             * 0 means never clicked. Only positive values are treated as a click time in epoch
             * milliseconds.
             */
            public long clickTime;

            /**
             * With a click recorded, hideInterval 0 hides the badge for good. A positive interval
             * hides it for that many hours. For example, an interval of 2 with a click one hour
             * ago gives 3,600,000 − 7,200,000 < 0, so the badge is hidden, and three hours after
             * the click it shows again. With no click, or a negative interval, scriptType is
             * returned.
             */
            public int getScriptShowType() {
                final long lastClickTime = clickTime;
                if (hideInterval == 0 && lastClickTime > 0) {
                    return NAVTAB_SRCIPT_TYPE_NO;
                } else if (hideInterval > 0 && lastClickTime > 0) {
                    // hideInterval is in hours
                    final boolean isShow = System.currentTimeMillis() - lastClickTime - hideInterval * 60L * 60 * 1000 > 0;
                    if (!isShow) {
                        return NAVTAB_SRCIPT_TYPE_NO;
                    } else {
                        return this.scriptType;
                    }
                } else {
                    return this.scriptType;
                }
            }

            public boolean isLottieSource() {
                return this.scriptType == NAVTAB_SRCIPT_TYPE_LOTTIE_ANIMATION;
            }
        }
    }
}
