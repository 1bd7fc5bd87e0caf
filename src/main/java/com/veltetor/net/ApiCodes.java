/*
 * Holds API response status codes; SUCCESS is the payload code that means success.
 */
package com.veltetor.net;

/**
 * 代码描述:constants
 */
public final class ApiCodes {


    public static final class Status {
        public static final int SUCCESS = 200;
    }
}
