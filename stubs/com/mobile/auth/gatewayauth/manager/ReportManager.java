// Stand-in for the carrier one-key login SDK, which no registry serves: only the members the browser calls. No SIM here: one-key login is not available.
package com.mobile.auth.gatewayauth.manager;

import android.content.Context;

import com.mobile.auth.gatewayauth.model.ReportStruct;
import com.mobile.auth.gatewayauth.utils.Logger2;

/** The SDK's login report: logged, sent nowhere. */
public class ReportManager {

    private static final ReportManager INSTANCE = new ReportManager();

    public static ReportManager getInstance(Context context) {
        return INSTANCE;
    }

    public void report(ReportStruct struct, String token, String vendorKey) {
        Logger2.log("report " + vendorKey + ": " + struct);
    }
}
