package com.veltetor.base.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtils {

    /** An HTTP error status (4xx, 5xx) standing alone in a title, as error pages show it. */
    private static final Pattern ERROR_STATUS = Pattern.compile("(^|\\D)[45]\\d\\d(\\D|$)");

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static int toInt(String s) {
        return toIntOrDefault(s, 0);
    }

    public static int toIntOrDefault(String s, int defValue) {
        if (s == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /** The number in the text, 0 when there is none. */
    public static Long toLong(String s) {
        return parseLong(s);
    }

    public static long parseLong(String s) {
        if (s == null) {
            return 0L;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** A decimal without its trailing zeros ("1.50" is "1.5", "2.0" is "2"); other text unchanged. */
    public static String formatNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return number;
        }
        try {
            BigDecimal value = new BigDecimal(number.trim()).stripTrailingZeros();
            return value.scale() < 0 ? value.setScale(0).toPlainString() : value.toPlainString();
        } catch (NumberFormatException e) {
            return number;
        }
    }

    public static String normalize(String number) {
        return formatNumber(number);
    }

    public static String normalizeMoreTimes(String moreTimes) {
        return formatNumber(moreTimes);
    }

    /** A title trimmed, with runs of white space made one space. */
    public static String normalizeTitle(String title) {
        return title == null ? "" : title.trim().replaceAll("\\s+", " ");
    }

    /** A title that an error page shows: an HTTP error status, "error" or "not found". */
    public static boolean isErrorTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return false;
        }
        String lower = title.toLowerCase(Locale.ROOT);
        return ERROR_STATUS.matcher(title).find() || lower.contains("error") || lower.contains("not found");
    }

    /** An 11-digit mobile number with its middle four digits hidden: 138****1234. */
    public static String formatPhoneNumber(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static String formatSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }
}
