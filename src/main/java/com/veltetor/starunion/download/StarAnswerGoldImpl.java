/*
 * Serves as the JavaScript bridge for the quiz page. The page reports completion, back
 * confirmation and its wish to handle back presses, and this class answers by calling
 * notifyQuizResult or notifyQuizBackPressed in the page. On completion it either reports success
 * at once for a task 6 that is already finished or submits task 6 through RewardApi, and the
 * reward callback maps each server outcome to a result code and message. Bridge methods run off
 * the main thread, so page calls and activity finishing are posted to a main-looper Handler. The
 * activity is held weakly, and the exit and failure paths do nothing once it is gone or finishing.
 */
package com.veltetor.starunion.download;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.veltetor.R;
import com.veltetor.base.model.INoProGuard;
import com.veltetor.base.util.NetworkUtils2;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.starunion.reward.RewardApi;
import com.veltetor.starunion.reward.StarRewardResponseHandler;
import com.veltetor.starunion.reward.StarRewardTaskHelper;
import com.veltetor.starunion.reward.model.StarTaskBean;
import com.veltetor.utils.BrowserFlavor;
import com.veltetor.webview_checkmode.WebViewJsUtils;
import com.lzy.okgo.model.Response;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 功能描述：答题赚金币js对应实现<br>
 */
public class StarAnswerGoldImpl implements INoProGuard{

    /**
     * Result codes sent to the page as the first argument of notifyQuizResult: -1 failure, 1
     * success, -2 system time error.
     */
    private static final int QUIZ_RESUCE_CODE_ERROR = -1;
    private static final int QUIZ_RESUCE_CODE_SUCCESS = 1;
    private static final int QUIZ_RESUCE_CODE_SYSTEM_TIME_ERROR = -2;
    public static final String STAR_ANSWER_GOLD_BRIGE = "quiz";
    /**
     * Weak so this bridge does not keep the activity alive by itself.
     */
    public WeakReference<Activity> reference;
    private Handler mHander;
    public WebView mWebView;
    private boolean needInteruptBackEvent = false;

    public StarAnswerGoldImpl(Activity activity, WebView webView) {
        reference = new WeakReference<Activity>(activity);
        mWebView = webView;
        // Main looper because @JavascriptInterface methods are called on a WebView background
        // thread, while finish and JavaScript loading belong on the main thread.
        mHander = new Handler(Looper.getMainLooper());
    }

