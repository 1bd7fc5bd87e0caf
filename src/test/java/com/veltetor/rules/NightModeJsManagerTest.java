package com.veltetor.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;

/**
 * The night reading script of the cloud rules: the file of the saved version is the one read,
 * and the files of other versions are the ones to delete.
 */
@RunWith(RobolectricTestRunner.class)
public class NightModeJsManagerTest {

    @Test
    public void theSavedVersionsFileIsReadAndOtherVersionsAreStale() throws Exception {
        RulesTestSupport.setApplication();
        NightModeJsManager.saveVersion("3");
        String fileName = NightModeJsManager.buildFileName("3");
        assertEquals("android-read-night_3.js", fileName);
        OutputStream out = RuntimeEnvironment.getApplication().openFileOutput(fileName, Context.MODE_PRIVATE);
        out.write("document.body.style.background='#000';".getBytes("UTF-8"));
        out.close();

        assertTrue(NightModeJsManager.isNightModeFile(fileName));
        NightModeJsManager.refreshFromFile(fileName);
        assertEquals("document.body.style.background='#000';", NightModeJsManager.getScript().trim());

        assertTrue(NightModeJsManager.needsUpdate("android-read-night_2.js"));
        assertFalse(NightModeJsManager.needsUpdate(fileName));
        assertFalse(NightModeJsManager.needsUpdate("libadblockrules.txt"));
    }
}
