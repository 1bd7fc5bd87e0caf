// Stand-in for the carrier one-key login SDK, which no registry serves: only the members the browser calls. No SIM here: one-key login is not available.
package com.mobile.auth.gatewayauth.model;

/** Timing and outcome of one login attempt, for the SDK's own report. */
public class ReportStruct {
    private String startTime;
    private String endTime;
    private String wholeMS;
    private boolean success;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setWholeMS(String wholeMS) {
        this.wholeMS = wholeMS;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "start=" + startTime + " end=" + endTime + " ms=" + wholeMS + " success=" + success;
    }
}
