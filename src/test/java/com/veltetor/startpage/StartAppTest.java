package com.veltetor.startpage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veltetor.AppLaunch;
import com.veltetor.BrowserActivity;
import com.veltetor.BrowserApplication;
import com.veltetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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

        host.launch(null);
        assertFalse(AppLaunch.texts().contains(agree));
        assertTrue(host.follow() instanceof BrowserActivity);
    }
}
