/*
 * Turns the bottom navigation item configuration into a JSON array of jump types, and supplies the
 * default jump type. The result is worked out from BottomBarManager's items on every call, and
 * nothing is cached.
 */
package com.veltetor.utils;

import com.alibaba.fastjson.JSON;
import com.veltetor.bottomnav.BottomBarManager;
import com.veltetor.bottomnav.model.BottomBarModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 底导定义的跳转方式
 */

public class BottomJumpUtils {
    public static final int JUMP_NONE = -1;

    @Deprecated
    public static final int JUMP_LEGACY_ONE = 1;

    public static final int JUMP_TYPE_ONE = 1;
    public static final int JUMP_TYPE_TWO = 2;

    public static final int JUMP_TYPE_FOUR = 4;
    public static final int JUMP_TYPE_ZERO = 0;

    /**
     * 根据底导配置返回跳转类型列表的JSON字符串，形式如[2,4]；
     * 无底导配置时按两种跳转都存在处理
     */
    public static String getBottomJumpTypesJson() {
        // Both flags start true, so a null or empty item list yields [2,4], as the method's doc
        // says.
        boolean hasFour = true;
        boolean hasFive = true;
        List<BottomBarModel.BottomItemData> dataList = BottomBarManager.getBottomItems();
        if (dataList != null && dataList.size() > 0) {
            hasFour = false;
            hasFive = false;
            for (BottomBarModel.BottomItemData data : dataList) {
                if (data == null) {
                    continue;
                }
                // Item jumpType 4 maps to JUMP_TYPE_TWO and 5 maps to JUMP_TYPE_FOUR. Other values
                // and null items are ignored, so a non-empty list with neither type yields [-1].
                if (data.jumpType == 4) {
                    hasFour = true;
                } else if (data.jumpType == 5) {
                    hasFive = true;
                }
            }
        }

        List list = new ArrayList<Integer>();

        if (hasFour || hasFive) {
            if (hasFour) {
                list.add(JUMP_TYPE_TWO);
            }
            if (hasFive) {
                list.add(JUMP_TYPE_FOUR);
            }
        } else {
            list.add(JUMP_NONE);
        }

        // Example: items with only jumpType 5 give the list [4], written as "[4]".
        return JSON.toJSONString(list.toArray());
    }

    /**
     * 默认跳转方式
     */
    public static int getDefaultJumpType() {
        return JUMP_TYPE_ONE;
    }

}
