package com.veltetor.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecBrowserTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void paramsComeBackAfterTheRoundTripAndNeverTravelPlain() {
        String params = "{\"uid\":\"42\",\"keyword\":\"天气\"}";
        String sealed = SecBrowser.encryptAES(context, params);

        assertNotEquals(params, sealed);
        assertNotEquals(sealed, SecBrowser.encryptAES(context, params));
        assertEquals(params, SecBrowser.decryptAES(context, sealed));
    }

    @Test
    public void textThatIsNoCipherTextGivesEmpty() {
        assertEquals("", SecBrowser.decryptAES(context, "bm90IGNpcGhlciB0ZXh0IGF0IGFsbA=="));
        assertEquals("", SecBrowser.decryptAES(context, "%%%"));
        assertEquals("", SecBrowser.decryptAES(context, null));
    }
}
