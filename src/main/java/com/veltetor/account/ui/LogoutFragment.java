/*
 * Shows the signed-in user's avatar, nickname and bound phone, plus an optional gift row, an
 * optional star union row and a bottom text block, and offers sign-out from the title bar menu.
 * onCreateView binds the views, registers with AdSwitchManager and UserCenterManager, and both are
 * released in onDestroyView before the views are unbound. Each onResume reapplies night or day
 * styling, rereads account data, gift and star union state, and requests the bottom text again.
 * Network replies come back through static callbacks that hold the fragment weakly, and the bottom
 * text is cached in preferences as the fallback. Confirming sign-out clears account state in
 * several SDKs and preferences, posts bus events, launches AccountLauncher and finishes the
 * activity.
 */
package com.veltetor.account.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.veltetor.R;
import com.veltetor.account.AccountLauncher;
import com.veltetor.account.util.NicknameUtils;
import com.veltetor.account.session.AccountManager;
import com.veltetor.account.model.UserCenterPageTextBean;
import com.veltetor.account.view.CircleImageView;
import com.veltetor.base.BaseFragment;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.base.statistics.PageStatTracker;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.ImageLoader;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.base.util.StringUtils;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.homepages.weatherad.model.WeatherADNetDataBean;
import com.veltetor.module.novel.NovelAccountEvent;
import com.veltetor.module.sdknews.SdkNewsHelper;
import com.veltetor.planetsdk.PlanetSDKHelper;
import com.veltetor.search.searchengine.SearchHelper;
import com.veltetor.starunion.adswitch.StarSwitchBean;
import com.veltetor.starunion.adswitch.StarSwitchHelper;
import com.veltetor.starunion.adswitch.StarSwitchObserver;
import com.veltetor.usercenter.ICustomUserChangeCallBack;
import com.veltetor.utils.DeeplinkHelper;
import com.veltetor.utils.BrowserApi;
import com.veltetor.utils.StatusBarUtils;
import com.veltetor.utils.eventmodel.LoginEvent;
import com.veltetor.view.TitleBarLayout;
import com.veltetor.webframe.BrowserSettings;
import com.veltetor.widget.CustomDialog;
import com.veltetor.widget.CustomToast;
import com.lzy.okgo.model.Response;
import com.usercenter2345.UserCenterSDK;
import com.we.config.BusinessConfig;

import java.lang.ref.WeakReference;
import java.util.List;

import network.http.request.callback.BaseJsonCallback;
import com.veltetor.homepages.weather.WeatherPresenter;
import com.veltetor.starunion.adswitch.AdSwitchManager;
import com.veltetor.starunion.userguide.UserGuideManager;
import com.veltetor.usercenter.UserCenterManager;

/**
 * 退出登录页
 */
public class LogoutFragment extends BaseFragment implements StarSwitchObserver {

    //是否需要拼装url
    public static final String ARG_NEED_GENERATE_URL = "arg_is_need_generate_url";

    /**
     * Placeholder whose height is set to the status bar height in onCreateView and whose color is
     * set in initNightMode.
     */
    @BindView(R.id.immersion_bar_stub_login_out)
    View mImmersionBarStub;

    @BindView(R.id.titlebar)
    TitleBarLayout mTitleBarLayout;

    @BindView(R.id.top_shadow)
    View mViewShadow;

    @BindView(R.id.userinfo_avatar_bar)
    LinearLayout mUserAvatarBar;

    @BindView(R.id.userinfo_avatar_img)
    CircleImageView mUserAvatarImg;

    @BindView(R.id.userinfo_avatar_text)
    TextView mUserAvatarText;

    @BindView(R.id.userinfo_avatar_arrow)
    ImageView mUserAvatarArrow;

    @BindView(R.id.userinfo_nickname_bar)
    LinearLayout mUserNicknameBar;

    @BindView(R.id.userinfo_nickname_text)
    TextView mUserNicknameText;

    @BindView(R.id.userinfo_nickname_value)
    TextView mUserNicknameValue;

    @BindView(R.id.userinfo_nickname_arrow)
    ImageView mUserNicknameArrow;

    @BindView(R.id.userinfo_phone_bar)
    LinearLayout mUserPhoneBar;

    @BindView(R.id.userinfo_phone_text)
    TextView mUserPhoneText;

    @BindView(R.id.userinfo_phone_value)
    TextView mUserPhoneValue;

    @BindView(R.id.userinfo_phone_arrow)
    ImageView mUserPhoneArrow;

