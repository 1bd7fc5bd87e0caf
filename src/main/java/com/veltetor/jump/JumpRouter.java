/*
 * Routes a JumpBean to a screen or an action. handleJump rejects a null or invalid bean and may
 * first send the user through a login (one that needs a bound phone, or one that needs plain
 * credentials). It then calls dispatchJump, which wraps routeJump between the two JumpCallBack
 * calls. routeJump tests the bean's predicates in a fixed order. Tab targets and web URLs start
 * BrowserActivity through an Intent; other targets go to helper classes. A PropEvent is reported
 * when a login prompt is shown, and reported again as "loginsuc" after the login succeeds.
 */
package com.veltetor.jump;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veltetor.BrowserActivity;
import com.veltetor.R;
import com.veltetor.account.session.AccountManager;
import com.veltetor.base.CommonWebActivity;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.LogUtil;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.gamepark.GameParkHelper;
import com.veltetor.module.sdknews.IndependentActivity;
import com.veltetor.module.sdknews.SdkNewsHelper;
import com.veltetor.search.searchengine.SearchEngineManager;
import com.veltetor.search.searchengine.model.SearchEngineBO;
import com.veltetor.starunion.utils.LiveTaskLauncher;
import com.veltetor.update.UpdateChecker;
import com.veltetor.usercenter.LoginCallback;
import com.veltetor.usercenter.UserCenterManager;
import com.veltetor.utils.DeeplinkHelper;
import com.veltetor.webframe.UrlUtils;
import com.veltetor.widget.CustomToast;
import com.usercenter2345.library1.model.User;

public class JumpRouter {
    private static final String TAG = "JumpRouter";
    public final static String JUMP_TYPE = "jumpType";
    public final static String CHANNEL = "channel";
    public final static String URL = "url";
    public final static String EMPTY = "";
    public final static String PAGE_FROM = "pageFrom";

    /**
     * The callback is optional. When present, onBeforeJump always runs before routing, and
     * onJumpResult receives routeJump's boolean.
     */
    private static void dispatchJump(final JumpBean bean, final JumpCallBack callback, PropEvent propEvent) {
        if (callback != null) {
            callback.onBeforeJump();
        }
        boolean jumpResult = routeJump(bean, propEvent);
        if (callback != null) {
            callback.onJumpResult(jumpResult);
        }
    }

    /**
     * Returns false only for a null or invalid bean. It returns true in every other case, even
     * when routing later fails or waits on a login, so the real outcome reaches callers only
     * through callback.onJumpResult.
     */
    public static boolean handleJump(final JumpBean bean, final JumpCallBack callback, final PropEvent propEvent) {
        if (isInvalidJump(bean)) {
            return false;
        }

        LogUtil.log(TAG, "handleJump: " + bean);

        // Because this is else-if, a bean that asks for both checks gets only the phone-binding
        // check.
        if (bean.shouldCheckPhoneLoginStatus()) {
            boolean hasBoundPhone = AccountManager.getInstance().hasBoundPhone();
            if (!hasBoundPhone) {
                // The jump is dispatched with a null PropEvent after login, and only if a phone is
                // now bound. Otherwise a toast is shown and neither callback method is ever
                // called.
                UserCenterManager.getInstance().toLogin(true, new LoginCallback("") {
                    @Override
                    protected void onLoginSuccess(String from, User user, int type) {
                        if (AccountManager.getInstance().hasBoundPhone()) {
                            dispatchJump(bean, callback, null);
                        }else {
                            CustomToast.show(CompatBrowser.getApplication(),R.string.login_task_tip);
                        }
                        // This overwrites eventId on the same PropEvent object that was already
                        // reported before the login prompt, so the caller's event no longer holds
                        // its original id.
                        if (propEvent != null && !TextUtils.isEmpty(propEvent.eventId)) {
                            propEvent.eventId = "loginsuc";
                            StatisticsReporter.report(propEvent);
                        }
                    }
                });
                // This is reported as soon as the prompt is shown, before the login outcome is
                // known, and only when eventId is non-empty.
                if (propEvent != null && !TextUtils.isEmpty(propEvent.eventId)) {
                    StatisticsReporter.report(propEvent);
                }
                return true;
            }
        } else if (bean.shouldCheckLoginStatus()) {
            boolean hasLogin = AccountManager.getInstance().hasCredentials();
            if (!hasLogin) {
                UserCenterManager.getInstance().toLogin(true, new LoginCallback("") {
                    @Override
                    protected void onLoginSuccess(String from, User user, int type) {
                        dispatchJump(bean, callback, null);
                        if (propEvent != null && !TextUtils.isEmpty(propEvent.eventId)) {
                            propEvent.eventId = "loginsuc";
                            StatisticsReporter.report(propEvent);
                        }
                    }
                });
                if (propEvent != null && !TextUtils.isEmpty(propEvent.eventId)) {
                    StatisticsReporter.report(propEvent);
                }
                return true;
            }
        }
        // Only this direct path passes propEvent through, so jumpToUserCenter can report it; after
        // a login the PropEvent passed on is null.
        dispatchJump(bean, callback, propEvent);
        return true;
    }

