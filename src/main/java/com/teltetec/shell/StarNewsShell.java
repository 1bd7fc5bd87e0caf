// Stand-in for the news SDK's entry point, whose plugin no registry serves: only the members the
// browser calls. No news plugin loads here, so the SDK reports not ready, its pages are empty
// container frames and its listeners are never called back.
package com.teltetec.shell;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.common.interactive.api.INewsDetailClickListener;
import com.common.interactive.api.IStarNewsChangeFontSizeByUserCallback;
import com.common.interactive.api.IStarNewsNightModeListener;
import com.common.interactive.api.IStarNightModeListener;
import com.common.interactive.api.IStarNoPictureListener;
import com.common.interactive.share.NewsShareCallback;
import com.common.interactive.share.NewsShareMedia;
import com.teltetec.pluginsdk.plugin.delegate.ContainerFragment;

import java.io.File;
import java.util.List;
import java.util.Map;

public class StarNewsShell {

    /** The gold-reading button of the news pages was clicked. */
    public interface ReadProcessClickListener {
        void onClick(Context context);
    }

    /** The news pages ask the browser to log in. */
    public interface StarNewsLoginClickListener {
        void onLoginClick(Activity activity);
    }

    /** "More" on the mixed small-video list; true when the browser handled it. */
    public interface MixedSmallVideoMoreClickListener {
        boolean onMoreClick();
    }

    /** A protocol call of the news pages, with its arguments. */
    public interface CommonCallback {
        void onCallback(Object[] objects);
    }

    /** Shares a news page to the medium the user chose; the browser does the sharing. */
    public interface NewsShareListener {
        void share(NewsShareMedia media, String url, String title, String description, File thumbFile,
                   Activity activity, NewsShareCallback callback, int shareType);
    }

    /** Style settings of the news pages; build() hands them to the SDK. */
    public static class NewsPageSettings {
        public NewsPageSettings setChannelTabHeight(int dp) { return this; }
        public NewsPageSettings setIsAddNewsListStatusHeight(boolean add) { return this; }
        public NewsPageSettings setmIsShowMobileDataUsageWarnDialog(boolean show) { return this; }
        public NewsPageSettings setmIsShowTabLinePagerIndicator(boolean show) { return this; }
        public NewsPageSettings setChannelSelectColor(String color) { return this; }
        public NewsPageSettings setmTabLinePagerIndicatorColor(String color) { return this; }
        public NewsPageSettings setNewsRefreshColor(String color) { return this; }
        public NewsPageSettings setWebProgressStartColor(String color) { return this; }
        public NewsPageSettings setWebProgressEndColor(String color) { return this; }
        public NewsPageSettings setNewsRefreshTipTextColor(String color) { return this; }
        public NewsPageSettings setChannelManagerEditorBtnColor(String color) { return this; }
        public NewsPageSettings setChannelManagerCompleteBtnColor(String color) { return this; }
        public NewsPageSettings setChannelManagerCurrItemColor(String color) { return this; }
        public void build() { }
    }

    private static final BrowseSettingsProxy customBrowseSettings = new BrowseSettingsProxy();

    /** The SDK is not here: the callback hears that it is not ready. */
    public static void init(Application application, int hostId, String versionName, String secretKey,
                            String productId, String subId, StarNewsInitCallback callback) {
        if (callback != null) {
            callback.onInitResult(false);
        }
    }

    public static BrowseSettingsProxy getCustomBrowseSettings() {
        return customBrowseSettings;
    }

    public static NewsPageSettings getNewsPageSetings(Context context) {
        return new NewsPageSettings();
    }

    public static ContainerFragment getNewsFragment(String mediaId, String mainId, String deputyId, int type) {
        return new ContainerFragment();
    }

    public static ContainerFragment getNewsFragmentForBrowser(ViewGroup parentView, String mediaId, String mainId, String deputyId, int type) {
        return new ContainerFragment();
    }

    public static ContainerFragment getNewsListFragment(String mediaId, boolean isMainTab) {
        return new ContainerFragment();
    }

    /** Off while the SDK is not ready. */
    public static boolean getSmallVideoDrawSwitch() {
        return false;
    }

    public static void startSmallVideoFeedActivity(String mediaId) { }

    public static void startSmallVideoFeedActivity(String mediaId, String newsId) { }

    public static void startNewsDetailActivityForResult(String mediaId, String newsUrl, int openType, int pageType) { }

    public static void doBusiness(String url, Map<String, String> keysMap) { }

    public static void registerCommonCallback(String url, CommonCallback callback) { }

    public static void setReadProcessClickListener(ReadProcessClickListener listener) { }

    public static void setStarNewsLoginClickListener(StarNewsLoginClickListener listener) { }

    public static void setMixedSmallVideoMoreClickListener(MixedSmallVideoMoreClickListener listener) { }

    public static void setSupportShareTypes(List<NewsShareMedia> shareTypes) { }

    public static void registerNewsShareListener(NewsShareListener listener) { }

    public static void setChangeFontSizeByUserListener(IStarNewsChangeFontSizeByUserCallback listener) { }

    public static void setNoPictureListener(IStarNoPictureListener listener) { }

    public static void setNightModeListener(IStarNightModeListener listener) { }

    public static void setNightModeListener(IStarNewsNightModeListener listener) { }

    public static void setNewsDetailClickListener(INewsDetailClickListener listener) { }

    public static void setNoPictureStatus(int state) { }

    public static void setNightMode(boolean isNight) { }

    public static void syncFontSizeToSdk(int level) { }

    public static void setDefaultMediaId(String mediaId) { }

    public static void setDebug(boolean debug) { }

    public static void signSuccessByBrowser() { }

    public static void login(String phone, String userId) { }

    public static void logout() { }

    public static void setAccountState(int state) { }
}
