package com.veltetor.base.util;

public class NumberUtil {

    public static int parseInt(String s, int defValue) {
        return StringUtils.toIntOrDefault(s, defValue);
    }
}
