// Stand-in for the QR-scanner plugin, which no registry serves: only the members the browser calls. There is no camera here, so a scan is cancelled.
package com.google.zxinglib.bean;

/** A scan's outcome, posted to the app's bus: the code text and the command for it. */
public class ScanResultBean {
    public boolean mIsSuccess;
    public int mCodeType;
    public String mCodeString;
}
