package com.bytedance.embed_device_register;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrLogTest {

    @After
    public void restore() {
        DrLog.setLogLevel(2);
        DrLog.setLogWriter(new DrLogWriter.DefaultLogWriter());
    }

    @Test
    public void theLogGoesToTheAndroidLogByDefault() {
        DrLog.logDebug("DeviceRegister", "registered");
        DrLog.logError("DeviceRegister", "failed", null);
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DeviceRegister")) {
            lines.add(item.type + " " + item.msg);
        }
        assertEquals("[3 registered, 6 failed]", lines.toString());
    }

    @Test
    public void theLevelHoldsBackDebugBeforeErrors() {
        final List<String> written = new ArrayList<>();
        DrLog.setLogWriter(new DrLogWriter() {
            @Override
            public void logD(String tag, String msg, Throwable throwable) {
                written.add("d " + msg);
            }

            @Override
            public void logE(String tag, String msg, Throwable throwable) {
                written.add("e " + msg);
            }
        });
        DrLog.setLogLevel(4);
        DrLog.logDebug("t", "one");
        DrLog.logError("t", "two", null);
        DrLog.setLogLevel(7);
        DrLog.logError("t", "three", null);
        assertEquals("[e two]", written.toString());
    }
}
