/*
 * Drives the recommended-apps footer under the download list: it fetches recommended apps, drops
 * installed ones, shows up to two at a time in a RecommendAppView, and starts, resumes or installs
 * a download when one is tapped. loadApps is the entry point; it uses the static cache or requests
 * the list, and RecommendInfoCallback then fills the shared lists and calls showAppsIfAvailable.
 * Every binding goes through bindNextApp, which uses currentIndex to pick between showNextApp
 * (both slots) and replaceApp (one slot). createView must run before binding, because most view
 * calls dereference appView.
 */
package com.veltetor.download.ui.recommend;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veltetor.R;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.FileUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.NetworkUtils2;
import com.veltetor.base.util.AppInfoUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.compats.epermission.CommonPermissionSdkHelper;
import com.veltetor.download.ui.DownloadListAdapter;
import com.veltetor.download.ui.DownloadListFragment;
import com.veltetor.download.ui.DownloadRecommendInfo;
import com.veltetor.download.ui.recommendapp.view.RecommendAppView;
import com.veltetor.downloadprovider.downloads.DownloadHelpers;
import com.veltetor.downloadprovider.downloads.DownloadManager;
import com.veltetor.downloadprovider.downloads.Downloads;
import com.veltetor.qqstore.QQAppDownloadManager;
import com.veltetor.utils.AppHelper;
import com.veltetor.qqstore.model.QQAppBodyBO;
import com.veltetor.widget.CustomDialog;
import com.veltetor.widget.CustomToast;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import network.http.request.callback.BaseJsonCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives the footer's change, more and app-click callbacks, and keeps the rotation position
 * across calls.
 */
public class DownloadRecommendManager implements RecommendAppView.OnRecommendAppActionListener {


    private DownloadListFragment fragment;
    private boolean isInDownloadList;
    private RecommendAppView appView;
    /**
     * Static, so every manager instance shares it and it outlives the fragment; it holds the apps
     * still eligible to show, and entries are removed once installed or acted on.
     */
    private static ArrayList<QQAppBodyBO.QQAppInfoBO> currentApps = new ArrayList<>();
    /**
     * Static copy of everything the server returned, never filtered, so loadApps can rebuild
     * currentApps without another request.
     */
    private static ArrayList<QQAppBodyBO.QQAppInfoBO> cachedApps = new ArrayList<>();
    /**
     * Position in currentApps of the next app to bind; after showNextApp it points at the app in
     * the second slot.
     */
    private int currentIndex = 0;
    /**
     * Stays true until the user taps change; while true, showNextApp starts from currentIndex
     * without advancing first.
     */
    private boolean autoRotate = true;

    public DownloadRecommendManager(DownloadListFragment fragment, boolean isInDownloadList) {
        this.fragment = fragment;
        this.isInDownloadList = isInDownloadList;
    }

    /**
     * Reads the isolate flag from the adapter and passes it on, so this does nothing when the
     * adapter is not yet set.
     */
    private void refreshFooter(int contentHeight){
        if(fragment.getListAdapter() != null){
            updateFooter(contentHeight,fragment.getListAdapter().isIsolateContent());
        }
    }

    /**
     * 轮换绑定下一组推荐应用
     */
    private void showNextApp() {
        // Only a change tap moves past the app that was in the second slot. For example, with 5
        // apps the first show binds 0 and 1 (index ends at 1), then a change binds 2 and 3, and
        // the next change binds 4 and wraps to 0.
        if (!autoRotate) {
            currentIndex++;
        }
        if (currentIndex >= currentApps.size()) {
            currentIndex = 0;
        }

        QQAppBodyBO.QQAppInfoBO app = currentApps.get(currentIndex);
        appView.bindFirstApp(app);

        // With one app the second slot is hidden and currentIndex stays on that app.
        if (currentApps.size() == 1) {
            appView.hideSecondApp();
            return;
        }

        // Advances and wraps so the second slot shows the next app, never the same index as the
        // first when there are two or more.
        currentIndex++;
        if (currentIndex >= currentApps.size()) {
            currentIndex = 0;
        }
        QQAppBodyBO.QQAppInfoBO nextApp = currentApps.get(currentIndex);
        appView.bindSecondApp(nextApp);
    }