    @BindView(R.id.rel_star_union)
    RelativeLayout mRelStarUnion;

    @BindView(R.id.view_divider2)
    View mTvDivider2;

    @BindView(R.id.tv_star_union_left)
    TextView mTvStarUnionLeft;

    @BindView(R.id.tv_star_union_right)
    TextView mTvStarUnionRight;

    @BindView(R.id.iv_star_union_arrow)
    ImageView mIvStarUnionArrow;

    @BindView(R.id.iv_star_union)
    ImageView mIvStarUnion;

    /**
     * Both short divider lines, recolored together in initNightMode.
     */
    @BindViews({R.id.line_short_1, R.id.line_short_2})
    List<View> mShortLines;

    @BindView(R.id.layout_gift)
    RelativeLayout mLayoutGift;

    @BindView(R.id.scroll_layout)
    ScrollView mScrollRoot;

    @BindView(R.id.view_divider1)
    View mTvDivider1;

    @BindView(R.id.img_gift)
    ImageView mImgGift;

    @BindView(R.id.tv_gift)
    TextView mTvGift;

    @BindView(R.id.img_gift_arrow)
    ImageView mImgGiftArrow;

    @BindView(R.id.tv_user_center_page_text)
    TextView mUserCenterPageText;

    /**
     * Set in onCreateView and used in onDestroyView; ButterKnife nulls the bound fields when
     * unbinding, which is why the callbacks null-check views.
     */
    Unbinder unbinder;
    /**
     * Target of the gift row click. It stays empty until WeatherAdCallback delivers a non-empty
     * url, so a click before then only shows a toast.
     */
    private String activeUrl;

    public static LogoutFragment newInstance() {
        LogoutFragment fragment = new LogoutFragment();
        return fragment;
    }

    /**
     * 设置活动的url
     */
    public void setActiveUrl(String activeUrl) {
        // Called by WeatherAdCallback when a reply carries a url; each call overwrites the earlier
        // value.
        this.activeUrl = activeUrl;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_logout, container, false);
        // Must run before initView and any other use of the bound fields, since they are null
        // until binding.
        unbinder = ButterKnife.bind(this, root);

        // While registered, ad switch changes reach update(), which refreshes only the star union
        // row.
        AdSwitchManager.getInstance().registerObserver(this);

        // Shows the cached bottom text right away, before refreshViews starts a network request
        // for a newer one.
        initView();

        StatusBarUtils.setViewHeightToStatusBar(mImmersionBarStub);

        // Paired with unregisterCallback in onDestroyView, so changes stop reaching this
        // page once its views are destroyed.
        UserCenterManager.getInstance().registerCallback(userChangeCallback);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Observer and callback are removed before unbinder.unbind(), so no late notification
        // reaches the nulled views.
        AdSwitchManager.getInstance().unregisterObserver(this);

