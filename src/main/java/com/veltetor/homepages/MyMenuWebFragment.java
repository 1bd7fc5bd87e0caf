/*
 * Hosts a bridged WebView page that works as a tool menu. The page calls into clickTool and
 * onGetMenuToolsStatus through the bridge objects built here. The fragment pushes state back by
 * calling the JS method jsx_notifyToolStutasChanged with a one-key JSON object. State changes come
 * from two BrowserSettings listeners, onNightModeChanged, the AppUpdateManager and
 * FeedBackHintManager observables, and Otto bus events. The listeners, observers and bus
 * subscription are registered in onCreateView and removed in onDestroyView. mMinePresenter must be
 * set before createCommonBridgeHandler runs, because it is handed to the bridge implementation.
 */
package com.veltetor.homepages;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.jsbridge.BaseBridgeHandler;
import com.veltetor.jsbridge.BaseBridgeWebViewFragment;
import com.veltetor.jsbridge.CommonBridgeHandler;
import com.veltetor.jsbridge.H5UrlConfig;
import com.veltetor.jsbridge.ICommonBridgeHandler;
import com.veltetor.menu.BrowserMenuActions;
import com.veltetor.minepage.MinePageBridgeHandler;
import com.veltetor.minepage.MinePageBridgeImpl;
import com.veltetor.minepage.MinePagePresenter;
import com.veltetor.minepage.MinePageViewBridge;
import com.veltetor.minepage.bean.JsToolClickParamModel;
import com.veltetor.services.ServiceManager;
import com.veltetor.update.AppUpdateManager;
import com.veltetor.update.FeedBackHintManager;
import com.veltetor.utils.eventmodel.LoginEvent;
import com.veltetor.utils.eventmodel.TabCountChangeEvent;
import com.veltetor.webframe.BrowserSettings;
import com.veltetor.webframe.base.IWebViewController;
import com.veltetor.webview_checkmode.BrowserBridgeWebView;
import com.squareup.otto.Subscribe;

import java.util.Observable;
import java.util.Observer;

public class MyMenuWebFragment extends BaseBridgeWebViewFragment implements MinePagePresenter, Observer {
    private static final long DELAY_MILLIS = 300L;

    public static final int TOOL_TYPE_MODE_A = 1;
    public static final int TOOL_TYPE_MODE_B = 2;

    public static final int TOOL_TYPE_MODE_C = 1;

    /**
     * View bridge built with this fragment as both arguments. createBridgeHandler sets it,
     * bindViews sets it again, and createCommonBridgeHandler reads whatever it holds at that
     * moment.
     */
    private MinePageViewBridge mMinePresenter;

    private boolean mInitialized = false;

    private int mPendingToolStatus = 0;

