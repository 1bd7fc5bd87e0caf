/*
 * Wraps the user-center SDK as a process-wide singleton that configures it, drives login flows and
 * fans account changes out to the rest of the app. init2 builds the SDK configuration on a
 * background thread from stored credentials and flavor-specific options, and installs the change
 * callback and image loader only after a successful init result. login chooses between silent
 * background login and the login screen through loginByPolicy. Every successful silent or
 * refreshed login ends in saveLoginUser, which persists the account, updates statistics and
 * companion SDKs, and posts bus events. Listeners added through registerCallback are held as soft
 * references in one shared list, which both the change callback and avatar results iterate.
 */
package com.veltetor.usercenter;

import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.ImageView;

import com.veltetor.assoc.LaunchReporter;
import com.veltetor.R;
import com.veltetor.account.api.AccountRequester;
import com.veltetor.account.session.AccountManager;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.base.executor.BackgroundExecutor;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.ImageLoader;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.AppInfoUtils;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.module.sdknews.SdkNewsHelper;
import com.veltetor.planetsdk.PlanetSDKHelper;
import com.veltetor.starunion.adswitch.AdSwitchManager;
import com.veltetor.starunion.adswitch.StarSwitchManager;
import com.veltetor.starunion.reward.cache.RewardCache;
import com.veltetor.utils.BrowserFlavor;
import com.veltetor.utils.eventmodel.LoginEvent;
import com.veltetor.utils.eventmodel.UserInfoEvent;
import com.veltetor.widget.CustomToast;
import com.dalrevex.callback.ILoginInBackgroundCallBack;
import com.usercenter2345.GetAvatorCallback;
import com.usercenter2345.GetNicknameCallback;
import com.usercenter2345.UcInitCallBack;
import com.usercenter2345.UserCenterSDK;
import com.usercenter2345.UserInfoChangedCallback;
import com.usercenter2345.callback.UserInfoRequestCallBack;
import com.usercenter2345.config.UcDefaultConfig;
import com.usercenter2345.library1.model.UcLoginType;
import com.usercenter2345.library1.model.User;
import com.usercenter2345.listener.ImageLoaderListener;
import com.we.config.BusinessConfig;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用户系统管理
 */
public class UserCenterManager {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile UserCenterManager instance = null;

