package com.veltetor.utils.eventmodel;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具。
 */
public class DateUtil {

    private DateUtil() {
    }

    /**
     * 两个时间是否在（本地时区的）同一天。
     */
    public static boolean isSameDay(Date first, Date second) {
        if (first == null || second == null) {
            return false;
        }
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