    @Override
    public void onChangeViewClick() {
        // The animation only plays on the change icon, and autoRotate is then cleared so this and
        // later rotations advance to fresh apps.
        Animation ani = AnimationUtils.loadAnimation(fragment.getActivity().getApplication(), R.anim.download_recommend_change);
        appView.changeIcon.startAnimation(ani);

        autoRotate = false;
        bindNextApp(CHANGE_RECOMMEND_ALL);

        StatisticsReporter2.report(new String[]{"down_click_change"});
    }

    @Override
    public void onMoreViewClick() {
        if (fragment.getListAdapter() != null) {
            notifyFragment(DownloadListAdapter.TYPE_RECOMMEND_MORE, fragment.getListAdapter().isIsolateContent());
        }
        StatisticsReporter2.report(new String[]{"down_click_more"});
    }

    @Override
    public void onRecommendAppClick(final View v) {
        // The listener can fire after the fragment has lost its activity, and the permission
        // request needs one.
        if (null == fragment || null == fragment.getActivity() || null == v) {
            return;
        }
        // Drops repeat taps that come within 1000 ms of each other.
        if(ActivityUtils.isFastClick(1000L)) {
            return;
        }
        final QQAppBodyBO.QQAppInfoBO app = (QQAppBodyBO.QQAppInfoBO) v.getTag();
        // The tapped view's id tells which slot to refill after the download; any id other than
        // the first download button counts as the second slot.
        final String changeType = (v.getId() == R.id.download_recommend_download_one) ? CHANGE_RECOMMEND_FIRST : CHANGE_RECOMMEND_SECOND;
        // The download starts and is reported only when permission is granted; a refusal is
        // ignored.
        CommonPermissionSdkHelper.requestDownloadPermission(fragment.getActivity(), new CommonPermissionSdkHelper.PermissionCallback() {
                    @Override
                    public void onPermissionSuccess() {
                        startDownload(changeType, app);
                        StatisticsReporter2.report(new String[]{"down_click_recomdown"});
                    }
                    @Override
                    public void onPermissionFail() {}
                });
    }

    /**
     * Slot selectors passed through bindNextApp, replaceApp and the download flow; any other
     * value, including ALL, rebinds both slots.
     */
    public static final String CHANGE_RECOMMEND_FIRST = "change_recommend_first";
    public static final String CHANGE_RECOMMEND_SECOND = "change_recommend_second";
    public static final String CHANGE_RECOMMEND_ALL = "change_recommend_all";

    /**
     * 替换指定位置的推荐应用
     */
    public void replaceApp(QQAppBodyBO.QQAppInfoBO app, String changeType) {
        // Binds app into one slot, unless the other slot already shows the same package; then it
        // moves on to the next app instead.
        if (currentApps == null || app == null || TextUtils.isEmpty(changeType)) {
            return;
        }

        // Nothing changes when the other slot's tag is not an app, for example before anything has
        // been bound.
        if (CHANGE_RECOMMEND_FIRST.equals(changeType)) {// 替换第一个
            Object tag = appView.secondLayout.getTag();
            if (tag instanceof QQAppBodyBO.QQAppInfoBO) {
                if (!TextUtils.equals(((QQAppBodyBO.QQAppInfoBO) tag).packageName, app.packageName)) {
                    appView.bindFirstApp(app);
                } else {// 刷新数据
                    // With one app or none left there is no other candidate, so the refilled slot
                    // and its divider are hidden.
                    if (currentApps.size() <= 1) {
                        appView.firstLayout.setVisibility(View.GONE);
                        appView.dividerTwo.setVisibility(View.GONE);
                    } else {
                        appView.dividerTwo.setVisibility(View.VISIBLE);
                        // Moves to the next candidate and retries through bindNextApp, which calls
                        // back into this method until a package differs from the other slot.
                        currentIndex++;
                        bindNextApp(CHANGE_RECOMMEND_FIRST);
                    }
                }
            }
        } else {// 替换第二个
            Object tag = appView.firstLayout.getTag();
            if (tag instanceof QQAppBodyBO.QQAppInfoBO) {
                if (!TextUtils.equals(((QQAppBodyBO.QQAppInfoBO) tag).packageName, app.packageName)) {
                    appView.bindSecondApp(app);
                } else {// 刷新数据
                    if (currentApps.size() <= 1) {
                        appView.secondLayout.setVisibility(View.GONE);
                        appView.dividerTwo.setVisibility(View.GONE);
                    } else {
                        appView.dividerTwo.setVisibility(View.VISIBLE);
                        currentIndex++;
                        bindNextApp(CHANGE_RECOMMEND_SECOND);
                    }
                }
            }
        }
    }