    /**
     * Skips an activity that is already finishing, so a repeated exit request does not call finish
     * twice.
     */
    private Runnable exitRunnable = new Runnable() {
        @Override
        public void run() {
            Activity activity = null;
            if (reference != null) {
                activity = reference.get();
            }
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    };

    private void exitAnswerGoldPage() {
        if (mHander != null) {
            mHander.post(exitRunnable);
        }
    }

    /**
     * Maps task 6 submit outcomes to page results; the single-news limit, anti-cheat, freeze and
     * finish hooks send nothing, so the page gets no result for those.
     */
    private StarRewardTaskHelper.StarRewardRequestCallback callback = new StarRewardTaskHelper.StarRewardRequestCallback() {

        @Override
        public void onReachSingleNewsCountLimit(StarTaskBean starTaskBean) {

        }

        @Override
        public void onReachCountLimit(StarTaskBean starTaskBean) {
            // The server's subMsg is used when present; otherwise null is passed, which
            // notifyQuizResult turns into the default failure text for code -1.
            if (starTaskBean != null && !TextUtils.isEmpty(starTaskBean.subMsg)) {
                setAnswerViewFail(QUIZ_RESUCE_CODE_ERROR, starTaskBean.subMsg);
            } else {
                setAnswerViewFail(QUIZ_RESUCE_CODE_ERROR, null);
            }
        }

        @Override
        public void onTooFrequently(StarTaskBean starTaskBean) {
            if (starTaskBean != null && !TextUtils.isEmpty(starTaskBean.subMsg)) {
                setAnswerViewFail(QUIZ_RESUCE_CODE_ERROR, starTaskBean.subMsg);
            } else {
                setAnswerViewFail(QUIZ_RESUCE_CODE_ERROR, null);
            }
        }

        @Override
        public void onAntiCheatBlock(StarTaskBean starTaskBean) {

        }

        @Override
        public void onSuccess(StarTaskBean starTaskBean) {
            // A success with no data is treated as a failure.
            if (starTaskBean != null && starTaskBean.data != null) {
                saveAnserSuccess();
            } else {
                setAnswerViewFail(QUIZ_RESUCE_CODE_ERROR, null);
            }
        }

        @Override
        public void onFail() {
            setAnswerViewFail(QUIZ_RESUCE_CODE_ERROR, null);
        }

        @Override
        public void onError(Response<StarTaskBean> starTaskBeanResponse) {
            if (starTaskBeanResponse != null && starTaskBeanResponse.body() != null && !TextUtils.isEmpty(starTaskBeanResponse.body().subMsg)) {
                setAnswerViewFail(QUIZ_RESUCE_CODE_ERROR, starTaskBeanResponse.body().subMsg);
            } else {
                setAnswerViewFail(QUIZ_RESUCE_CODE_ERROR, null);
            }
        }

        @Override
        public void onOtherState(StarTaskBean starTaskBean) {
            if (starTaskBean != null && !TextUtils.isEmpty(starTaskBean.subMsg)) {
                setAnswerViewFail(QUIZ_RESUCE_CODE_ERROR, starTaskBean.subMsg);
            } else {
                setAnswerViewFail(QUIZ_RESUCE_CODE_ERROR, null);
            }
        }

        @Override
        public void onUserFreeze(StarTaskBean starTaskBean) {

        }

        @Override
        public void onSystemTimeError(StarTaskBean starTaskBean) {
            if (starTaskBean != null && !TextUtils.isEmpty(starTaskBean.subMsg)) {
                // Code -2 with no subMsg reaches the page with an empty message, since the default
                // text is only filled in for -1.
                setAnswerViewFail(QUIZ_RESUCE_CODE_SYSTEM_TIME_ERROR, starTaskBean.subMsg);
            } else {
                setAnswerViewFail(QUIZ_RESUCE_CODE_SYSTEM_TIME_ERROR, null);
            }
        }

        @Override
        public void onFinish() {

        }
    };

    private void saveAnserSuccess() {
        // Unlike failures, success is reported without checking that the activity is still alive.
        notifyQuizResult(QUIZ_RESUCE_CODE_SUCCESS, ResourceUtils.getString(CompatBrowser.getApplication(), R.string.star_answer_success));
    }

    private void setAnswerViewFail(int code, String msg) {
        Activity activity = null;
        if (reference != null) {
            activity = reference.get();
        }
        // Failures are dropped once the activity is gone or finishing.
        if (activity != null && !activity.isFinishing()) {
            notifyQuizResult(code, msg);
        }
    }

    /**
     * 答题赚金币任务完成
     */
    @JavascriptInterface
    public void onQuizComplete() {
        // Task 6 is already done: report success again without a new submit.
        if (StarRewardTaskHelper.isTaskFinished(6)) {
            saveAnserSuccess();
            return;
        }

        boolean isNetworkAvailable = NetworkUtils2.isNetworkAvailable(CompatBrowser.getApplication());
        if (isNetworkAvailable) {
            // OEM版本不提交答题任务
            if (!BrowserFlavor.isXxOemBrowser() && !BrowserFlavor.isOemBrowser()) {
                // When this branch is skipped no callback fires, so OEM builds send the page no
                // result for the completed quiz.
                RewardApi.submitTypeSix(new StarRewardResponseHandler(6, callback, null));
            }
        } else {
            // When offline, this reports a failure with the no-network text and does not contact
            // the server.
            notifyQuizResult(QUIZ_RESUCE_CODE_ERROR, ResourceUtils.getString(CompatBrowser.getApplication(), R.string.star_answer_no_net));
        }
    }

    @JavascriptInterface
    public void onQuizGoToTaskPage() {
        exitAnswerGoldPage();
    }

    @JavascriptInterface
    public void onQuizBackConfirmed() {
        exitAnswerGoldPage();
    }

    @JavascriptInterface
    public void onNeedInterceptBack() {
        // Only ever set to true, so once the page asks, every later back press goes to the page.
        needInteruptBackEvent = true;
    }

    /**
     * webview执行js
     */
    private void updateWebView(final String js) {
        // Posted because WebView calls must run on the main thread, and the bridge methods that
        // lead here run on a background thread.
        mHander.post(new Runnable() {
            @Override
            public void run() {
                WebViewJsUtils.loadJavaScript(mWebView, js);
            }
        });
    }

    public void notifyQuizBackPressed() {
        // Without interception the back press closes the activity straight away; with it, the page
        // decides and can call onQuizBackConfirmed to leave.
        if (needInteruptBackEvent) {
            String jsMethod = "javascript:notifyQuizBackPressed()";
            updateWebView(jsMethod);
        } else {
            exitAnswerGoldPage();
        }
    }

    public void notifyQuizResult(int result, String msg) {
        boolean isNetworkAvailable = NetworkUtils2.isNetworkAvailable(CompatBrowser.getApplication());
        // Being offline overrides the caller: a success (1) becomes -1 with the no-network text.
        if (!isNetworkAvailable) {
            msg = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.star_answer_no_net);
            result = QUIZ_RESUCE_CODE_ERROR;
        }

        // Only code -1 gets the default failure text; other codes keep the message as given, or
        // send '' without one.
        if (result == QUIZ_RESUCE_CODE_ERROR && TextUtils.isEmpty(msg)) {
            msg = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.star_answer_failed);
        }
        // Example: code -2 with message null gives javascript:notifyQuizResult(-2, '').
        String jsMethod = "javascript:notifyQuizResult(%d, '%s')";
        String format = String.format(Locale.getDefault(), jsMethod, result, escapeJsString(msg));
        updateWebView(format);
    }

    /**
     * 转义后放入js单引号字符串
     */
    private static String escapeJsString(String text) {
        if (text == null) {
            return "";
        }
        // Backslashes are doubled first, so the backslashes added for quotes and line breaks are
        // not doubled again; for example it's becomes it\'s, which keeps the text inside the
        // single-quoted JavaScript argument.
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

}
