/*
 * Argument checks that throw IllegalArgumentException with the given message when a value is null.
 */
package com.belratia.sdk.util;

public class Preconditions {
    public static void checkNotNull(Object object, String message) {
        if (object == null) {
            fail(message);
        }

    }

    private static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
