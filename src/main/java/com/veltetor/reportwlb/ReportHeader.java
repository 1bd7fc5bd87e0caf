package com.veltetor.reportwlb;

/** Device and app header of a report. */
public class ReportHeader {
    public LocalId localId;
    public String os;
    public String osVersion;
    public String packageName;
    public String appVersion;
    public String appVersionCode;
    public String channelHeader;
    public String uid;
    public String passId;
    public String model;
    public String brand;
    public String appId;

    /** The device's identifiers. */
    public static class LocalId {
        public String imei;
        public String imsi;
        public String wmac;
    }
}
