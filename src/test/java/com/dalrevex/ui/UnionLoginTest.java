package com.dalrevex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.dalrevex.callback.IUnionCallback;
import com.usercenter2345.R;
import com.usercenter2345.UserCenterSDK;
import com.usercenter2345.config.UcDefaultConfig;
import com.usercenter2345.library1.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnionLoginTest {
    private static final String PARTNER = "com.partner.app";
    private static final Signature PARTNER_KEY = new Signature("3082a1b2");
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();
    private final IUnionCallback callback = new IUnionCallback() {
        @Override
        public void onSuccess(String packageName, User user) {
            heard.add("success");
        }

        @Override
        public void onError() {
            heard.add("error");
        }

        @Override
        public void onTimeOut() {
            heard.add("timeout");
        }
    };

    private static String md5(byte[] bytes) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    @Before
    public void installPartnerAndRules() throws Exception {
        PackageInfo partner = new PackageInfo();
        partner.packageName = PARTNER;
        partner.signatures = new Signature[] {PARTNER_KEY};
        partner.applicationInfo = new ApplicationInfo();
        partner.applicationInfo.packageName = PARTNER;
        partner.applicationInfo.nonLocalizedLabel = "Partner";
        shadowOf(app.getPackageManager()).installPackage(partner);
        shadowOf(app.getPackageManager()).setApplicationIcon(PARTNER, new ColorDrawable(0xff1e88e5));
        HashMap<String, String> rules = new HashMap<>();
        rules.put(PARTNER, md5(PARTNER_KEY.toByteArray()));
        rules.put("com.other.app", "0000");
        UserCenterSDK.getInstance().init(app, new UcDefaultConfig().setUserCenterInfo("andbs", "key").setUnionLoginRules(rules), null);
        app.getSharedPreferences("usercenter", 0).edit().putString("usercenter_union_cookie", "sid=7").apply();
    }

    private Activity authorize(String packageFrom) {
        Intent intent = new Intent(app, UnionAuthorizationActivity.class)
                .putExtra(UnionAuthorizationActivity.PACKAGE_NAME_FROM, packageFrom);
        Activity activity = Robolectric.buildActivity(UnionAuthorizationActivity.class, intent).create().start().resume().get();
        activity.findViewById(R.id.authorization_btn).performClick();
        return activity;
    }

    @Test
    public void aTrustedAppIsAuthorisedAndGetsOurAccount() {
        Activity activity = authorize(PARTNER);
        assertEquals("Partner申请获取以下权限：",
                ((TextView) activity.findViewById(R.id.authorization_app_title_text)).getText().toString());
        Intent handedOn = shadowOf(app).getNextStartedActivity();
        assertEquals(PARTNER + "/" + UnionClientReciveActivity.class.getName(), handedOn.getComponent().getPackageName() + "/" + handedOn.getComponent().getClassName());
        assertEquals("andbs sid=7", handedOn.getStringExtra("key_mid") + " " + handedOn.getStringExtra("key_cookie"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAppWhoseSignatureBreaksTheRulesGetsNothing() {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.app";
        other.signatures = new Signature[] {PARTNER_KEY};
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        other.applicationInfo.nonLocalizedLabel = "Other";
        shadowOf(app.getPackageManager()).installPackage(other);
        shadowOf(app.getPackageManager()).setApplicationIcon(other.packageName, new ColorDrawable(0xff000000));
        assertTrue(authorize("com.other.app").isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(authorize("com.not.installed").isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theReceivedAccountGoesToTheWaitingLoginWhichTheStandInRefuses() {
        UserCenterSDK.getInstance().startAuthorizationActivity(app, PARTNER, callback);
        shadowOf(app).clearNextStartedActivities();
        Intent received = new Intent(app, UnionClientReciveActivity.class)
                .putExtra("key_mid", "andbs").putExtra("key_cookie", "sid=7")
                .putExtra(UnionAuthorizationActivity.PACKAGE_NAME_FROM, PARTNER);
        Activity receiver = Robolectric.buildActivity(UnionClientReciveActivity.class, received).create().get();
        assertEquals("[error]", heard.toString());
        assertTrue(receiver.isFinishing());

        Activity incomplete = Robolectric.buildActivity(UnionClientReciveActivity.class,
                new Intent(app, UnionClientReciveActivity.class).putExtra("key_mid", "andbs")).create().get();
        assertEquals("[error, error]", heard.toString());
        assertTrue(incomplete.isFinishing());
    }

    @Test
    public void theAccountDialogClosesWhenNoAppSharesAnAccount() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UnionAccountDialog dialog = new UnionAccountDialog(host, callback);
        dialog.show();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.shown);
        assertFalse(dialog.isShowing());
    }
}