    /**
     * Returns false without touching the view when nothing is left to show or the view is not
     * created; otherwise it shows the layout, resizes the footer and binds both slots.
     */
    public boolean showAppsIfAvailable() {
        if (appView != null && currentApps.size() > 0) {
            appView.recommendLayout.setVisibility(View.VISIBLE);
            if(fragment != null && fragment.getListAdapter() != null) {
                refreshFooter(fragment.getListAdapter().getContentHeight());
            }
            bindNextApp(CHANGE_RECOMMEND_ALL);
            appView.setHasBindData(true);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Must be called before any binding; it wires this manager in as both listener and manager of
     * the inflated footer.
     */
    public RecommendAppView createView(LayoutInflater inflater, ViewGroup container) {
        appView = (RecommendAppView) inflater.inflate(R.layout.download_list_footer, container, false);
        appView.setOnRecommendAppActionListener(this);
        appView.setRecommendAppManager(this);
        return appView;
    }

    public void updateFooter(int contentHeight, boolean isIsolateContent) {
        boolean isVisual = canShowAt(contentHeight);
        // The recommend block is hidden for isolated content or an empty list, no matter the
        // height; the load-more view follows canShowAt.
        boolean shouldShowRecommendApps = !isIsolateContent && currentApps != null && currentApps.size() > 0;

        if(appView != null) {
            appView.loadMoreView.setVisibility(isVisual ? View.VISIBLE : View.GONE);
            appView.recommendLayout.setVisibility(shouldShowRecommendApps ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 网络请求到的推荐应用列表缓存一份
     */
    public static class RecommendInfoCallback extends BaseJsonCallback<DownloadRecommendInfo> {
        /**
         * Weak, so a request still in flight does not keep the manager and its fragment alive;
         * results are dropped once it is collected.
         */
        private WeakReference<DownloadRecommendManager> managerRef;

        public RecommendInfoCallback(DownloadRecommendManager manager) {
            managerRef = new WeakReference<DownloadRecommendManager>(manager);
        }

        @Override
        public void onSuccess(Response<DownloadRecommendInfo> response) {
            super.onSuccess(response);
            DownloadRecommendInfo info = response.body();
            // Only responses with stat equal to 1 are used; anything else leaves the lists as they
            // were.
            if (info != null && info.stat == 1) {
                if (managerRef.get() == null) {
                    return;
                }

                DownloadRecommendManager manager = managerRef.get();
                // A fragment that is no longer added has no view to bind into, so the result is
                // discarded and not cached.
                if(manager.fragment == null || !manager.fragment.isAdded()){
                    return;
                }

                // Appends to both static lists rather than replacing them.
                currentApps.addAll(info.data.appList);
                cachedApps.addAll(info.data.appList);
                // Installed apps are filtered before showing, so only apps not yet installed
                // appear.
                manager.removeInstalledApps();
                manager.showAppsIfAvailable();
            }
        }
    }

    /**
     * Restores currentApps from the cache, so apps removed earlier come back; they are then
     * filtered against what is installed now.
     */
    public void loadApps() {
        if (cachedApps != null && cachedApps.size() > 0) {
            currentApps.clear();
            for (int i = 0; i < cachedApps.size(); i++) {
                QQAppBodyBO.QQAppInfoBO app = cachedApps.get(i);
                currentApps.add(app);
            }
        }

        if (currentApps != null && currentApps.size() > 0) {
            removeInstalledApps();
            showAppsIfAvailable();
        } else {
            // A network request is made only when both cache and current list are empty; its
            // result arrives through RecommendInfoCallback.
            QQAppDownloadManager.getRecomSoft(1, 20, new RecommendInfoCallback(this));
        }
    }

    /**
     * True only when the adapter exists, is in MODE_NORMAL and the content is taller than
     * MIN_FOOTER_HEIGHT.
     */
    private boolean canShowAt(int contentHeight) {
        return fragment.getListAdapter() != null && fragment.getListAdapter().getMode() == DownloadListAdapter.MODE_NORMAL && contentHeight > DownloadListAdapter.MIN_FOOTER_HEIGHT;
    }

    /**
     * Hides both parts only when the view and both children exist; otherwise it does nothing.
     */
    public void hideFooter() {
        if (appView != null && appView.loadMoreView != null && appView.recommendLayout != null) {
            appView.loadMoreView.setVisibility(View.GONE);
            appView.recommendLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Single route for binding: an empty list hides the whole recommend block, and otherwise the
     * changeType picks one slot or both.
     */
    private void bindNextApp(String changeType) {
        if (currentApps == null || currentApps.size() < 1) {
            if (appView != null && appView.recommendLayout != null) {
                appView.recommendLayout.setVisibility(View.GONE);
            }
            return;
        }

        // Removals can shrink the list below the saved index, so it wraps to 0 before reading.
        if(currentIndex >= currentApps.size()){
            currentIndex = 0;
        }
        QQAppBodyBO.QQAppInfoBO app = currentApps.get(currentIndex);

        if (CHANGE_RECOMMEND_FIRST.equals(changeType)) {
            replaceApp(app, CHANGE_RECOMMEND_FIRST);
        } else if (CHANGE_RECOMMEND_SECOND.equals(changeType)) {
            replaceApp(app, CHANGE_RECOMMEND_SECOND);
        } else {
            showNextApp();
        }
    }

    /**
     * Removes every app whose package is installed on the device, checked against the application
     * context.
     */
    private void removeInstalledApps() {
        // With an empty list the block is hidden and the check skipped; if the view is missing,
        // the loop below simply finds nothing.
        if (currentApps.size() <= 0 && appView != null && appView.recommendLayout != null) {
            appView.recommendLayout.setVisibility(View.GONE);
            return;
        }

        List<QQAppBodyBO.QQAppInfoBO> toRemovedApps = new ArrayList<>();

        for (int i = 0; i < currentApps.size(); i++) {
            QQAppBodyBO.QQAppInfoBO app = currentApps.get(i);
            if (AppInfoUtils.isAppInstalled(CompatBrowser.getApplication(), app.packageName)) {
                toRemovedApps.add(app);
            }
        }

        if (!toRemovedApps.isEmpty()) {
            currentApps.removeAll(toRemovedApps);
        }
    }

    /**
     * 根据下载状态处理推荐应用的点击
     */
    private void startDownload(String changeType, final QQAppBodyBO.QQAppInfoBO app) {
        if (app == null || app.apkUrl == null || fragment == null || fragment.getActivity() == null) {
            return;
        }
        // The download state for this URL decides the path: 190 or 192 only toast and move on, 200
        // installs or re-downloads, any other value goes to confirmation.
        int status = DownloadHelpers.getDownloadStatus(app.apkUrl);
        if (status == 190
                || status == 192) {
            CustomToast.makeText(R.string.tips_download_exist, Toast.LENGTH_SHORT).show();
            currentApps.remove(app);
            bindNextApp(changeType);
            return;
        }

        if (status == 200) {
            String filePath = DownloadHelpers.findDownloadPath(app.apkUrl);
            // A status of 200 whose file is gone from disk is handled like a fresh download, not
            // an install.
            if (!FileUtils.exists(filePath)) {
                confirmAndDownload(status, app, changeType);
            } else {
                AppInfoUtils.installApk(fragment.getActivity(), AppHelper.getFileProviderAuthority(), filePath, "application/vnd.android.package-archive");
                currentApps.remove(app);
                bindNextApp(changeType);
            }
            return;
        }

        confirmAndDownload(status, app, changeType);
    }

    /**
     * Checks that the activity exists and the network is up, then either downloads at once on
     * Wi-Fi or first asks through a dialog.
     */
    private void confirmAndDownload(final int status, final QQAppBodyBO.QQAppInfoBO app, final String changeType) {
        if (fragment.getActivity() == null || fragment.isDetached()) {
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable(CompatBrowser.getApplication(), false)) {
            CustomToast.showToast(CompatBrowser.getApplication(), R.string.no_network);
            return;
        }
        // Off Wi-Fi nothing is queued until the positive button is tapped; dismissing the dialog
        // otherwise leaves the app in the list.
        if (!NetworkUtils2.isWifi(CompatBrowser.getApplication())) {
            if (!ActivityUtils.isActivityAlive(fragment.getActivity())) {
                return;
            }
            final CustomDialog dialog = new CustomDialog(fragment.getActivity());
            dialog.show();
            dialog.setMessage(R.string.dialog_msg_continue_download);
            dialog.setPositiveText(fragment.getString(R.string.dialog_continue));
            // The task is queued, the app removed and its slot refilled only from this click.
            dialog.setOnPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addDownloadTask(status, app);
                    currentApps.remove(app);
                    bindNextApp(changeType);
                    dialog.dismiss();
                }
            });
            return;
        }
        // Removing the app before bindNextApp keeps the same app from being bound again into the
        // freed slot.
        addDownloadTask(status, app);
        currentApps.remove(app);
        bindNextApp(changeType);
    }

    /**
     * The status from startDownload selects one action: -1 queues a new task, 193 resumes the
     * existing one, and any other value deletes the old file and restarts it.
     */
    private void addDownloadTask(int status, QQAppBodyBO.QQAppInfoBO app) {
        if (app == null) {
            return;
        }

        // New downloads report click and download events first, then queue a request named after
        // the app and carry the app as JSON in the description.
        if (status == -1) {
            app.businessId = "YOUR_BUSINESS_ID";
            QQAppDownloadManager.reportClick(app, "getRecomSoft", downloadCallback);
            QQAppDownloadManager.reportDownload(app, "getRecomSoft", downloadCallback);
            DownloadManager.DownloadRequest downloadRequest = new DownloadManager.DownloadRequest(Uri.parse(app.apkUrl));
            downloadRequest.setFileName(app.appName + ".apk");
            downloadRequest.setDescription((CharSequence) JSON.toJSONString(app));
            DownloadManager.getInstance().enqueue(downloadRequest);
            updateReferer(app.apkUrl);
            CustomToast.showToast(CompatBrowser.getApplication(), R.string.download_add_text);
        } else if (status == 193) {
            // The existing task is looked up by URL, so this relies on that URL having a row in
            // the download provider.
            DownloadManager.getInstance().resume(DownloadHelpers.findDownloadId(app.apkUrl));
            CustomToast.makeText(R.string.tips_download_exist, Toast.LENGTH_SHORT).show();
        } else {
            // The partial or old file is deleted before the restart.
            DownloadHelpers.deleteDownloadedFile(DownloadHelpers.findDownloadPath(app.apkUrl));
            DownloadManager.getInstance().restart(DownloadHelpers.findDownloadId(app.apkUrl));
            updateReferer(app.apkUrl);
            CustomToast.makeText(R.string.tips_download_exist, Toast.LENGTH_SHORT).show();
        }
    }

    private String buildReferer() {
        String result = "";
        try {
            JSONObject extra = new JSONObject();
            extra.put("dl_type", Integer.valueOf(2));
            result = "download:" + extra.toJSONString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * Rewrites the stored row for this URL with the URL as its referer, and does nothing if no row
     * matches.
     */
    private void updateReferer(String url) {
        Downloads downloads = com.veltetor.database.DownloadDatabase.getInstance().queryByUrl(url);
        if (downloads != null) {
            downloads.referer = url;
            com.veltetor.database.DownloadDatabase.getInstance().update(downloads);
        }
    }

    /**
     * Updates only the load-more view; the recommend block keeps its visibility.
     */
    public void refreshVisibility(int contentHeight) {
        boolean visual = canShowAt(contentHeight);
        if(appView != null) {
            appView.loadMoreView.setVisibility(visual ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Changes the list adapter's type; this does nothing until the adapter is set.
     */
    public void notifyFragment(int type, boolean isIsolateContent){
        if(fragment.getListAdapter() != null) {
            fragment.getListAdapter().switchType(type, isIsolateContent);
        }
    }

    /**
     * Shared callback for the report requests in addDownloadTask; it only logs when they succeed.
     */
    public AbsCallback downloadCallback=new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            LogUtil.d("downloadRecommendApp", "onsuccess");
        }
    };

}