    private static boolean routeJump(JumpBean bean, PropEvent propEvent) {
        // The bean is checked again here because routeJump is also reached later from the login
        // callbacks, through dispatchJump.
        if (isInvalidJump(bean)) {
            return false;
        }
        boolean isJumpSuccess = false;
        int type = bean.type;
        String jumpUrl = bean.url;

        // The first matching predicate wins, so the order matters for a bean that matches several.
        // A bean that matches none leaves isJumpSuccess false.
        if (bean.toHomeTab() || bean.toHomeNewsTab() || bean.toShortVideoTab() || bean.toSmallVideoTab() ||
                bean.toMineTab() || bean.toTaskCenterTab() || bean.toNovelHomeTab() || bean.toXqGameTab() || bean.toH5LiveTab()) {
            isJumpSuccess = launchJumpType(type, bean.channel);
        } else if (bean.isToNewsIndependentPage()) {
            startIndependentPage(bean);
            isJumpSuccess = true;
        } else if (bean.toBrowserWeb()) {
            isJumpSuccess = openUrl(jumpUrl);
        } else if (bean.toXqGameH5Page()) {
            isJumpSuccess = GameParkHelper.openGameH5(bean.title, jumpUrl);
        } else if (bean.toH5LivePage()) {
            isJumpSuccess = LiveTaskLauncher.openH5LiveTaskIfValid(CompatBrowser.getApplication(), bean.url, bean.title);
        } else if (bean.toNewsDetailsPage()) {
            isJumpSuccess = openNewsDetail(jumpUrl, bean.extraData);
        } else if (bean.toSearchWord()) {
            isJumpSuccess = jumpSearch(bean.title);
        } else if (bean.toTaskCenterH5Page()) {
            isJumpSuccess = DeeplinkHelper.openTaskCenter(false, false);
        } else if (bean.toCommonH5()) {
            CommonWebActivity.start(bean);
            isJumpSuccess = true;
        } else if (bean.toNovelHomePage()) {
            isJumpSuccess = DeeplinkHelper.openJumpBean(bean);
        } else if (bean.toNovelDetailsPage()) {
            isJumpSuccess = DeeplinkHelper.openJumpBean(bean);
        } else if (bean.toNovelSearchPage()) {
            isJumpSuccess = DeeplinkHelper.openNovelSearch();
        } else if (bean.toDeepLink()) {
            isJumpSuccess = jumpDeepLink(bean.url, bean.backupUrl, bean.toast);
        } else if (bean.toXqSdkDeepLink()) {
            DeeplinkHelper.openPlanetDeeplink(jumpUrl, null);
            isJumpSuccess = true;
        } else if (bean.toRequestUpgrade()) {
            UpdateChecker.requestUpgrade(CompatBrowser.getApplication(), UpdateChecker.getUpgradeInfo());
            isJumpSuccess = true;
        } else if (bean.toUserCenter()) {
            // Success is set before jumpToUserCenter, which may only open a login prompt.
            isJumpSuccess = true;
            jumpToUserCenter(propEvent);
        } else if (bean.toFeedback()) {
            isJumpSuccess = true;
            DeeplinkHelper.openFeedback();
        } else if (bean.toSearchInputPage()) {
            isJumpSuccess = DeeplinkHelper.openUrlEnter();
        }
        return isJumpSuccess;
    }


    /**
     * Returns false when there is no current search engine. Otherwise it reports the click, builds
     * the search URL from the engine's url, and returns whatever openUrl returns.
     */
    private static boolean jumpSearch(String keyword) {
        SearchEngineBO bo = SearchEngineManager.getCurrentSearchEngine(CompatBrowser.getApplication());
        if (bo == null) {
            return false;
        }
        StatisticsReporter2.report(new String[]{});
        StatisticsReporter.report(PropEvent.ofEventId("click").type("search").pageName("input").position("search"));
        String searchUrl = UrlUtils.buildSearchUrl(CompatBrowser.getApplication(), keyword, true, bo.url);
        return openUrl(searchUrl);
    }

    private static void startIndependentPage(JumpBean bean) {
        IndependentActivity.start(bean);
    }

