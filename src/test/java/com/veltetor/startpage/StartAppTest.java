package com.veltetor.startpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.veltetor.AppLaunch;
import com.veltetor.BrowserActivity;
import com.veltetor.BrowserApplication;
import com.veltetor.R;
import com.veltetor.StartBrowserActivity;
import com.veltetor.setting.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void firstLaunchAsksConsentAndOpensTheBrowserOnAgreeingASecondLaunchGoesStraightIn() throws Exception {
        AppLaunch host = new AppLaunch();
        String agree = host.app.getString(R.string.permission_privacyconfig_positiveBtnText);
        host.launch(null);
        assertTrue(AppLaunch.texts().contains(agree));
        assertFalse(StartPageController.isPrivacyAgreed());

        host.click(agree);
        assertTrue(StartPageController.isPrivacyAgreed());
        assertTrue(host.follow() instanceof BrowserActivity);
        assertFalse(AppLaunch.texts().contains(host.app.getString(R.string.flow_str))); // no data-traffic notice

        host.launch(null);
        assertFalse(AppLaunch.texts().contains(agree));
        assertTrue(host.follow() instanceof BrowserActivity);
    }

    @Test
    public void refusingThePermissionsAfterConsentStillOpensTheBrowser() throws Exception {
        AppLaunch host = new AppLaunch();
        host.refusePermissions = true;
        host.launch(null);
        host.click(host.app.getString(R.string.permission_privacyconfig_positiveBtnText));
        assertTrue(host.follow() instanceof BrowserActivity);
    }

    @Test
    public void anActivityOpenedBeforeConsentSendsTheUserBackToTheLauncher() {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(settings.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StartBrowserActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void decliningClosesTheLauncherAndStoresNoConsent() throws Exception {
        AppLaunch host = new AppLaunch();
        Activity launcher = host.launch(null);
        host.click(host.app.getString(R.string.pms_privacy_disagree));
        assertTrue(launcher.isFinishing());
        assertFalse(StartPageController.isPrivacyAgreed());
        assertEquals(null, host.follow());
    }
}