    /**
     * Values of User.getUserType() that syncUserType maps onto AccountManager's logged-in flag;
     * any other value leaves the flag unchanged.
     */
    protected static final int USER_TYPE_NORMAL = 1;
    protected static final int USER_TYPE_UNION = 2;
    /**
     * 相应成功code
     */
    public static final int SUCCESS_CODE = 200;
    /**
     * accountid
     */
    private final static String accountMid = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.account_mid);
    /**
     * uckey
     */
    private final static String uckey = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.uckey_browser2345);

    /**
     * SHARE_WEIXIN_ID
     */
    public final static String weChatId = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.share_weixin_id);

    /**
     * SHARE_QQ_ID
     */
    public final static String qqId = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.share_qq_id);

    /**
     * USER_CENTER_ALI_SECRET
     */
    public final static String aliSecret = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.user_center_ali_secret);
    /**
     * Resource names, not ids, passed to the SDK UI options in init2 for the login button
     * background and the icon.
     */
    public static final String loginButtonBackground = "login_btn_backgroud";
    public static final String launcherIcon = "ic_launcher";
    /**
     * Listeners for user changes, held softly so that registering does not by itself keep them
     * alive. An entry whose referent was collected stays in the list and is skipped by the null
     * checks in every loop. The ArrayList has no synchronization of its own.
     */
    private List<SoftReference<ICustomUserChangeCallBack>> callbacks = new ArrayList<>(1);

    /**
     * The unsynchronized first check keeps later calls lock-free, and the second check inside the
     * lock stops two threads that both saw null from creating two managers.
     */
    public static UserCenterManager getInstance() {
        if (instance == null) {
            synchronized (UserCenterManager.class) {
                if (instance == null) {
                    instance = new UserCenterManager();
                }
            }
        }
        return instance;
    }

    /**
     * Installed on the SDK only after init2 receives the success code. Nickname and phone changes
     * are written to AccountManager before listeners hear of them, so a listener that reads
     * AccountManager sees the new value; email and password changes are only forwarded.
     */
    private UserInfoChangedCallback userInfoChangedCallback = new UserInfoChangedCallback() {
        @Override
        public void onAvatarChanged() {//头像发生改变
            // The avatar event carries no URL, so the new one is fetched. It is cached under the
            // "Avator" preference and sent to listeners only when the fetch succeeds with a
            // non-empty URL; otherwise listeners are not told.
            requestAvatar(new GetAvatorCallback() {
                @Override
                public void getAvatorResult(boolean b, String avator) {
                    if (b && !TextUtils.isEmpty(avator)) {
                        PreferenceUtils.putString(CompatBrowser.getApplication(), "Avator", avator);
                    } else {
                        return;

                    }
                    if (!callbacks.isEmpty()) {
                        for (SoftReference<ICustomUserChangeCallBack> sores : callbacks) {
                            if (sores != null) {
                                ICustomUserChangeCallBack callBack = sores.get();
                                if (callBack != null) {
                                    callBack.onAvatarChanged(avator);
                                }
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onNicknameChanged(String s) {//昵称改变
            // saveLoginUser also routes the fetched nickname through this method, so a login
            // updates AccountManager and the listeners the same way a later edit does.
            AccountManager.getInstance().setNickname(s);
            if (!callbacks.isEmpty()) {
                for (SoftReference<ICustomUserChangeCallBack> sores : callbacks) {
                    if (sores != null) {
                        ICustomUserChangeCallBack callBack = sores.get();
                        if (callBack != null) {
                            callBack.onNicknameChanged(s);
                        }
                    }
                }
            }
        }

        @Override
        public void onPhoneChanged(String s) {//手机改变
            AccountManager.getInstance().setPhone(s);
            if (!callbacks.isEmpty()) {
                for (SoftReference<ICustomUserChangeCallBack> sores : callbacks) {
                    if (sores != null) {
                        ICustomUserChangeCallBack callBack = sores.get();
                        if (callBack != null) {
                            callBack.onPhoneChanged(s);
                        }
                    }
                }
            }
        }

        @Override
        public void onEmailChanged(String s) {//邮箱发生改变
            if (!callbacks.isEmpty()) {
                for (SoftReference<ICustomUserChangeCallBack> sores : callbacks) {
                    if (sores != null) {
                        ICustomUserChangeCallBack callBack = sores.get();
                        if (callBack != null) {
                            callBack.onEmailChanged(s);
                        }
                    }
                }
            }
        }

        @Override
        public void onPasswordChanged() {//密码发生改变
            if (!callbacks.isEmpty()) {
                for (SoftReference<ICustomUserChangeCallBack> sores : callbacks) {
                    if (sores != null) {
                        ICustomUserChangeCallBack callBack = sores.get();
                        if (callBack != null) {
                            callBack.onPasswordChanged();
                        }
                    }
                }
            }
        }
    };
    /**
     * The SDK asks the host to load images into its views; each request goes to the app's
     * ImageLoader with the application context, so no Activity is held here.
     */
    private ImageLoaderListener imageLoaderListener = new ImageLoaderListener() {
        @Override
        public void loadImage(ImageView imageView, String s) {//有图片加载需要
            ImageLoader.with(CompatBrowser.getApplication()).load(s, imageView);
        }
    };

    /**
     * Title for the third-party social login entry, colored and bolded over its whole length. The
     * color span is inclusive-exclusive and the bold span inclusive-inclusive, which only matters
     * if text were later inserted at the edges.
     */
    private SpannableString buildLoginSpannableText() {
        SpannableString spannableString = new SpannableString(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.login_qq_wechat_title));
        int color = ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.login_qq_wechat_title);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        //设置文本字体颜色
        spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //设置字体为粗体
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(styleSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Package names used as keys and values of the union login rules; planetPackage is also the
     * one that isPlanetInstalled checks.
     */
    public static final String planetPackage = "com.planet.light2345";
    public static final String blankPackageOne = "";
    public static final String startingHandakPackage = "com.startinghandak";
    public static final String blankPackageTwo = "";
    public static final String blankPackageThree = "";
    public static final String blankPackageFour = "";
    public static final String blankPackageFive = "";
    public static final String marketPackage = "com.market2345";
    public static final String calendarPackage = "com.calendar2345";
    public static final String blankPackageSix = "";
    public static final String blankPackageSeven = "";
    public static final String leyugamePackage = "com.leyugame";

    /**
     * 判断星球是否安装
     */

    public static boolean isPlanetInstalled() {
        return AppInfoUtils.isAppInstalled(CompatBrowser.getApplication(), planetPackage);
    }

    /**
     * union规则
     */
    private HashMap<String, String> buildUnionLoginRules() {
        // A fresh map is built on each call; init2 passes it to the SDK only for the flavor that
        // has union login enabled.
        HashMap<String, String> rules = new HashMap<>();
        rules.put(planetPackage, blankPackageOne);//规则
        rules.put(startingHandakPackage, blankPackageTwo);
        rules.put(blankPackageThree, blankPackageFour);
        rules.put(marketPackage, blankPackageFive);
        rules.put(calendarPackage, blankPackageSix);
        rules.put(leyugamePackage, blankPackageSeven);
        return rules;
    }

    /**
     * 新用户：本机从未登录过（登录时间只在登录时写入，退出登录不清除）
     */
    public static boolean isNewUser() {
        return AccountManager.getInstance().getLoginTime() == 0L;
    }

    /**
     * The launch reporter is updated on every call. The SDK account, the statistics phone and uid,
     * and the reward cache are cleared only when the star union SDK is supported, the same check
     * under which updateAccount2 sets them. AccountManager's stored login is not touched here.
     */
    public static void logout() {
        LaunchReporter.reportPassId("");
        if (StarSwitchManager.isSdkSupported()) {
            UserCenterSDK.getInstance().removeAccount();
            StatisticsReporter.setPhone("");
            StatisticsReporter.setUid("");
            RewardCache.getInstance().clear();
        }
    }

    /**
     * With no cached switch JSON, a user without credentials is logged in silently, and a user
     * with credentials but no bound phone is sent to the login screen only when showToast is set.
     * With cached JSON, the method returns if AdSwitchManager has no instance, and silent login
     * also requires the ad switch to be enabled. loginCallback must be non-null whenever the
     * login-screen path is reached, because onLogin is called on it directly. Example: credentials
     * present, no bound phone and showToast false leads to nothing in either branch.
     */
    private void loginByPolicy(boolean showToast, LoginCallback loginCallback) {
        if (TextUtils.isEmpty(StarSwitchManager.getInstance().getCachedJson())) {
            if (!AccountManager.getInstance().hasCredentials()) {
                loginSilently(showToast);
            } else {
                if (showToast) {
                    if (!AccountManager.getInstance().hasBoundPhone()) {
                        // The union click event goes to the callback before toLogin opens the
                        // login screen.
                        loginCallback.onLogin(PropEvent.ofEventId("click").type("login").pageName("union"));
                        toLogin(true, loginCallback);
                    }
                }
            }
        } else {
            if (AdSwitchManager.getInstance() == null) {
                return;
            }
            if (!AccountManager.getInstance().hasCredentials()) {
                if (AdSwitchManager.isAdSwitchEnabled()) {
                    loginSilently(showToast);
                }
            } else {
                if (!AccountManager.getInstance().hasBoundPhone()) {
                    if (showToast) {
                        loginCallback.onLogin(PropEvent.ofEventId("click").type("login").pageName("union"));
                        toLogin(true, loginCallback);
                    }
                }
            }
        }
    }

    /**
     * The flavor decides the login methods. JS and KS builds get phone and password, OEM builds
     * get phone only, and every other build also gets QQ and WeChat. This matches init2, which
     * sets the third-party ids and union login only for that last case.
     */
    private List<Enum<UcLoginType>> buildLoginTypes() {
        List<Enum<UcLoginType>> types = new ArrayList<>();
        if (BrowserFlavor.isJsBrowser() || BrowserFlavor.isKsBrowser()) {
            types.add(UcLoginType.PHONE);
            types.add(UcLoginType.PASSWORD);
        } else if (BrowserFlavor.isXxOemBrowser() || BrowserFlavor.isOemBrowser()) {
            types.add(UcLoginType.PHONE);
        } else {
            types.add(UcLoginType.PHONE);
            types.add(UcLoginType.PASSWORD);
            types.add(UcLoginType.QQ);
            types.add(UcLoginType.WX);
        }
        return types;
    }

    /**
     * All SDK setup, including reading the stored cookie, pass id and phone, runs on the
     * background executor, so the SDK is not ready when this method returns. The change callback
     * and image loader are installed only once initResult reports SUCCESS_CODE. Any other code is
     * logged and reported and leaves both uninstalled, so later profile changes are not forwarded.
     */
    public void init2(final Application application) {
        LogUtil.info("initBrowser", "init initUserCenter");
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The locally stored session is handed to the SDK through setUserInfo below.
                final String cookie = AccountManager.getInstance().getCookie();
                final String passId = AccountManager.getInstance().getPassid();
                final String phone = AccountManager.getInstance().getPhone();
                final UcDefaultConfig.UiOption uiOption = new UcDefaultConfig.UiOption()
                        .setButtonResName(loginButtonBackground)//登录按钮背景图
                        .setLoginSpannableText(buildLoginSpannableText())//第三方社交平台登录的文字
                        .setIconResName(launcherIcon)
                        .setNeedLoginBackIcon(true)
                        .setTitleAlignLeft(false)
                        .setUnionSelectionBgRes(R.drawable.selector_union_login_item_bg)//union选项背景
                        .setUnionSelectionIconRes(R.drawable.union_login_selected);//union选中图标
                final HashMap<String, String> unionLoginRules = buildUnionLoginRules();
                List<Enum<UcLoginType>> loginTypes = buildLoginTypes();
                UcDefaultConfig config = new UcDefaultConfig()
                        .setUserCenterInfo(accountMid, uckey)
                        .setUserInfo(cookie, passId, phone)
                        .setUiOptions(uiOption)
                        .setAppChannel(AppInfoUtils.getAppChannel(application))//应用渠道
                        .setDebug(false)
                        .setLogEnable(false)
                        .setQuietLoginEnable(true)
                        .setFastVerifyEnable(true)// 是否开启本机号码一键登录
                        .setNeedRequestPermission(true)
                        .setLoginType(loginTypes)
                        .setAliPhoneAuthSecret(aliSecret)
                        .setAutoRequest(true);
                // JS, KS and OEM flavors get union login disabled and no third-party ids; only the
                // remaining flavor sets the WeChat and QQ ids and the union rules.
                if (BrowserFlavor.isJsBrowser() || BrowserFlavor.isKsBrowser()) {
                    config.setUnionLoginEnable(false);
                } else if (BrowserFlavor.isOemBrowser() || BrowserFlavor.isXxOemBrowser()) {
                    config.setUnionLoginEnable(false);
                } else {
                    config.setWeChatId(weChatId)//设置第三方登录微信id
                            .setQQId(qqId)//设置第三方登录QQid
                            .setUnionLoginRules(unionLoginRules)//union登录规则
                            .setUnionLoginEnable(true);
                }
                UserCenterSDK.getInstance().init(application, config, new UcInitCallBack() {
                    @Override
                    public void initResult(int i, String s) {
                        // Logged at error level for every result, including success.
                        LogUtil.error("UserCenterManager", "code: " + i + " message : " + s);
                        if (i == SUCCESS_CODE) {
                            UserCenterSDK.getInstance().setUserInfoChangedCallback(userInfoChangedCallback);
                            UserCenterSDK.getInstance().setImageLoaderListener(imageLoaderListener);
                        } else {
                            StatisticsReporter2.report(new String[]{});
                        }
                    }
                });
            }
        });
    }

    /**
     * 是否弹出登录
     */
    public void toLogin(boolean show, LoginCallback loginCallback) {
        // A null callback is replaced with one whose source is empty, so none of the checks below
        // or the SDK call receives null. The login activity is started from the application
        // context. The callback's propEvent is reported after the start request, and only when it
        // has a non-empty eventId.
        if (loginCallback == null) {
            loginCallback = new LoginCallback("");
        }
        if (!TextUtils.isEmpty(loginCallback.source)) {
            StatisticsReporter2.report(new String[]{});
        }
        UserCenterSDK.getInstance().toLoginActivity(CompatBrowser.getApplication(), show, loginCallback);
        if (loginCallback != null && loginCallback.propEvent != null && !TextUtils.isEmpty(loginCallback.propEvent.eventId)) {
            StatisticsReporter.report(loginCallback.propEvent);
        }
    }

    /**
     * Does nothing unless user is non-null and passId is non-empty. The account and cookie are
     * saved and synced first, then the SDK account and statistics identity are set, then the
     * companion SDKs that need a phone are logged in, then the user type is synced. LoginEvent is
     * posted only after all of this, so bus subscribers read the new account. The cached avatar is
     * removed before the new fetch, so a failed fetch leaves no cached avatar at all.
     */
    public void saveLoginUser(User user, String passId) {
        if (user != null && !TextUtils.isEmpty(passId)) {
            // The trimmed pass id goes to the cookie store, account sync and the planet SDK login,
            // while updateAccount2 below receives the untrimmed passId.
            String trimmedPassId = passId.startsWith("") ? passId.substring(2) : passId;
            AccountManager.getInstance().saveLogin(user.getUid(), "" + user.getId(), user.getUsername(), user.getPhone(), "" + user.getGender());
            AccountManager.saveUserCookie(trimmedPassId);
            AccountRequester.syncAccount(trimmedPassId);
            String phone = user.getPhone();
            StatisticsReporter2.report(new String[]{});
            if (TextUtils.isEmpty(user.getUid())) {
                StatisticsReporter2.report(new String[]{});
            }
            // getInstance returns this same singleton.
            getInstance().updateAccount2(phone, passId, "" + user.getId());
            // The planet and news SDK logins and the business pass id require a phone. A user
            // without one skips them but still gets the login event and the profile fetches.
            if (!TextUtils.isEmpty(phone)) {
                StatisticsReporter2.report(new String[]{});
                PlanetSDKHelper.getInstance().login2(CompatBrowser.getApplication(), trimmedPassId, phone, true);
                SdkNewsHelper.login(phone, AccountManager.getInstance().getPassid());
                if (!TextUtils.isEmpty("" + user.getId())) {
                    BusinessConfig.setPassId("" + user.getId());
                }
            }
            // Runs after updateAccount2 and before LoginEvent is posted.
            syncUserType(user.getUserType());
            BusProvider.getInstance().post(new LoginEvent(1));
            PreferenceUtils.remove(CompatBrowser.getApplication(), "Avator");
            requestAvatar(new GetAvatorCallback() {
                @Override
                public void getAvatorResult(boolean b, String avator) {
                    if (b && !TextUtils.isEmpty(avator)) {
                        PreferenceUtils.putString(CompatBrowser.getApplication(), "Avator", avator);
                    } else {
                        return;

                    }
                    if (!callbacks.isEmpty()) {
                        for (SoftReference<ICustomUserChangeCallBack> sores : callbacks) {
                            if (sores != null) {
                                ICustomUserChangeCallBack callBack = sores.get();
                                if (callBack != null) {
                                    callBack.onAvatarChanged(avator);
                                }
                            }
                        }
                    }
                }
            });
            // The fetched nickname is passed through the change callback, so AccountManager and
            // the listeners are updated exactly as for a live nickname edit.
            UserCenterSDK.getInstance().getNickname(new GetNicknameCallback() {
                @Override
                public void getNicknameResult(String nickname) {
                    userInfoChangedCallback.onNicknameChanged(nickname);
                }
            });
            //登录后标记可领取红包
            PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "receive_red_packets", true);
        }

    }

    /**
     * Posted by refreshUserInfo and by silent login success after saveLoginUser, so subscribers
     * learn that the stored account data changed.
     */
    public void postAccountChanged() {
        BusProvider.getInstance().post(new UserInfoEvent());
    }

    /**
     * Matches by identity, not equals. The removal inside the for-each is followed at once by
     * break, so the iterator is not used after the list changed and no
     * ConcurrentModificationException is thrown. At most one entry is removed, which is enough
     * because registerCallback never adds the same listener twice. Clearing the reference also
     * stops any other holder of that SoftReference from reaching the listener.
     */
    public void unregisterCallback(ICustomUserChangeCallBack iCustomUserChangeCallBack) {
        if (iCustomUserChangeCallBack != null && !callbacks.isEmpty()) {
            for (SoftReference<ICustomUserChangeCallBack> softRefs : callbacks) {
                if (softRefs != null) {
                    ICustomUserChangeCallBack iCustomUserChangeCallBack2 = softRefs.get();
                    if (iCustomUserChangeCallBack2 != null && iCustomUserChangeCallBack == iCustomUserChangeCallBack2) {
                        callbacks.remove(softRefs);
                        softRefs.clear();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Identity check over live referents only. A collected referent never matches, so a listener
     * can be added again once its old entry is dead.
     */
    private boolean containsCallback(ICustomUserChangeCallBack iCustomUserChangeCallBack) {
        if (!callbacks.isEmpty()) {
            for (SoftReference<ICustomUserChangeCallBack> sores : callbacks) {
                if (sores != null) {
                    ICustomUserChangeCallBack callBack = sores.get();
                    if (callBack != null && callBack == iCustomUserChangeCallBack) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Asks the SDK only when AccountManager holds credentials. On success the returned user is
     * saved like a fresh login and UserInfoEvent is posted; on failure the result is ignored and
     * the local account stays as it was.
     */
    public void refreshUserInfo() {
        if (AccountManager.getInstance().hasCredentials()) {
            UserCenterSDK.getInstance().requestUserInfo(new UserInfoRequestCallBack() {
                @Override
                public void onSuccess(User user, String passId) {
                    UserCenterManager.getInstance().saveLoginUser(user, passId);
                    UserCenterManager.getInstance().postAccountChanged();
                }

                @Override
                public void onFail(int i, String s) {

                }
            }, 1);
        }
    }

    /**
     * Example: type 2 sets the logged-in flag to true, type 1 sets it to false, and a type such as
     * 0 leaves the stored flag as it is.
     */
    private void syncUserType(int userType) {
        if (userType == USER_TYPE_NORMAL) {
            AccountManager.getInstance().setLoggedIn(false);
        } else if (userType == USER_TYPE_UNION) {
            AccountManager.getInstance().setLoggedIn(true);
        }
    }

    /**
     * The result arrives through the callback. The avatar-change handler and saveLoginUser both
     * use it and cache only a successful, non-empty result.
     */
    public void requestAvatar(GetAvatorCallback getAvatorCallback) {
        UserCenterSDK.getInstance().getAvatar(getAvatorCallback);
    }

    /**
     * The parameter order differs from the SDK call: this method takes phone, passId, userId,
     * while updateAccount receives phone, userId, passId. Nothing happens unless the star union
     * SDK is supported.
     */
    public void updateAccount2(String phone, String passId, String userId) {
        if (StarSwitchManager.isSdkSupported()) {
            UserCenterSDK.getInstance().updateAccount(phone, userId, passId);
            StatisticsReporter.setUid(userId);
            StatisticsReporter.setPhone(phone);
        }
    }

    /**
     * Does nothing unless union is enabled, which is the same star union SDK support check that
     * updateAccount2 and logout use.
     */
    public void login(boolean show, final LoginCallback loginCallback) {
        if (isUnionEnabled()) {
            loginByPolicy(show, loginCallback);
        }
    }

    public boolean isUnionEnabled() {
        return StarSwitchManager.isSdkSupported();
    }

    /**
     * Passes the caller's callback straight to the SDK. Unlike loginSilently, nothing here saves
     * the user or posts events, so the caller has to handle the result.
     */
    public void loginInBackground2(final ILoginInBackgroundCallBack loginInBackgroundCallBack) {
        UserCenterSDK.getInstance().loginInBackground(CompatBrowser.getApplication(), loginInBackgroundCallBack);
    }

    /**
     * 静默登录
     */
    private void loginSilently(final boolean showToast) {
        // Start, success and error each report a statistic; which start report is sent depends on
        // showToast, and toasts appear only when showToast is true. On success the user is saved
        // through saveLoginUser before postAccountChanged runs, so UserInfoEvent subscribers see
        // the stored account. A timeout does nothing.
        UserCenterSDK.getInstance().loginInBackground(CompatBrowser.getApplication(), new ILoginInBackgroundCallBack() {

            @Override
            public void onLoginInBackgroundStart() {
                if (showToast) {
                    StatisticsReporter2.report(new String[]{});
                } else {
                    StatisticsReporter2.report(new String[]{});
                }
            }

            @Override
            public void onSuccess(String passId, User user) {
                StatisticsReporter2.report(new String[]{});
                if (showToast) {
                    CustomToast.show(CompatBrowser.getApplication(), R.string.star_union_login_success);
                }
                saveLoginUser(user, passId);
                postAccountChanged();
            }

            @Override
            public void onError() {
                StatisticsReporter2.report(new String[]{});
                if (showToast) {
                    CustomToast.show(CompatBrowser.getApplication(), R.string.star_union_login_silent_fail);
                }
            }

            @Override
            public void onTimeOut() {

            }
        });
    }

    /**
     * 绑定手机号
     */

    public void bindPhone(Activity activity) {
        // An activity that ActivityUtils judges invalid is ignored instead of being handed to the
        // SDK.
        if (!ActivityUtils.isActivityValid(activity)) {
            return;
        }
        UserCenterSDK.getInstance().toBindPhoneActivity(activity);
    }

    /**
     * A null listener, or one already present by identity, is ignored, so each listener is
     * notified once per change however often it registers.
     */
    public void registerCallback(ICustomUserChangeCallBack iCustomUserChangeCallback) {
        if (iCustomUserChangeCallback != null) {
            if (!containsCallback(iCustomUserChangeCallback)) {
                callbacks.add(new SoftReference<>(iCustomUserChangeCallback));
            }
        }
    }
}
