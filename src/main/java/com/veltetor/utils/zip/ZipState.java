/*
 * Holds one zip job's download url, local path, integer state, error message and retry count;
 * STATE_IDLE through STATE_CANCELLED name state codes 0 to 4.
 */
package com.veltetor.utils.zip;

public class ZipState {

    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_CANCELLED = 4;

    public String url;
    public String path;
    public int state;
    public String errorMessage;
    public int retryCount;
}
