/*
 * Connects the browser to the StarNewsShell news SDK through static methods. initStarNews starts
 * SDK init with host, version and channel values read from string resources. It then registers
 * listeners that send SDK events (bookmarks, sharing, redirects, font size, no-picture mode, night
 * mode, detail clicks) to browser services. Finally it pushes the browser's current font, night
 * and no-picture state into the SDK. The remaining config and callback registration runs inside
 * the init result callback, whatever its result. Other methods open detail or small-video pages,
 * return list fragments, or toggle SDK behaviour through doBusiness commands keyed by a media id
 * from resources.
 */
package com.veltetor.module.sdknews;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.veltetor.R;
import com.veltetor.account.session.AccountManager;
import com.veltetor.base.model.INoProGuard;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.AppInfoUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.bottomnav.BottomBarManager;
import com.veltetor.browser.bookmark.syncbookmark.BookmarkSyncHelper2;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.homepages.IHomePageManagerServcie;
import com.veltetor.jump.JumpBean;
import com.veltetor.jump.JumpRouter;
import com.veltetor.services.ServiceManager;
import com.veltetor.usercenter.LoginCallback;
import com.veltetor.usercenter.UserCenterManager;
import com.veltetor.utils.BrowserFlavor;
import com.veltetor.utils.DeeplinkHelper;
import com.veltetor.utils.NightModeUtils;
import com.veltetor.webframe.BrowserSettings;
import com.veltetor.webframe.UrlLoadHandler;
import com.veltetor.widget.CustomToast;
import com.common.interactive.api.BrowseCustomSettingBuild;
import com.common.interactive.api.INewsDetailClickListener;
import com.common.interactive.api.IStarNewsChangeFontSizeByUserCallback;
import com.common.interactive.api.IStarNewsNightModeListener;
import com.common.interactive.api.IStarNightModeListener;
import com.common.interactive.api.IStarNoPictureListener;
import com.common.interactive.share.NewsShareMedia;
import com.teltetec.pluginsdk.plugin.delegate.ContainerFragment;
import com.teltetec.shell.StarNewsInitCallback;
import com.teltetec.shell.StarNewsShell;
import com.usercenter2345.library1.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SdkNewsHelper {

    public static final String ARG_SDK_DATA = "arg_sdk_data";

    /**
     * Handed back to the SDK by the night-mode listener's setNightMode once the browser's
     * night-mode popup has been shown.
     */
    public static final int NIGHT_MODE_RESULT_OK = 300;

    /**
     * Font-size levels sent by syncFontSize; levels 3 and 4 are sent as bare numbers, so the
     * values reaching the SDK run from 0 to 4.
     */
    public static final int FONT_SIZE_LEVEL_1 = 1;
    public static final int FONT_SIZE_LEVEL_0 = 0;
    public static final int FONT_SIZE_LEVEL_2 = 2;

    /**
     * Deep link opened externally when the reading-reward button is tapped by an account with a
     * bound phone.
     */
    public static final String ASSET_DETAIL_URL = "magic2345://planet.light/user/assetDetail?from=browser";

    /**
     * Colors in #RRGGBB or #AARRGGBB form used by applyNewsPageSettings and setColorConfig;
     * PROGRESS_START_COLOR puts an alpha byte of 0x99 in front of the same blue as BUTTON_COLOR,
     * and the two *_ALT values equal their plain counterparts.
     */
    public static final String PRIMARY_COLOR = "#2f88fe";
    public static final String BUTTON_COLOR = "#3088ff";
    public static final String PROGRESS_END_COLOR = "#4996ff";
    public static final String PROGRESS_START_COLOR = "#993088ff";
    public static final String PROGRESS_START_COLOR_ALT = "#993088ff";
    public static final String PROGRESS_END_COLOR_ALT = "#4996ff";

    public static final int SMALL_VIDEO_DRAW_ENABLED = 1;

    /**
     * Sends the fixed feature switches from putNewsConfigs to the SDK; it is invoked from the init
     * result callback in initStarNews.
     */
    static void initNewsConfig() {
        putNewsConfigs();
    }

    /**
     * Sends the night-mode accent colors from setColorConfig, also invoked from the init result
     * callback.
     */
    static void initNightColorConfig() {
        setColorConfig();
    }

    /**
     * 获取短视频Fragment
     */
    public static ContainerFragment getNewsFragment() {
        // The short-video media id and the two business ids all come from string resources, so
        // changing them needs no code change; the trailing 1 is passed to the SDK unchanged.
        Application application = CompatBrowser.getApplication();
        String mediaId = ResourceUtils.getString(application, R.string.news2345_short_video_media_id);
        String mainId = ResourceUtils.getString(application, R.string.business_baidu_main_id);
        String deputyId = ResourceUtils.getString(application, R.string.business_baidu_sub_id);
        return StarNewsShell.getNewsFragment(mediaId, mainId, deputyId, 1);
    }

    /**
     * Runs from initStarNews after the SDK login step and before applyNewsPageSettings. Each call
     * adds another night-mode switch listener to BrowserSettings, so it must run only once per
     * process.
     */
    private static void setupListeners() {
        // 阅金按钮点击事件监听
        StarNewsShell.setReadProcessClickListener(context ->{
            // A bound phone opens the asset page directly; without one the user is sent into the
            // browser login flow, and the click is reported as soon as login is requested.
            if (null != context){
                if (AccountManager.getInstance().hasBoundPhone()) {
                    DeeplinkHelper.openExternal(ASSET_DETAIL_URL, context);
                } else {
                    // An account that has credentials but no bound phone first sees the login-task
                    // tip toast, then goes through the same login flow.
                    if (AccountManager.getInstance().hasCredentials()) {
                        CustomToast.show(context, ResourceUtils.getString(CompatBrowser.getApplication(), R.string.login_task_tip));
                    }
                    UserCenterManager.getInstance().toLogin(true,
                            new LoginCallback("ld_login_fromNewsSdk") {
                        @Override
                        protected void onLoginSuccess(String str, User user, int i) {
                            super.onLoginSuccess(str, user, i);
                            // The loginsuc event fires only from the success callback, while the
                            // click event below is reported immediately, before any result is
                            // known.
                            StatisticsReporter.report(PropEvent.ofEventId("loginsuc")
                                    .type("login")
                                    .pageName("newspage"));
                        }
                    });
                    StatisticsReporter.report(PropEvent.ofEventId("click")
                            .type("login")
                            .pageName("newspage"));
                }
            }

        });
        //设置收藏/取消收藏
        StarNewsShell.getCustomBrowseSettings().setToolbarShowBottom(new BrowseCustomSettingBuild.BookmarksListener() {

            @Override
            public boolean cancelBookmarks(Activity activity, String newsId, String url) {
                // The newsId is only checked for being non-empty; removal itself is by url, and
                // true is returned whenever the remove call was made.
                if (activity != null && !TextUtils.isEmpty(newsId)) {
                    BookmarkSyncHelper2.removeBookmark(activity, url);
                    return true;
                }
                return false;
            }

            @Override
            public boolean isSaveBookmarks(Activity activity, String newsId, String url) {
                // Needs an activity and a non-empty newsId; the lookup is by url with the same
                // news_collect type that saveBookmarks writes.
                return activity != null && !TextUtils.isEmpty(newsId) && BookmarkSyncHelper2.isBookmarked(activity, url, "10000", "news_collect");
            }

            @Override
            public boolean saveBookmarks(Activity activity, String newsId, String url, String title) {
                if (activity != null && !TextUtils.isEmpty(newsId) && !TextUtils.isEmpty(url)) {
                    // Unlike cancelBookmarks, url must also be non-empty here; the current epoch
                    // time in milliseconds is passed as a string.
                    BookmarkSyncHelper2.addBookmark(activity, url, newsId, System.currentTimeMillis() + "", "news_collect", title);
                    return true;
                }
                return false;
            }
        });

        // 设置分享类型
        List<NewsShareMedia> supportShareTypes = new ArrayList<>();
        // OEM flavors offer only system share and copy link; other builds put the four social
        // targets first, and the list is passed to the SDK in this order.
        if (!(BrowserFlavor.isOemBrowser() || BrowserFlavor.isXxOemBrowser())) {
            supportShareTypes.add(NewsShareMedia.WECHAT);
            supportShareTypes.add(NewsShareMedia.WECHAT_CIRCLE);
            supportShareTypes.add(NewsShareMedia.QQ);
            supportShareTypes.add(NewsShareMedia.QQ_CIRCLE);
        }
        supportShareTypes.add(NewsShareMedia.SYS_SHARE);
        supportShareTypes.add(NewsShareMedia.COPY_LINK);
        StarNewsShell.setSupportShareTypes(supportShareTypes);
        //设置分享结果监听
        StarNewsShell.registerNewsShareListener(new ShareListener());
        //设置H5协议监听
        StarNewsShell.getCustomBrowseSettings().setRedirectUrlListener(new BrowseCustomSettingBuild.RedirectUrlListener() {
            @Override
            public boolean redirectUrl(Activity activity, WebView view, String url) {
                if (activity != null) {
                    // A new UrlLoadHandler is made for each URL and its boolean result goes back
                    // to the SDK; with no activity the method returns false.
                    return new UrlLoadHandler(activity).handleUrl(null, view, url);
                } else {
                    return false;
                }
            }
        });
        //字体大小
        StarNewsShell.setChangeFontSizeByUserListener(new IStarNewsChangeFontSizeByUserCallback() {
            @Override
            public void onChangeFontSize(int progress) {
                // Progress 0 to 4 maps to the same font size; any other value hits the default
                // branch and stores size 0, for example progress 7 stores 0.
                int fontSize = 0;
                switch (progress) {
                    case 0:
                        fontSize = 0;
                        break;
                    case 1:
                        fontSize = 1;
                        break;
                    case 2:
                        fontSize = 2;
                        break;
                    case 3:
                        fontSize = 3;
                        break;
                    case 4:
                        fontSize = 4;
                        break;
                    default:
                        break;
                }
                BrowserSettings.setFontSize(fontSize);
            }
        });

        //设置无图
        StarNewsShell.setNoPictureListener(new IStarNoPictureListener() {
            @Override
            public int isNoPicture() {
                // Uses the encoding shared with setNoPictureStatus and applyNewsPageSettings: 1
                // off, 2 on, 3 Wi-Fi based. The on state is checked before the Wi-Fi mode.
                if (BrowserSettings.isNoPictureOn()) {
                    return 2;
                } else if (BrowserSettings.isNoPictureWifi()) {
                    return 3;
                } else {
                    return 1;
                }
            }

            @Override
            public boolean setNoPictureStatus(int model) {
                // A model outside 1 to 3 changes no setting.
                if (model == 1) {
                    BrowserSettings.setNoPictureOff();
                } else if (model == 2) {
                    BrowserSettings.setNoPictureOn();
                } else if (model == 3) {
                    BrowserSettings.setNoPictureWifi();
                }
                return false;
            }
        });

        //设置夜间模式
        StarNewsShell.setNightModeListener(new IStarNightModeListener() {
            @Override
            public boolean isNightMode() {
                return NightModeUtils.isReaderNightMode();
            }

            @Override
            public int setNightMode(Activity activity, boolean isNight) {
                // The requested isNight value is not applied here; the browser's own popup is
                // shown and the user picks the mode there.
                NightModeUtils.showNightModePopup(activity);
                return NIGHT_MODE_RESULT_OK;
            }
        });

        // This overload registers the news-specific night listener, which supplies the night-mode
        // JavaScript for SDK web views and browser drawable and color resource ids for night
        // styling.
        StarNewsShell.setNightModeListener(new IStarNewsNightModeListener() {
            @Override
            public String getWebViewNightModeJs() {
                return NightModeUtils.getNightModeScript();
            }

            @Override
            public int getChannelEditorDeleteIconNight() {
                return R.drawable.news2345_channel_editor_icon_delete_night;
            }

            @Override
            public int getNightModeMaskColor() {
                return R.color.B080_80;
            }

            @Override
            public int getNightNewsDetailBackgroundColor() {
                return R.color.news_title_night_background_color;
            }

            @Override
            public int getErrorPageNight() {
                return R.drawable.news2345_error_page_night;
            }

            @Override
            public int getNewDetailTopAdPlaceHolderNight() {
                return R.drawable.news_2345_top_ad_placeholder_night;
            }

            @Override
            public int getNewsListPlaceHolderNight() {
                return R.drawable.news_list_placeholder_night;
            }

            @Override
            public int getNewsHomeIconDelete() {
                return R.drawable.news_home_icon_delete_night;
            }

            @Override
            public int getMoreDialogIconColor() {
                return R.color.new2345_more_dialog_icon_color;
            }

            @Override
            public int getShareDialogNight() {
                return R.color.share_dialog_night;
            }

            @Override
            public int getShareDialogNightClick() {
                return R.color.share_dialog_night_click;
            }

            // Each short-named getter returns the browser color resource id of the same name, so
            // the SDK's night palette follows the browser's resources.
            @Override
            public int getA01() {
                return R.color.A01;
            }

            @Override
            public int getB031() {
                return R.color.B031;
            }

            @Override
            public int getB041() {
                return R.color.B041;
            }

            @Override
            public int getB051() {
                return R.color.B051;
            }

            @Override
            public int getB071() {
                return R.color.B071;
            }

            @Override
            public int getB011() {
                return R.color.B011;
            }

            @Override
            public int getC011() {
                return R.color.C011;
            }

            @Override
            public int getC041() {
                return R.color.C041;
            }

            @Override
            public int getC021() {
                return R.color.C021;
            }

            @Override
            public int getC01180() {
                return R.color.C011_80;
            }
        });
        // 设置资讯详情页的点击监听
        StarNewsShell.setNewsDetailClickListener(new INewsDetailClickListener() {
            @Override
            public void onNewsItemClick() {
                // The home UI service is looked up by its registered key. When the home tab is
                // showing but collapsed, a news item click expands the sliding panel; a missing
                // service is ignored.
                IHomePageManagerServcie service = ServiceManager.getInstance().getService("BrowserActivity_HomeUiManager", IHomePageManagerServcie.class);
                if (service != null) {
                    if (service.isShowingHomePageTab() && !service.isHomepageExpanded()) {
                        service.expandSlidingPanel();
                    }
                }
            }
        });
        // 设置夜间模式切换监听
        BrowserSettings.getInstance().addNightModeSwitchListener(new BrowserSettings.OnNightModeSwtichListener() {
            @Override
            public void onSwitchNightMode(boolean isNight) {
                // Keeps the SDK's night mode in step with each night-mode switch made in the
                // browser.
                setNightMode2(isNight);
            }
        });
    }

    /**
     * state uses the same encoding as the no-picture listener: 1 off, 2 on, 3 Wi-Fi based.
     */
    public static void setNoPicture(int state) {
        StarNewsShell.setNoPictureStatus(state);
    }

    public static void setNightMode2(boolean isOn) {
        StarNewsShell.setNightMode(isOn);
    }

    /**
     * 跳转路由通用协议
     */
    public static void registerCommonJumpCallback() {
        String url = "starnews://starnews/common/setCommonJump";

        // The SDK passes an argument array whose first element is a JumpBean JSON string. It is
        // parsed with fastjson and routed by JumpRouter with a click event on feeds; parse errors
        // are printed and the jump is dropped.
        StarNewsShell.registerCommonCallback(url, o -> {
            if (o != null && o.length > 0) {
                String o1 = (String) o[0];
                if (!TextUtils.isEmpty(o1)) {
                    try {
                        JumpBean jumpBean = JSON.parseObject(o1, JumpBean.class);
                        if (jumpBean != null) {
                            JumpRouter.handleJump(jumpBean, null,
                                    PropEvent.ofEventId("click")
                                            .type("login")
                                            .pageName("feeds"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static void registerSearchCallback() {
        String url = "starnews://starnews/search/setOpenCallback";
        // Every call with at least one argument is counted, even when the word turns out empty;
        // only a non-empty toString of the first argument opens the task-center search.
        StarNewsShell.registerCommonCallback(url, objects -> {
            if (objects != null && objects.length > 0) {
                StatisticsReporter2.report(new String[]{"newssdk_long_click_search"});
                Object o = objects[0];
                if (o != null) {
                    String word = o.toString();
                    if (!TextUtils.isEmpty(word)) {
                        DeeplinkHelper.openTaskCenterSearch(word);
                    }
                }
            }
        });
    }

    /**
     * 跳转到小视频详情页
     * @param newsId 资讯id
     */
    public static void openSmallVideoFeedWithId(String newsId)
    {
        // Uses the small-video media id, not the news media id, with newsId selecting the video to
        // open.
        String mediaId = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.news2345_small_video_media_id);
        StarNewsShell.startSmallVideoFeedActivity(mediaId,newsId);
    }

    /**
     * 注册登陆事件的回调监听
     */
    public static void registerLoginListener() {
        // Each login click from the SDK starts the browser login flow. The click event is reported
        // at once, and the same event is reported again on login success.
        StarNewsShell.setStarNewsLoginClickListener(activity -> {
            UserCenterManager.getInstance().toLogin(true, new LoginCallback("ld_login_fromNewsSdk") {
                @Override
                protected void onLoginSuccess(String str, User user, int i) {
                    super.onLoginSuccess(str, user, i);
                    StatisticsReporter.report(PropEvent.ofEventId("click")
                            .type("login")
                            .pageName("newssdk"));
                }
            });
            StatisticsReporter.report(PropEvent.ofEventId("click")
                    .type("login")
                    .pageName("newssdk"));
        });
    }

    /**
     * Serialized by fastjson in openNewsDetail for openType 6; its public fields become the JSON
     * keys, and only url is filled there.
     */
    public static class PushNewsData implements INoProGuard {

        public String title;
        public String desc;
        public String url;
        public String openType;
        public String dataBox;
        public String sdkDataBox;
        public String miniImgType;
    }

    /**
     * box wins whenever it is non-empty or url is empty. openType 6 sends SDK mode 1 and wraps a
     * bare url as PushNewsData JSON; any other openType sends mode 2 with the raw url. Example:
     * openType 6, empty box, url "u" gives mode 1 with the JSON text; openType 3 with the same
     * input gives mode 2 with "u".
     */
    public static void openNewsDetail(String url, int openType, String box, int pageType) {
        String newsUrl;
        int realOpenType;
        if (6 == openType) {
            realOpenType = 1;
            if (TextUtils.isEmpty(box) && !TextUtils.isEmpty(url)) {
                PushNewsData pushNewsData = new PushNewsData();
                pushNewsData.url = url;
                try {
                    newsUrl = JSON.toJSONString(pushNewsData);
                } catch (Exception e) {
                    // If serialization throws, the empty box is passed on in place of the url.
                    newsUrl = box;
                    e.printStackTrace();
                }
            } else {
                newsUrl = box;
            }
        } else {
            realOpenType = 2;
            if (TextUtils.isEmpty(box) && !TextUtils.isEmpty(url)) {
                newsUrl = url;
            } else {
                newsUrl = box;
            }
        }

        String mediaId = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.news2345_media_id);
        startNewsDetail(mediaId, newsUrl, realOpenType, pageType);
    }

    public static void startNewsDetail(String curMediaId, String newsUrl, int openType, int pageType) {
        StarNewsShell.startNewsDetailActivityForResult(curMediaId, newsUrl, openType, pageType);
    }

    /**
     * Values are sent as strings, and the keys must match the SDK's spelling exactly for the
     * switches to take effect.
     */
    private static void putNewsConfigs() {
        HashMap<String, String> keysMap = new HashMap<String, String>();

        keysMap.put("hotnewsIconShowSwitch", "2");

        keysMap.put("suportNightStyle", "1");

        keysMap.put("noPicStyle", "1");

        StarNewsShell.doBusiness("starnews://starnews/common/config", keysMap);
    }

    public static void registerSmallVideoMoreListener() {
        StarNewsShell.setMixedSmallVideoMoreClickListener(() -> {
            // When the bottom bar has jump type 5, a type-1004 jump is routed and true is
            // returned; otherwise false is returned and no jump is made.
            if (BottomBarManager.hasJumpType(5)) {
                JumpBean mJumpBean = new JumpBean();
                mJumpBean.type = 1004;
                JumpRouter.handleJump(mJumpBean, null,
                        PropEvent.ofEventId("click")
                                .type("login")
                                .pageName("smallvideopage")
                                .position("more"));
                return true;
            }
            return false;
        });
    }

    private static void setColorConfig() {
        // A010 reuses BUTTON_COLOR, and A011 is a darker blue used for the night palette.
        HashMap<String, String> keysMap = new HashMap<>();
        keysMap.put("A010", BUTTON_COLOR);
        keysMap.put("A011", "#215EB2");

        StarNewsShell.doBusiness("starnews://starnews/night/colorConfig", keysMap);
    }

    public static void notifySignSuccess() {
        StarNewsShell.signSuccessByBrowser();
    }

    public static void openSmallVideoFeed() {
        // Nothing opens while the SDK's small-video draw switch is off.
        boolean smallVideoDrawSwitch = StarNewsShell.getSmallVideoDrawSwitch();
        if (smallVideoDrawSwitch) {
            String mediaId = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.news2345_small_video_media_id);
            StarNewsShell.startSmallVideoFeedActivity(mediaId);
        }
    }

    public static void initStarNews(Application application, String cityName) {
        LogUtil.log("initBrowser", "init StarNews");
        // A host id string that cannot be parsed is printed and hostId stays 0, so init still goes
        // ahead.
        int hostId = 0;
        try {
            hostId = Integer.parseInt(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.news2345_host_id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String secretKey = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.app_update_key);
        // productId and subId both come from the same channel resource.
        String productId = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.news2345_channel);
        String subId = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.news2345_channel);
        StarNewsShell.init(application, hostId, AppInfoUtils.getVersionName(application), secretKey, productId, subId, new StarNewsInitCallback() {
            @Override
            public void onInitResult(boolean initSuccess) {
                // The result flag is only logged; the follow-up registration below runs after both
                // success and failure.
                LogUtil.log("log2345", "StarNewsShell init result: " + initSuccess);
                initNewsConfig();
                registerSearchCallback();
                registerCommonJumpCallback();
                initNightColorConfig();
                registerSmallVideoMoreListener();
                registerLoginListener();
            }
        });

        String mediaId = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.news2345_media_id);
        StarNewsShell.setDefaultMediaId(mediaId);

        StarNewsShell.setDebug(false);

        // Passes the account's phone and passid to the SDK so a bound account is signed in there
        // at startup.
        if (AccountManager.getInstance().hasBoundPhone()) {
            login(AccountManager.getInstance().getPhone(), AccountManager.getInstance().getPassid());
        }

        setupListeners();
        applyNewsPageSettings(application);
    }

    public static void syncFontSize(int level) {
        // Levels 0 to 4 pass through unchanged; any other level, such as -1 or 7, falls to the
        // default and sends FONT_SIZE_LEVEL_0.
        int l = FONT_SIZE_LEVEL_0;
        switch (level) {
            case 0:
                l = FONT_SIZE_LEVEL_0;
                break;
            case 1:
                l = FONT_SIZE_LEVEL_1;
                break;
            case 2:
                l = FONT_SIZE_LEVEL_2;
                break;
            case 3:
                l = 3;
                break;
            case 4:
                l = 4;
                break;
            default:
                break;
        }

        StarNewsShell.syncFontSizeToSdk(l);
    }

    public static void setItemClickable(boolean clickable) {
        try {
            // Builds a doBusiness command with the news media id and the flag as "true" or
            // "false"; exceptions from the resource lookup or the SDK are printed and swallowed.
            // setViewPagerScrollEnable and setVerticalMode use the same command shape.
            String mediaId = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.news2345_media_id);
            HashMap<String, String> keysMap = new HashMap<>();

            keysMap.put("mediaId", mediaId);
            keysMap.put("enable", String.valueOf(clickable));

            StarNewsShell.doBusiness("starnews://starnews/news/itemClickable", keysMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出帐号
     */
    public static void logout() {
        StarNewsShell.logout();
    }

    public static void setViewPagerScrollEnable(boolean enable) {
        try {
            String mediaId = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.news2345_media_id);
            HashMap<String, String> keysMap = new HashMap<>();
            keysMap.put("mediaId", mediaId);
            keysMap.put("enable", String.valueOf(enable));
            StarNewsShell.doBusiness("starnews://starnews/channel/viewpagerScrollEnable", keysMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取小视频列表Fragment
     *
     * @param isMainTab 该Fragment是否在主tab页使用
     */
    public static ContainerFragment getNewsListFragment(boolean isMainTab) {
        // The list comes from the small-video media id, and isMainTab is passed to the SDK
        // unchanged.
        String mediaId = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.news2345_small_video_media_id);
        return StarNewsShell.getNewsListFragment(mediaId, isMainTab);
    }

    /**
     * 获取信息流Fragment
     *
     */
    public static ContainerFragment getNewsFragmentForBrowser(ViewGroup parentView) {
        // Same ids as getNewsFragment but with the news media id, and the fragment is tied to the
        // given parent view.
        String mediaId = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.news2345_media_id);
        String mainId = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_baidu_main_id);
        String deputyId = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_baidu_sub_id);
        return StarNewsShell.getNewsFragmentForBrowser(parentView, mediaId, mainId, deputyId, 1);
    }

    private static void applyNewsPageSettings(Application application) {
        // Channel tab height is given in dp. The builder settings are fixed; the browser's live
        // state is pushed after build.
        StarNewsShell.getNewsPageSetings(application)
                .setChannelTabHeight(35)//调整顶部频道tab高度,单位是dp
                .setIsAddNewsListStatusHeight(false)//关闭资讯列表页的状态栏高度，让fragment贴顶展示
                .setmIsShowMobileDataUsageWarnDialog(true)
                .setmIsShowTabLinePagerIndicator(true)
                .setChannelSelectColor(PRIMARY_COLOR)
                .setmTabLinePagerIndicatorColor(PRIMARY_COLOR)
                .setNewsRefreshColor(PRIMARY_COLOR)
                .setWebProgressStartColor(PROGRESS_START_COLOR)
                .setWebProgressEndColor(PROGRESS_END_COLOR)
                .setNewsRefreshTipTextColor(PRIMARY_COLOR)
                .setChannelManagerEditorBtnColor(BUTTON_COLOR)
                .setChannelManagerCompleteBtnColor(BUTTON_COLOR)
                .setChannelManagerCurrItemColor(BUTTON_COLOR)
                .setWebProgressStartColor(PROGRESS_START_COLOR_ALT)
                .setWebProgressEndColor(PROGRESS_END_COLOR_ALT)
                .build();

        syncFontSize(BrowserSettings.getFontSizeLevel());
        // The night flag here is read from a stored preference that defaults to false, while the
        // listener's isNightMode asks NightModeUtils instead.
        setNightMode2(PreferenceUtils.getBoolean(CompatBrowser.getApplication(), "reader_mode_night_53", false));
        // Maps browser settings to the 1 off, 2 on, 3 Wi-Fi encoding, checking the on state first,
        // as the no-picture listener does.
        if (BrowserSettings.isNoPictureOn()) {
            setNoPicture(2);
        } else if (BrowserSettings.isNoPictureWifi()) {
            setNoPicture(3);
        } else {
            setNoPicture(1);
        }
    }

    /**
     * 设置上下滑
     */
    public static void setVerticalMode(boolean enable) {
        try {
            String mediaId = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.news2345_media_id);
            HashMap<String, String> keysMap = new HashMap<>();
            keysMap.put("mediaId", mediaId);
            keysMap.put("enable", String.valueOf(enable));
            StarNewsShell.doBusiness("starnews://starnews/news/vertical", keysMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 帐号登录
     *
     * @param phone  手机号
     * @param userId 帐号id
     */
    public static void login(String phone, String userId) {
        StarNewsShell.login(phone, userId);
    }

    /**
     * 帐号状态切换
     */
    public static void setAccountState(int state) {
        // state is handed to the SDK unchanged.
        StarNewsShell.setAccountState(state);
    }

}