    private static boolean isInvalidJump(JumpBean bean) {
        return (bean == null || bean.jumpInvalid());
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the Application
     * context rather than from an Activity. The method always returns true once startActivity
     * returns.
     */
    private static boolean launchJumpType(int jumpType, String jumpChannel) {
        Intent intent = new Intent(CompatBrowser.getApplication(), BrowserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(JUMP_TYPE, jumpType);
        intent.putExtra(CHANNEL, jumpChannel);
        intent.setAction("action_common_jump");
        CompatBrowser.getApplication().startActivity(intent);
        return true;
    }

    /**
     * Returns false for a null, empty or non-web URL without starting anything. A web URL is sent
     * as jump type 2001 with the URL extra, and no channel is set.
     */
    private static boolean openUrl(String url) {
        boolean isJumpSuccess = false;
        if (!TextUtils.isEmpty(url) && UrlUtils.isWebUrl(url)) {
            Intent intent = new Intent(CompatBrowser.getApplication(), BrowserActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(JUMP_TYPE, 2001);
            intent.putExtra(URL, url);
            intent.setAction("action_common_jump");
            CompatBrowser.getApplication().startActivity(intent);
            isJumpSuccess = true;
        }
        return isJumpSuccess;
    }

    /**
     * A missing or unparsable extraData is tolerated: the parse error is only printed, and
     * fromPage stays 0 with sdkData "". For example, extraData {"pageFrom":3} gives fromPage 3 and
     * sdkData "". The method returns true whenever jumpUrl is non-empty.
     */
    private static boolean openNewsDetail(String jumpUrl, String extraData) {
        if (TextUtils.isEmpty(jumpUrl)) {
            return false;
        }
        int fromPage = 0;
        String sdkDataJsonStr = "";
        if (!TextUtils.isEmpty(extraData)) {
            JSONObject extraDataJson = null;
            try {
                extraDataJson = JSON.parseObject(extraData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (extraDataJson != null) {
                if (extraDataJson.containsKey("sdkData")) {
                    sdkDataJsonStr = extraDataJson.getString("sdkData");
                }
                if (extraDataJson.containsKey(PAGE_FROM)) {
                    fromPage = extraDataJson.getIntValue(PAGE_FROM);
                }
            }
        }
        SdkNewsHelper.openNewsDetail(jumpUrl, fromPage, sdkDataJsonStr, -1);
        return true;
    }

    /**
     * If openExternal handles the deep link, the result is true. Otherwise backupUrl is tried
     * through openUrl, and the toast appears only when that also fails and toast is non-empty. For
     * example, an unhandled link with an empty backupUrl shows the toast and returns false.
     */
    private static boolean jumpDeepLink(String jumpUrl, String backupUrl, String toast) {
        if (TextUtils.isEmpty(jumpUrl)) {
            return false;
        }
        boolean isJumpSuccess = true;
        Application app = CompatBrowser.getApplication();
        boolean handleDeepLink = DeeplinkHelper.openExternal(jumpUrl, app);
        if (!handleDeepLink) {
            isJumpSuccess = openUrl(backupUrl);
            if (!isJumpSuccess && !TextUtils.isEmpty(toast)) {
                CustomToast.show(app, toast);
            }
        }
        return isJumpSuccess;
    }


    /**
     * A logged-in user goes straight to the user center. Otherwise the user center opens only from
     * onLoginSuccess, and propEvent is reported twice: once now, and once as "loginsuc" after the
     * login succeeds.
     */
    private static void jumpToUserCenter(final PropEvent propEvent) {
        boolean login = AccountManager.getInstance().hasCredentials();
        if (login) {
            DeeplinkHelper.openUserCenter();
        } else {
            UserCenterManager.getInstance().toLogin(true, new LoginCallback("") {
                @Override
                protected void onLoginSuccess(String from, User user, int type) {
                    DeeplinkHelper.openUserCenter();

                    if (propEvent != null && !TextUtils.isEmpty(propEvent.eventId)) {
                        propEvent.eventId = "loginsuc";
                        StatisticsReporter.report(propEvent);
                    }
                }
            });

            if (propEvent != null && !TextUtils.isEmpty(propEvent.eventId)) {
                StatisticsReporter.report(propEvent);
            }
        }
    }

    /**
     * Both methods run synchronously around routeJump. When handleJump needs a login, neither runs
     * until onLoginSuccess dispatches the jump, so a login that never succeeds leaves both
     * uncalled.
     */
    public interface JumpCallBack {
        void onBeforeJump();

        void onJumpResult(boolean jumpSuccess);
    }
}
