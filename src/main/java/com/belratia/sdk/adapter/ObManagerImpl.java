/*
 * Implements TTObManager by forwarding each configuration setter to a delegate and returning this,
 * so calls can be chained. The delegate is built by reflection in the constructor. If that fails,
 * the exception is printed and the delegate stays null; every forwarding setter then does nothing
 * but still returns this. The class also creates the native loader, launches a delegate activity
 * for permissions, and answers a playable check from the process package name and the configured
 * app id.
 */
package com.belratia.sdk.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.activity.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.g;
import com.bytedance.sdk.openadsdk.core.m;
import com.bytedance.sdk.openadsdk.core.t;
import com.bytedance.sdk.openadsdk.downloadnew.core.ExitInstallListener;
import com.belratia.sdk.api.TTObNative;
import com.belratia.sdk.api.config.TTObManager;
import com.belratia.sdk.util.ActivityStarter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class ObManagerImpl implements TTObManager {

    /**
     * Read only by onlyVerityPlayable, which needs both values to equal what it fetches at runtime
     * before it can return true.
     */
    private String packageName = "com.dalrevex_test.toutiao";
    private String appId = "YOUR_APP_ID";

    /**
     * Null when reflective construction fails, so each method checks it before forwarding.
     */
    private t delegate;

    public ObManagerImpl() {
        // Takes the first public constructor and invokes it with no arguments, so this relies on
        // that constructor taking no parameters.
        try {
            Class<?> clazz = Class.forName("com.bytedance.sdk.openadsdk.core.t");
            Constructor<?> constructors = clazz.getConstructors()[0];
            delegate = (t) constructors.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public TTObManager setAppId(String s) {
        return applyAppId(s);
    }

    @Override
    public TTObManager setName(String s) {
        return applyName(s);
    }

    /**
     * The interface setters call these apply methods. They return ObManagerImpl, so callers
     * holding the concrete class keep the narrower type while chaining.
     */
    public ObManagerImpl applyAppId(String appId) {
        if (delegate != null) {
            delegate.e(appId);
        }
        return this;
    }

    @Override
    public TTObManager setPaid(boolean paid) {
        return applyPaid(paid);
    }

    public ObManagerImpl applyPaid(boolean paid) {
        if (delegate != null) {
            // delegate.e is overloaded: the String version receives the app id and the boolean
            // version the paid flag.
            delegate.e(paid);
        }
        return this;
    }

    public ObManagerImpl applyName(String name) {
        if (delegate != null) {
            delegate.f(name);
        }
        return this;
    }

    @Override
    public TTObManager setKeywords(String s) {
        return applyKeywords(s);
    }

    public ObManagerImpl applyKeywords(String keywords) {
        if (delegate != null) {
            delegate.g(keywords);
        }
        return this;
    }

    @Override
    public TTObManager setData(String s) {
        return applyData(s);
    }

    public ObManagerImpl applyData(String data) {
        if (delegate != null) {
            delegate.h(data);
        }
        return this;
    }

    @Override
    public TTObManager setTitleBarTheme(int titleBarTheme) {
        if (delegate != null) {
            delegate.a(titleBarTheme);
        }
        return this;
    }

    @Override
    public TTObManager setAllowShowNotifiFromSDK(boolean isSDK) {
        if (delegate != null) {
            delegate.b(isSDK);
        }
        return this;
    }

    @Override
    public TTObManager setAllowLandingPageShowWhenScreenLock(boolean show) {
        if (delegate != null) {
            delegate.c(show);
        }
        return this;
    }

    @Override
    public TTObManager isUseTextureView(boolean ttView) {
        if (delegate != null) {
            delegate.d(ttView);
        }
        return this;
    }

    @Override
    public TTObManager setNeedClearTaskReset(String[] tag) {
        if (delegate != null) {
            delegate.a(tag);
        }
        return this;
    }

    @Override
    public TTObManager openDebugMode() {
        if (delegate != null) {
            delegate.a();
        }
        return this;
    }

    @Override
    public String getSDKVersion() {
        // Returns a fixed string without touching the delegate, so it answers even when
        // construction failed.
        return "2.7.6.1";
    }

    @Override
    public TTObManager setDirectDownloadNetworkType(int... networkType) {
        if (delegate != null) {
            // A call with no arguments passes a zero-length array to the delegate, not null.
            delegate.a(networkType);
        }
        return this;
    }

    @Override
    public TTObManager setCustomController(TTCustomController ttCustomController) {
        if (delegate != null) {
            delegate.a(ttCustomController);
        }
        return this;
    }

    @Override
    public TTObNative createObNative(Context context) {
        // Each call builds a new ObNativeImpl with its own reflectively created delegate; nothing
        // is cached here.
        return new ObNativeImpl(context);
    }

    @Override
    public void requestPermissionIfNecessary(Context context) {
        // the Intent constructor needs a non-null context
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, TTDelegateActivity.class);
        // NEW_TASK is needed because the context may not be an Activity, and the platform rejects
        // starting an activity from a non-Activity context without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(
                "type",
                2
        );
        ActivityStarter.startActivitySafely(context, intent, null);
    }

    @Override
    public boolean onlyVerityPlayable(String landPageUrl, int dynamicShow, String appIcon) {
       // equals is called on the fixed fields, so a null runtime value gives false instead of
       // throwing. Example: if both package and app id match, an empty url returns false and any
       // non-empty url returns true; a mismatch in either returns false whatever the url.
       if (!packageName.equals(m.a().getPackageName()) || !appId.equals(g.b().c())) {
            return false;
        }
        return !TextUtils.isEmpty(landPageUrl);
    }

    @Override
    public boolean tryShowInstallDialogWhenExit(Context clientContext, ExitInstallListener callback) {
       return com.bytedance.sdk.openadsdk.downloadnew.a.a(clientContext, callback);
    }

}
