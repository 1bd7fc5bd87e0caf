/*
 * Plain holder for one page's blocked-ad tally, read by VisitHistoryReporter.reportAdBlocked.
 */
package com.veltetor.assoc;

public class AdBlockRecord {
    public static long unsetValue = -10000;
    public long adTag;
    public String url; // 主url
    public int adBlockCount; // ad block数量
    public String urlRefer;
}
