/*
 * Exposes a set of methods to page JavaScript through @JavascriptInterface, so a web page can read
 * common URL parameters and app info, check installed packages, open deeplinks or H5 task pages,
 * and close the hosting page. Android invokes these methods on a WebView background thread, not
 * the UI thread. So every action that starts an activity or touches the page is posted to a
 * handler on the main looper, while the simple queries return directly. JSON arguments are parsed
 * with fastjson into TaskCenterH5Bean. The hosting page and task presenter are held only through
 * weak references.
 */
package com.veltetor.starunion.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;

import com.alibaba.fastjson.JSON;
import com.veltetor.R;
import com.veltetor.base.model.INoProGuard;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.AppInfoUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.starunion.taskcenterh5.TaskCenterJsPresenter;
import com.veltetor.utils.BrowserApi;
import com.veltetor.utils.DeeplinkHelper;
import com.veltetor.widget.CustomToast;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CommonInterfaceBridge implements INoProGuard {

    public static final String COMMON_INTERFACE_BRIDGE = "commonInterface";
    /**
     * Bound to the main looper so deeplink, H5 and finish actions run on the UI thread rather than
     * the JavaScript bridge thread that delivers the call.
     */
    private Handler mWebViewHandler = new Handler(Looper.getMainLooper());

    /**
     * jumpType values checked in handleDeeplink: 4 means jumpUrl is Base64 text opened with
     * openPlanetDeeplink, and 2 opens it externally. Any other value falls to the default branch,
     * which behaves the same as 2.
     */
    private static final int COMMON_DEEPLINK = 2;
    private static final int XINGQIU_DEEPLINK = 4;
    /**
     * Weak so the bridge never keeps the hosting page alive; finishTaskCenterPage does nothing
     * once the page is collected.
     */
    private WeakReference<CommonInterfaceBrigdeCallback> weakReference;
    /**
     * Stays null when the one-argument constructor is used, and handleDeeplink then ignores type-4
     * deeplinks.
     */
    private WeakReference<TaskCenterJsPresenter> mPresenterWeaker = null;

    public CommonInterfaceBridge(CommonInterfaceBrigdeCallback js) {
        this.weakReference = new WeakReference<CommonInterfaceBrigdeCallback>(js);
    }

    public CommonInterfaceBridge(CommonInterfaceBrigdeCallback js, TaskCenterJsPresenter taskCenterKit) {
        this.weakReference = new WeakReference<CommonInterfaceBrigdeCallback>(js);
        this.mPresenterWeaker = new WeakReference<TaskCenterJsPresenter>(taskCenterKit);

    }

    /**
     * Implemented by the hosting page; finisCurrPage is always called on the main thread, posted
     * from finishTaskCenterPage.
     */
    public interface CommonInterfaceBrigdeCallback {
        void finisCurrPage();
    }

    @JavascriptInterface
    public String getCommonParam() {
        // Returned unchanged if building the JSON throws, so the page receives an empty string
        // rather than an exception.
        String params = "";
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the first value of each multi-valued parameter is kept: key "a" with values [x,
            // y] gives {"a":"x"}. An empty value list throws, which the catch turns into an empty
            // result.
            for (Map.Entry<String, List<String>> entry : BrowserApi.commonParams().urlParamsMap
                    .entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue().get(0));
            }
            params = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    @JavascriptInterface
    public void statisticsOnEvent(String jsonStr) {
        // Null or empty input sends nothing.
        if (!TextUtils.isEmpty(jsonStr)) {
            StatisticsReporter2.onEvent(new String[]{});
        }
    }

    /**
     * H5拉起第三方应用
     */
    @JavascriptInterface
    public void jumpToDeeplink(String data) {
        TaskCenterH5Bean taskCenterH5Bean = null;
        try {
            // Malformed JSON leaves the bean null; the runnable is still posted, but it then does
            // nothing.
            taskCenterH5Bean = JSON.parseObject(data, TaskCenterH5Bean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mWebViewHandler != null) {
            // Final copy is needed so the anonymous Runnable can capture the parsed bean.
            final TaskCenterH5Bean bean = taskCenterH5Bean;
            mWebViewHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (bean != null) {
                        handleDeeplink(bean.jumpUrl, bean.jumpType);
                    }
                }
            });
        }
    }

    /**
     * 处理deeplink跳转
     */
    private void handleDeeplink(String jumpUrl, int jumpType) {
        // An empty URL is dropped before any type is considered.
        if (TextUtils.isEmpty(jumpUrl)) {
            return;
        }
        switch (jumpType) {
            case XINGQIU_DEEPLINK:
                String originUrlDeeplinek = "";
                try {
                    // Bad Base64 throws, which is logged and reported, leaving the string empty so
                    // the next check returns. Decoded bytes become text in the platform default
                    // charset.
                    originUrlDeeplinek = new String(Base64.decode(jumpUrl, Base64.DEFAULT));
                } catch (Throwable e) {
                    LogUtil.logError(e.getMessage());
                    StatisticsReporter2.reportEvent("dev_exception", e.getMessage());
                }
                if (TextUtils.isEmpty(originUrlDeeplinek)) {
                    return;
                }
                // These checks test only the WeakReference holders, not whether their referents
                // are still alive; with the one-argument constructor the presenter holder is null
                // and this branch stops.
                if (weakReference == null) {
                    return;
                }
                if (mPresenterWeaker == null) {
                    return;
                }
                DeeplinkHelper.openPlanetDeeplink(originUrlDeeplinek, null);
                break;
            case COMMON_DEEPLINK:
                // openExternal returns false when nothing can open the link, and the user then
                // sees the "app not installed" toast.
                if (!DeeplinkHelper.openExternal(jumpUrl, CompatBrowser.getApplication())) {
                    CustomToast.showToast(CompatBrowser.getApplication(), R.string.app_not_install);
                }
                break;
            default:
                if (!DeeplinkHelper.openExternal(jumpUrl, CompatBrowser.getApplication())) {
                    CustomToast.showToast(CompatBrowser.getApplication(), R.string.app_not_install);
                }
        }
    }


    /**
     * 跳转H5外链
     */
    @JavascriptInterface
    public void jumpToH5(String data) {
        TaskCenterH5Bean taskCenterH5Bean = null;
        try {
            taskCenterH5Bean = JSON.parseObject(data, TaskCenterH5Bean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Nothing is posted unless the JSON parsed and URLUtil accepts jumpUrl as a valid URL.
        if (taskCenterH5Bean != null && URLUtil.isValidUrl(taskCenterH5Bean.jumpUrl) && mWebViewHandler != null) {
            final TaskCenterH5Bean bean = taskCenterH5Bean;
            mWebViewHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A null context makes LiveTaskLauncher use the application context and add
                    // FLAG_ACTIVITY_NEW_TASK.
                    LiveTaskLauncher.openH5LiveTaskIfValid(null, bean.jumpUrl, bean.title);
                }
            });
        }
    }

    /**
     * close task center page.
     */
    @JavascriptInterface
    public void finishTaskCenterPage() {
        // The page is resolved on the calling thread; if it is already collected, nothing is
        // posted. Otherwise the Runnable keeps it strongly until it runs.
        final CommonInterfaceBrigdeCallback commonInterfaceBrigdeCallback = weakReference != null ? weakReference.get() : null;
        if (commonInterfaceBrigdeCallback == null) {
            return;
        }
        mWebViewHandler.post(new Runnable() {
            @Override
            public void run() {
                commonInterfaceBrigdeCallback.finisCurrPage();
            }
        });
    }

    /**
     * Runs synchronously on the bridge thread and returns its value straight to JavaScript, like
     * appIsInstall.
     */
    @JavascriptInterface
    public String getAppInfo(String keyInfo) {
        return AppInfoUtils.getAppInfo(CompatBrowser.getApplication(), keyInfo);
    }

    @JavascriptInterface
    public boolean appIsInstall(String packageName) {
        return AppInfoUtils.isInstalled(CompatBrowser.getApplication(), packageName);
    }
}
