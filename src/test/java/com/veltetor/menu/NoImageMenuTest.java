package com.veltetor.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.veltetor.R;
import com.veltetor.rules.RulesTestSupport;
import com.veltetor.webframe.BrowserSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoImageMenuTest {

    @Test
    public void choosingAModeStoresItAndSaysSo() {
        RulesTestSupport.setApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NoImageMenu menu = new NoImageMenu(activity, false);

        menu.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.no_image_on).performClick();
        assertTrue(BrowserSettings.isNoImageMode());
        assertFalse(BrowserSettings.getInstance().isLoadImages());
        assertEquals(activity.getString(R.string.no_image_on_toast), ShadowToast.getTextOfLatestToast());

        menu.show();
        dialog.findViewById(R.id.no_image_off).performClick();
        assertFalse(BrowserSettings.isNoImageMode());
        assertFalse(menu.isShowing());
    }
}
