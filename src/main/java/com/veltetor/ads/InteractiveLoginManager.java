/*
 * Bridges login requests from the ad SDK's interactive pages to the app's user center. A lazily
 * created singleton holds one OnMInteractiveListener: registerListener swaps in a fresh one and
 * unregisterListener removes it. When the SDK sends the login action, the listener may show a tip
 * toast, then opens login and reports statistics. A successful login passes the account id back
 * through InteractiveModel.
 */
package com.veltetor.ads;

import android.text.TextUtils;

import com.veltetor.R;
import com.veltetor.account.session.AccountManager;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.usercenter.LoginCallback;
import com.veltetor.usercenter.UserCenterManager;
import com.veltetor.widget.CustomToast;
import com.usercenter2345.library1.model.User;
import com.we.interfaces.OnMInteractiveListener;
import com.we.model.InteractiveModel;
import com.we.model.InteractiveParams;

/**
 * 互动login
 */
public class InteractiveLoginManager {
    /**
     * Double-checked locking: volatile lets a thread that reads a non-null reference also see the
     * finished instance. The lock is taken only while the reference is still null.
     */
    private volatile static InteractiveLoginManager sInstance;
    /**
     * The listener currently registered with InteractiveModel, or null. This same object is passed
     * to unregisterInteractiveListener later.
     */
    private OnMInteractiveListener listener = null;

    /**
     * 单例获取InteractiveLoginManager
     */
    public static InteractiveLoginManager getInstance() {
        if (null == sInstance) {
            synchronized (InteractiveLoginManager.class) {
                if (null == sInstance) {
                    sInstance = new InteractiveLoginManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 注册Login回调
     */
    public void registerListener() {
        // Removing the old listener first keeps at most one registered when this method runs more
        // than once, for example after each SDK init success.
        if (null != listener) {
            InteractiveModel.unregisterInteractiveListener(listener);
            listener = null;
        }
        // 设置登录回调
        listener = new OnMInteractiveListener() {
            @Override
            public void onInteractive(String action) {
                // Only the login action is handled; any other action leaves the listener with
                // nothing to do.
                if (action.equals("action_login")) {
                    // A logged-in user without a bound phone sees the tip toast. The login flow
                    // below opens in every case, whether the user is logged in or not.
                    if (AccountManager.getInstance().hasCredentials()) {// 已登录获取绑定状态
                        if (!AccountManager.getInstance().hasBoundPhone()) {
                            CustomToast.show(CompatBrowser.getApplication(),
                                    ResourceUtils.getString(CompatBrowser.getApplication(), R.string.login_task_tip));
                        }
                    }
                    UserCenterManager.getInstance().toLogin(true, new LoginCallback("ld_login_fromOpBusinessSDK") {
                        @Override
                        protected void onLoginSuccess(String from, User user, int loginType) {
                            // When the check passes, code 200 and the user id, as a string, are
                            // sent back to the SDK. The success statistic is reported whether or
                            // not params were sent.
                            if (null != user && !TextUtils.isEmpty("" + user.getPhone())) {
                                InteractiveParams params = new InteractiveParams();
                                params.setCode(200);
                                // 放自己项目userid(账号id)
                                params.setPassId("" + user.getId());
                                InteractiveModel.setInteractiveInfo(params);
                            }
                            StatisticsReporter.report(PropEvent.ofEventId("loginsuc").type("login").pageName("bsnsdk"));
                        }
                    });
                    // The click statistic is reported as soon as toLogin returns, before any login
                    // callback has run.
                    StatisticsReporter.report(PropEvent.ofEventId("click").type("login").pageName("bsnsdk"));
                }
            }
        };
        InteractiveModel.registerInteractiveListener(listener);
    }

    /**
     * 注销Login回调
     */
    public void unregisterListener() {
        // Does nothing when no listener is held. Afterwards, registerListener can register a new
        // one.
        if (null != listener) {
            InteractiveModel.unregisterInteractiveListener(listener);
            listener = null;
        }
    }

}
