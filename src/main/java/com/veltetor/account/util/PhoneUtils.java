package com.veltetor.account.util;

import java.util.regex.Pattern;

public class PhoneUtils {
    /** A mobile number: eleven digits, the first a 1. */
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

    public static boolean isPhoneNumber(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
