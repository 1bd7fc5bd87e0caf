package com.veltetor.module.novel;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.veltetor.account.session.AccountManager;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.module.novel.event.NovelTypeEvent;
import com.veltetor.usercenter.LoginCallback;
import com.veltetor.usercenter.UserCenterManager;
import com.usercenter2345.library1.model.User;

import java.lang.ref.WeakReference;

/**
 * The novel pages' script bridge (window.NovelCallback2345): the novels account, its login, and the
 * word that the page changed the shelf. Calls come on the bridge's thread; the app's work runs on
 * the main thread.
 */
public class NovelJsCallback {

    private final WeakReference<Activity> activityRef;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public NovelJsCallback(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /** The novels account in the novel service's login form, or "" while none is logged in. */
    @JavascriptInterface
    public String getNovelAccount() {
        AccountManager account = AccountManager.getInstance();
        return account.hasNovelsToken() ? JSON.toJSONString(account.getNovelAccountModel()) : "";
    }

    /** Logs the novels account in: straight away with a logged-in browser account, else after its login. */
    @JavascriptInterface
    public void login() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (AccountManager.getInstance().hasCredentials()) {
                    NovelsHelper.login(null, true, true);
                } else if (ActivityUtils.isAlive(activityRef.get())) {
                    UserCenterManager.getInstance().login(true, new LoginCallback("ld_login_fromNovel") {
                        @Override
                        protected void onLoginSuccess(String source, User user, int loginType) {
                            NovelsHelper.login(null, true, false);
                        }
                    });
                }
            }
        });
    }

    /** The page changed the shelf: the novel screens reload it. */
    @JavascriptInterface
    public void updateBookshelf() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BusProvider.getInstance().post(new NovelTypeEvent(1000));
            }
        });
    }
}