        UserCenterManager.getInstance().unregisterCallback(userChangeCallback);
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so edits made in the avatar, nickname or phone screens opened
        // below, and night mode switches, show up when the user returns.
        refreshViews();
        // Page exposure event, sent once per resume.
        StatisticsReporter.report(PropEvent.ofEventId("show").type("userinfo").pageName("userinfo"));
    }

    @OnClick({R.id.userinfo_avatar_bar})
    public void onUserAvatarClick() {
        // Opens the avatar editor; the new avatar arrives through onAvatarChanged or the next
        // refreshViews on resume.
        UserCenterSDK.getInstance().toChangeAvatar(getActivity());
        StatisticsReporter2.onEvent("userinfo_avatar_click");
        StatisticsReporter.report(PropEvent.ofEventId("click").type("userinfo").pageName("userinfo").position("avatar"));
    }

    @OnClick({R.id.userinfo_nickname_bar})
    public void onUserNicknameClick() {
        UserCenterSDK.getInstance().toModifyNicknameActivity();
        StatisticsReporter2.onEvent("userinfo_nickname_click");
        StatisticsReporter.report(PropEvent.ofEventId("click").type("userinfo").pageName("userinfo").position("nickname"));
    }

    @OnClick({R.id.userinfo_phone_bar})
    public void onUserPhoneClick() {
        UserCenterSDK.getInstance().toBindPhoneActivity(getActivity());
        StatisticsReporter2.onEvent("userinfo_bindnumber_click");
        StatisticsReporter.report(PropEvent.ofEventId("click").type("userinfo").pageName("userinfo").position("bindnumber"));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached here because onCreateView has already bound mRelStarUnion and
        // mLayoutGift.
        setStarUnionClickListener();
        setGiftClickListener();
    }

    /**
     * Night styling is applied first; then the data rows are refilled from current state, and a
     * new bottom text request is sent on each call.
     */
    private void refreshViews() {
        boolean isNight = BrowserSettings.getInstance().isNightMode();
        initNightMode(isNight);
        updateUserInfo();
        updateGift();
        updateStarUnion();
        loadUserCenterText();
    }

    /**
     * Registered with UserCenterManager while the view exists. Each handler returns early when the
     * fragment is not alive and null-checks its view; email and password changes are ignored
     * because this page shows neither.
     */
    ICustomUserChangeCallBack userChangeCallback = new ICustomUserChangeCallBack() {
        @Override
        public void onNicknameChanged(String nickname) {
            if (!ActivityUtils.isAlive(LogoutFragment.this)) {
                return;
            }
            if (mUserNicknameValue != null) {
                mUserNicknameValue.setText(NicknameUtils.formatNickname(nickname));
            }
        }

        @Override
        public void onPhoneChanged(String phoneNumber) {
            if (!ActivityUtils.isAlive(LogoutFragment.this)) {
                return;
            }
            if (mUserPhoneValue != null) {
                // An empty number shows the phone_unbind text rather than a blank value, matching
                // updateUserInfo.
                if (TextUtils.isEmpty(phoneNumber)) {
                    mUserPhoneValue.setText(R.string.phone_unbind);
                } else {
                    mUserPhoneValue.setText(StringUtils.formatPhoneNumber(phoneNumber));
                }
            }
        }

        @Override
        public void onAvatarChanged(String url) {
            if (!ActivityUtils.isAlive(LogoutFragment.this)) {
                return;
            }
            if (mUserAvatarImg != null) {
                loadAvatar(url);
            }
        }

        @Override
        public void onEmailChanged(String email) {

        }

        @Override
        public void onPasswordChanged() {

        }
    };

    /**
     * The default drawable follows night mode and doubles as the placeholder passed to
     * ImageLoader; an empty url sets it directly without a load.
     */
    private void loadAvatar(String url) {
        int defaultAvatar = BrowserSettings.getInstance().isNightMode() ? R.drawable.menu_personal_signin_night : R.drawable.menu_personal_signin;
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance(getActivity()).loadImage(url, mUserAvatarImg, defaultAvatar);
        } else {
            mUserAvatarImg.setImageResource(defaultAvatar);
        }
    }

    /**
     * 更新明星联盟
     */
    private void updateStarUnion() {
        // A null model or any status other than 1 hides the row; for example status 0 sets it to
        // GONE.
        StarSwitchBean.DataBean.PersonalCenterSwitchBean model = StarSwitchHelper.getPersonalCenterSwitch();
        boolean isOpen = model == null ? false : model.status == 1;
        if (isOpen) {
            // Sent each time the row is found open, so once per resume and once per update() call.
            StatisticsReporter2.onEvent(new String[]{"entry_personal_appear"});
            // Visibility is only written when it differs from the current state.
            if (mRelStarUnion.getVisibility() != View.VISIBLE) {
                mRelStarUnion.setVisibility(View.VISIBLE);
            }
            String iconUrl = model.imgUrl;
            if (TextUtils.isEmpty(iconUrl)) {
                mIvStarUnion.setImageResource(R.drawable.usercenter_bonus);
            } else {
                // Loads with the application context; usercenter_bonus is shown until the image
                // arrives.
                ImageLoader.getInstance(CompatBrowser.getApplication()).loadImage(iconUrl, mIvStarUnion, R.drawable.usercenter_bonus);
            }

            String title = model.title;
            if (TextUtils.isEmpty(title)) {
                mTvStarUnionLeft.setText(R.string.star_text_do_task);
            } else {
                mTvStarUnionLeft.setText(title);
            }
            // The subtitle has no fallback text, unlike the title above.
            mTvStarUnionRight.setText(model.subTitle);
        } else {
            if (mRelStarUnion.getVisibility() != View.GONE) {
                mRelStarUnion.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 加载用户中心底部文案
     */
    private void loadUserCenterText() {
        // A new callback is made for each request; it holds the fragment weakly so a pending reply
        // does not keep a destroyed page alive.
        BrowserApi.requestCentralPageText(new UserCenterTextCallback(this));
    }

    /**
     * Turns the bottom text reply into one newline-joined string, or falls back to the cached or
     * default text.
     */
    private static class UserCenterTextCallback extends BaseJsonCallback<UserCenterPageTextBean> {

        WeakReference<LogoutFragment> weakFragment;

        public UserCenterTextCallback(LogoutFragment fragment) {
            this.weakFragment = new WeakReference<>(fragment);
        }

        @Override
        public void onSuccess(Response<UserCenterPageTextBean> response) {
            super.onSuccess(response);
            // May be null once the fragment has been collected.
            LogoutFragment fragment = weakFragment.get();

            try {
                UserCenterPageTextBean userCenterPageTextBean = response.body();
                // Falls back when the body is missing, stat is not 1, data is missing, or the text
                // array is null or empty.
                if (userCenterPageTextBean == null || userCenterPageTextBean.stat != 1 || userCenterPageTextBean.data == null || userCenterPageTextBean.data.userCenterText == null || userCenterPageTextBean.data.userCenterText.length == 0) {
                    showDefaultUserCenterText(fragment);
                } else if (userCenterPageTextBean.data.userCenterText.length == 1 && TextUtils.isEmpty(userCenterPageTextBean.data.userCenterText[0])) {
                    showDefaultUserCenterText(fragment);
                } else {
                    if (!ActivityUtils.isAlive(fragment)) {
                        return;
                    }
                    // Entries are joined with newlines, none after the last; for example ["a",
                    // "b"] becomes "a\nb" and ["a"] stays "a".
                    StringBuilder info = new StringBuilder();
                    for (int i = 0; i < userCenterPageTextBean.data.userCenterText.length; i++) {
                        if (0 != i) {
                            info.append("\n");
                        }
                        info.append(userCenterPageTextBean.data.userCenterText[i]);
                    }

                    if (fragment.mUserCenterPageText != null) {
                        fragment.mUserCenterPageText.setText(info);
                    }
                    // Cached under the key that initView and showDefaultUserCenterText read; the
                    // early return above means this is only written while the fragment is alive.
                    PreferenceUtils.putString(CompatBrowser.getApplication(), "user_center_bottom_text", info.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                showDefaultUserCenterText(fragment);
            }
        }
    }

    /**
     * 显示用户中心底部默认文案
     */
    private static void showDefaultUserCenterText(LogoutFragment fragment) {
        // Reads the last cached server text and uses the user_center_text resource only when
        // nothing has been cached yet.
        if (!ActivityUtils.isAlive(fragment)) {
            return;
        }

        String info = PreferenceUtils.getString(CompatBrowser.getApplication(), "user_center_bottom_text", ResourceUtils.getString(CompatBrowser.getApplication(), R.string.user_center_text));
        if (fragment.mUserCenterPageText != null) {
            fragment.mUserCenterPageText.setText(info);
        }
    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo() {
        // Empty nickname clears the value; otherwise it is shown after
        // NicknameUtils.formatNickname.
        String nickName = AccountManager.getInstance().getNickname();
        if (TextUtils.isEmpty(nickName)) {
            mUserNicknameValue.setText("");
        } else {
            mUserNicknameValue.setText(NicknameUtils.formatNickname(nickName));
        }

        String mobile = AccountManager.getInstance().getPhone();
        // The stored avatar is loaded only when the phone is non-empty and not the literal string
        // "null"; otherwise the not-signed-in drawable for the current mode is shown.
        if (!TextUtils.isEmpty(mobile)
                && !TextUtils.equals(mobile, "null")) {
            String avatar = AccountManager.getInstance().getAvatar();
            loadAvatar(avatar);
        } else {
            int defaultAvatar = BrowserSettings.getInstance().isNightMode() ? R.drawable.menu_personal_notsignin_night : R.drawable.menu_personal_notsignin;
            mUserAvatarImg.setImageResource(defaultAvatar);
        }

        String phoneNumber = AccountManager.getInstance().getPhone();
        // Same phone rule as onPhoneChanged: empty shows phone_unbind, anything else is formatted
        // by StringUtils.formatPhoneNumber.
        if (TextUtils.isEmpty(phoneNumber)) {
            mUserPhoneValue.setText(R.string.phone_unbind);
        } else {
            mUserPhoneValue.setText(StringUtils.formatPhoneNumber(phoneNumber));
        }
    }

    /**
     * 判断是否有礼包
     */
    private boolean hasGiftData() {
        // Reads the static WeatherPresenter.adData; true only when both duiba and duiba.data are
        // present.
        if (WeatherPresenter.adData != null) {
            if (WeatherPresenter.adData.duiba != null && WeatherPresenter.adData.duiba.data != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * 更新礼包栏目
     */
    private void updateGift() {
        boolean isOpenGift = hasGiftData();
        if (isOpenGift) {
            mLayoutGift.setVisibility(View.VISIBLE);
            // The row becomes visible before the reply arrives; the reply only fills activeUrl, so
            // an early click shows the toast.
            BrowserApi.requestWeather(isOpenGift, "400-0", new WeatherAdCallback(this));
        } else {
            // Hiding the row leaves activeUrl holding any earlier value.
            mLayoutGift.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the gift url from the reply into the fragment, which is held weakly.
     */
    private static class WeatherAdCallback extends BaseJsonCallback<WeatherADNetDataBean> {

        WeakReference<LogoutFragment> weakFragment;

        public WeatherAdCallback(LogoutFragment fragment) {
            this.weakFragment = new WeakReference<>(fragment);
        }

        @Override
        public void onSuccess(Response<WeatherADNetDataBean> response) {
            super.onSuccess(response);

            WeatherADNetDataBean weatherADNetDataBean = response.body();
            // Only a non-empty duiba url updates activeUrl; any other reply leaves it unchanged,
            // and a collected fragment is skipped.
            if (weatherADNetDataBean != null) {
                if ((weatherADNetDataBean.duiba != null && weatherADNetDataBean.duiba.data != null && !TextUtils.isEmpty(weatherADNetDataBean.duiba.data.url))) {
                    LogoutFragment fragment = weakFragment.get();
                    if (fragment != null) {
                        fragment.setActiveUrl(weatherADNetDataBean.duiba.data.url);
                    }
                }
            }
        }
    }

    /**
     * 设置礼包栏目点击事件
     */
    private void setGiftClickListener() {
        mLayoutGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is reported before the url check, so it is counted even when only the
                // toast appears.
                StatisticsReporter2.onClickEvent("click_operation");
                // 打开活动页面
                if (!TextUtils.isEmpty(activeUrl)) {
                    // Hands the activity url to SearchHelper.finishWithUrl together with the
                    // hosting activity.
                    SearchHelper.finishWithUrl(getActivity(), activeUrl);
                } else {
                    CustomToast.show(CompatBrowser.getApplication(), R.string.no_active);
                }
            }
        });
    }

    /**
     * 设置明星联盟点击事件
     */
    private void setStarUnionClickListener() {
        mRelStarUnion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsReporter2.onEvent("entry_personal_click");
                Activity mActivity = getActivity();
                // Ignores clicks while detached or while the activity is finishing, then filters
                // fast repeat clicks, before opening the task center.
                if (!isAdded() || mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                if (ActivityUtils.isFastDoubleClick()) {
                    return;
                }
                DeeplinkHelper.openTaskCenterFromLogin(false);
            }
        });
    }

    /**
     * Every styled view gets one of two resources picked by isNight. The scroll root and bottom
     * text share B031/B030 so the text block blends with the page.
     */
    private void initNightMode(boolean isNight) {
        mTitleBarLayout.setNightMode(isNight);
        mViewShadow.setSelected(isNight);
        mScrollRoot.setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), isNight ? R.color.B031 : R.color.B030));
        mUserCenterPageText.setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), isNight ? R.color.B031 : R.color.B030));

        mLayoutGift.setBackgroundResource(isNight ? R.drawable.item_bg_night_selector : R.drawable.item_bg_normal_selector);
        mTvDivider1.setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), isNight ? R.color.B041 : R.color.B040));
        mTvGift.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), isNight ? R.color.C011 : R.color.C010));
        mImgGiftArrow.setImageResource(isNight ? R.drawable.list_arrow_go_night : R.drawable.list_arrow_go);

        mRelStarUnion.setBackgroundResource(isNight ? R.drawable.item_bg_night_selector : R.drawable.item_bg_normal_selector);
        mTvDivider2.setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), isNight ? R.color.B041 : R.color.B040));
        mTvStarUnionLeft.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), isNight ? R.color.C011 : R.color.C010));
        mIvStarUnionArrow.setImageResource(isNight ? R.drawable.list_arrow_go_night : R.drawable.list_arrow_go);

        mUserNicknameValue.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), isNight ? R.color.C031 : R.color.C030));
        mUserPhoneValue.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), isNight ? R.color.C031 : R.color.C030));
        mUserAvatarArrow.setImageResource(isNight ? R.drawable.list_arrow_go_night : R.drawable.list_arrow_go);
        mUserNicknameArrow.setImageResource(isNight ? R.drawable.list_arrow_go_night : R.drawable.list_arrow_go);
        mUserPhoneArrow.setImageResource(isNight ? R.drawable.list_arrow_go_night : R.drawable.list_arrow_go);

        mUserAvatarBar.setBackgroundResource(isNight ? R.drawable.item_bg_night_selector : R.drawable.item_bg_normal_selector);
        mUserNicknameBar.setBackgroundResource(isNight ? R.drawable.item_bg_night_selector : R.drawable.item_bg_normal_selector);
        mUserPhoneBar.setBackgroundResource(isNight ? R.drawable.item_bg_night_selector : R.drawable.item_bg_normal_selector);
        mUserAvatarText.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), isNight ? R.color.C011 : R.color.C010));
        mUserNicknameText.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), isNight ? R.color.C011 : R.color.C010));
        mUserPhoneText.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), isNight ? R.color.C011 : R.color.C010));
        // Guarded so the loop is skipped if the list is null or empty.
        if (mShortLines != null && !mShortLines.isEmpty()) {
            for (View mLine : mShortLines) {
                mLine.setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), isNight ? R.color.B041 : R.color.B040));
            }
        }
        // The status bar stub is tinted with B010 and told the current mode.
        StatusBarUtils.setBackgroundColorRes(mImmersionBarStub, R.color.B010, isNight);
    }

    private void initView() {
        // Sets only the title bar's initial mode; refreshViews reapplies night styling to every
        // view on resume.
        mTitleBarLayout.setNightMode(BrowserSettings.getInstance().isNightMode());
        mTitleBarLayout.setTitle(R.string.personal_login_text);
        mTitleBarLayout.setRightMenuTitle(R.string.exit_account);
        mTitleBarLayout.setSplitLineShow(false);
        mTitleBarLayout.setRightMenuShow(true);
        // Opens a confirm dialog for sign-out; nothing happens when the fragment has no activity.
        mTitleBarLayout.setRightMenuClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Final so the dialog's own listeners can dismiss it.
                final CustomDialog dialog;
                if (getActivity() != null) {
                    dialog = new CustomDialog(getActivity());
                    dialog.show();
                    dialog.setMessage(getResources().getString(R.string.exit_desp));
                    dialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Confirm clears sign-in state in this order: account manager, user
                            // guide, user center, planet SDK, news SDK, pass id, then stored
                            // preference keys.
                            StatisticsReporter2.onClickEvent("logout");
                            AccountManager.getInstance().logout();
                            UserGuideManager.getInstance().reset();
                            UserCenterManager.logout();
                            PlanetSDKHelper.getInstance().logout2();
                            SdkNewsHelper.logout();
                            BusinessConfig.setPassId(null);
                            PreferenceUtils.remove(CompatBrowser.getApplication(), "Avator");
                            PreferenceUtils.remove(CompatBrowser.getApplication(), "browser_sign_out");
                            // Flag left set so a later reader knows local storage must be set
                            // again after sign-out.
                            PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "sp_key_need_set_local_storage", true);
                            // Posts events on the shared bus so subscribers elsewhere can react to
                            // the sign-out.
                            BusProvider.getInstance().post(new NovelAccountEvent(1));
                            BusProvider.getInstance().post(new LoginEvent(2));
                            PageStatTracker.onEvent("quitokPct");

                            // A launch failure is only logged, so the dialog is still dismissed
                            // and the activity still finishes.
                            try {
                                AccountLauncher.getInstance().launch(getActivity(), null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            getActivity().finish();
                            // The done event is sent after the finish request; finish() does not
                            // stop the rest of this method.
                            StatisticsReporter.report(PropEvent.ofEventId("done").type("logout"));
                        }
                    });
                    dialog.setCancelText(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.cancel));
                    dialog.setConfirmText(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.exit));

                    // Reports the click on the sign-out menu when the dialog opens, separate from
                    // the done event sent on confirm.
                    StatisticsReporter.report(PropEvent.ofEventId("click").type("logout").pageName("userinfo").position("logout"));
                }
            }
        });

        // Shows the cached text, or the resource default, until the network reply replaces it.
        String info = PreferenceUtils.getString(CompatBrowser.getApplication(), "user_center_bottom_text", ResourceUtils.getString(CompatBrowser.getApplication(), R.string.user_center_text));
        mUserCenterPageText.setText(info);
    }

    /**
     * StarSwitchObserver callback from AdSwitchManager; only the star union row is refreshed.
     */
    @Override
    public void update() {
        updateStarUnion();
    }
}