    /**
     * Pushes the smart no-image setting to the page as isSmartNoPic. It is registered under the
     * tag_nopic key in onCreateView.
     */
    BrowserSettings.OnSettingChangeListener mNoPicSettingListener = new BrowserSettings.OnSettingChangeListener() {
        @Override
        public void onSetChange(Boolean value) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isSmartNoPic", value);
            callJsMethod("jsx_notifyToolStutasChanged", jsonObject);
        }
    };

    /**
     * Ignores the passed value and re-reads the setting through notifyWindowHintChanged, so the
     * page receives the inverted isWindowHint computed there.
     */
    private BrowserSettings.OnSettingChangeListener mMultiWindowSettingListener = new BrowserSettings.OnSettingChangeListener() {
        @Override
        public void onSetChange(Boolean value) {
            notifyWindowHintChanged();
        }
    };

    @Override
    protected void onNightModeChanged(boolean nightMode) {
        // Returns early when ActivityUtils reports the fragment not alive, so no JS call is made
        // after teardown.
        if(!ActivityUtils.isAlive(this)){
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("isNight", nightMode);
        callJsMethod("jsx_notifyToolStutasChanged", jsonObject);
    }

    @Override
    protected ICommonBridgeHandler createCommonBridgeHandler() {
        // Each call builds a new MinePageBridgeImpl around the current mMinePresenter.
        // createJsHandler calls this method again, so the JS handler wraps an instance of its own.
        return new MinePageBridgeImpl(mMinePresenter);
    }

    @Override
    protected CommonBridgeHandler createJsHandler() {
        // The cast holds because createCommonBridgeHandler only ever returns a MinePageBridgeImpl.
        return new MinePageBridgeHandler((MinePageBridgeImpl) createCommonBridgeHandler());
    }

    @Override
    protected BrowserBridgeWebView createWebView() {
        // Reuses the WebView held by HomeWebviewManager when there is one, and otherwise falls
        // back to the base class's WebView.
        BrowserBridgeWebView bridgeWebView = HomeWebviewManager.getInstance().getWebView();
        if (bridgeWebView != null) {
            return bridgeWebView;
        }
        return super.createWebView();
    }

    @Override
    protected BaseBridgeHandler createBridgeHandler() {
        // Also stores the presenter in mMinePresenter as a side effect, which
        // createCommonBridgeHandler later reads.
        mMinePresenter = new MinePageViewBridge(this,this);
        return mMinePresenter;
    }

    public static MyMenuWebFragment newInstance() {
        // Uses the configured H5 page URL with page type 0.
        return newInstance2(H5UrlConfig.getMyWebUrl(),0);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // Creates a fresh presenter after the base views are bound, replacing the one
        // createBridgeHandler stored.
        mMinePresenter = new MinePageViewBridge(this, this);
    }

    @Override
    protected void retryLoad() {
        super.retryLoad();
    }

    @Override
    protected void refreshPage() {
        super.refreshPage();
    }

    /**
     * Empty override: this fragment takes no action of its own on load errors.
     */
    @Override
    public void onShowErrorPage(int errorCode) {
    }

    void notifyDownloadHintChanged(){
        if(!ActivityUtils.isAlive(this)){
            return;
        }
        boolean hasHint = BrowserSettings.getInstance().isDownloadHint();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("isDownloadHint", hasHint);
        callJsMethod("jsx_notifyToolStutasChanged", jsonObject);
    }

    void notifyWindowHintChanged(){
        if(!ActivityUtils.isAlive(this)){
            return;
        }
        // Sends the negation of the setting. For example, isWindowHint() returning true reaches
        // the page as isWindowHint false.
        boolean hasHint = !BrowserSettings.getInstance().isWindowHint();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("isWindowHint", hasHint);
        callJsMethod("jsx_notifyToolStutasChanged", jsonObject);
    }

    void notifySettingHintChanged(){
        // Has no alive check of its own; its caller update performs one.
        boolean hasHint = BrowserSettings.getInstance().isSettingHint();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("isSettingHint", hasHint);
        callJsMethod("jsx_notifyToolStutasChanged", jsonObject);
    }

    @Override
    protected void handlePageLoaded() {
        super.handlePageLoaded();
    }

    @Override
    public void onGetMenuToolsStatus() {
        // A status query from the page only triggers the download-hint push. The other states are
        // pushed by their own listeners and callbacks.
        notifyDownloadHintChanged();
    }

    @Override
    public void clickTool(JsToolClickParamModel paramModel) {
        // Ignores calls with no tool type, and calls made after the fragment or its activity is
        // gone.
        if (paramModel == null || TextUtils.isEmpty(paramModel.toolType) || !ActivityUtils.isAlive(this)) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null || !ActivityUtils.isAlive(activity)) {
            return;
        }
        // Dispatches on an exact string code. Codes "0" through "8" each map to one
        // BrowserMenuActions call, and any other code does nothing.
        if (TextUtils.equals(paramModel.toolType, "0")) {
            BrowserMenuActions.openSettings(activity);
        } else if (TextUtils.equals(paramModel.toolType, "1")) {
            BrowserMenuActions.openHistoryAndFavorites(activity);
        } else if (TextUtils.equals(paramModel.toolType, "2")) {
            // Passes the inverted current setting; isNightMode() false leads to
            // toggleNightMode(true).
            boolean nightMode = !BrowserSettings.getInstance().isNightMode();
            BrowserMenuActions.toggleNightMode(nightMode);
        } else if (TextUtils.equals(paramModel.toolType, "3")) {
            BrowserMenuActions.toggleNoImageMode();
        } else if (TextUtils.equals(paramModel.toolType, "4")) {
            // Reads isNonTraceMode after the toggle, so the page receives the new state.
            BrowserMenuActions.toggleNoTraceBrowse();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isNonTraceMode", BrowserSettings.getInstance().isNonTraceMode());
            callJsMethod("jsx_notifyToolStutasChanged", jsonObject);
        } else if (TextUtils.equals(paramModel.toolType, "5")) {
            BrowserMenuActions.openDownloads(activity);
        } else if (TextUtils.equals(paramModel.toolType, "6")) {
            BrowserMenuActions.showWipeDataDialog(activity);
        } else if (TextUtils.equals(paramModel.toolType, "7")) {
            BrowserMenuActions.openMultiWindow();
            // Clears the multi-window hint once the multi-window view has been opened.
            BrowserSettings.getInstance().clearMultiWindowHint();
        } else if (TextUtils.equals(paramModel.toolType, "8")) {
            BrowserMenuActions.exitBrowser(activity);
        }
    }

    @Subscribe
    public void handleLoginEvent(LoginEvent event) {
        if (!ActivityUtils.isAlive(this)) {
            return;
        }
        // Only reacts while visible. A hidden fragment does not resend the init page or the login
        // state.
        if (event != null && isVisible()) {
            sendInitPage();
            notifyLoginChanged();
        }
    }

    @Override
    public boolean isWebviewValid() {
        // Validity is tied to the fragment being added to an activity, not to the WebView's own
        // state.
        return isAdded();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each registration here has a matching removal in onDestroyView, so none of them outlives
        // the view.
        BrowserSettings.getInstance().addSettingListener("tag_nopic",mNoPicSettingListener);
        BrowserSettings.getInstance().addSettingListener("tag_muti_window",mMultiWindowSettingListener);
        AppUpdateManager.getInstance().addObserver(this);
        FeedBackHintManager.getInstance().addObserver(this);
        BusProvider.getInstance().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        BrowserSettings.getInstance().removeSettingListener("tag_nopic",mNoPicSettingListener);
        BrowserSettings.getInstance().removeSettingListener("tag_muti_window",mMultiWindowSettingListener);
        AppUpdateManager.getInstance().deleteObserver(this);
        FeedBackHintManager.getInstance().deleteObserver(this);
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onTabCountChangeEvent(TabCountChangeEvent event) {
        if(!ActivityUtils.isAlive(this)){
            return;
        }
        if (event == null) {
            return;
        }

        IWebViewController controller = ServiceManager.getInstance()
                .getService("BrowserActivity_webview_controller", IWebViewController.class);
        // Defaults to one tab when the controller service is not registered.
        int count = 1;
        if(controller != null){
            count = controller.getTabCount();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("getTabNum", count);
        callJsMethod("jsx_notifyToolStutasChanged", jsonObject);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Both AppUpdateManager and FeedBackHintManager call this. Either change only re-sends the
        // settings hint, whatever the observable or data.
        if(!ActivityUtils.isAlive(this)){
            return;
        }
        notifySettingHintChanged();
    }


    /**
     * Leaves remote_url out of the arguments when it is null or empty. pageType is always stored.
     */
    public static MyMenuWebFragment newInstance2(String remote_url, int pageType) {

        Bundle bundle = new Bundle();
        if(!TextUtils.isEmpty(remote_url))
            bundle.putString("remote_url",remote_url);
        bundle.putInt("pageType",pageType);
        MyMenuWebFragment fragment = new MyMenuWebFragment();
        fragment.setArguments(bundle);
        return fragment;

    }
}
