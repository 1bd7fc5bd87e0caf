/*
 * Shows a cached, possibly animated guide image over a parent layout for one of four guide kinds,
 * and removes it again. show() stores the kind and URL, then rejects a disallowed URL, an already
 * visible guide or a null parent. It inflates the container from a ViewStub and loads the cached
 * file into the GifView only if its MD5 matches the switch config. On failure it calls dismiss();
 * otherwise tryShow() checks the weakly held Activity and makes the container visible, writing
 * preferences and reports per kind. Clicking the image reports and opens the task center, while
 * the delete button and dismiss() hide the view, delete the cached file and stop the GIF.
 */
package com.veltetor.starunion.userguide;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.veltetor.R;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.FileMd5Util;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.base.widget.GifView;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.starunion.adswitch.AdSwitchManager;
import com.veltetor.starunion.adswitch.StarSwitchBean;
import com.veltetor.starunion.taskcenter.StarPicCacheHelper;
import com.veltetor.starunion.taskcenter.StarTaskCenterManager;
import com.veltetor.utils.DeeplinkHelper;
import com.veltetor.webframe.UrlUtils;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Description:启动引导页
 * 支持gif
 */
public class StarGuideController2 implements View.OnClickListener {


    /**
     * 普通的启动引导页
     */
    public static final int TYPE_GUIDE_PAGE = 1;
    /**
     * 现金引导页
     */
    public static final int TYPE_CASH_GUIDE_PAGE = 2;
    /**
     * 登录送金币用的气泡
     */
    public static final int TYPE_LOGIN_GOLD_IMG = 3;
    /**
     * 登录送金币用的引导页
     */
    public static final int TYPE_LOGIN_GOLD_GUIDE_IMG = 4;

    /**
     * id: R.id.star_guide_page_container
     */
    private View containerView;
    /**
     * id: R.id.star_guide_page_image_view
     */
    private GifView gifView;
    /**
     * id: R.id.star_guide_page_delete
     */
    private ImageView deleteButton;
    /**
     * 用于判断Activity是否存活
     */
    private WeakReference<Activity> activityRef;

    /**
     * Set at the start of every show() call, before any check, so even a rejected call replaces
     * the type later used by clicks and showGuideView().
     */
    private int guideType;
    private String imageUrl;

    /**
     * 隐藏并删除图片文件
     */
    private void hideAndDeleteImage() {
        // Hiding and file deletion happen only while the container is visible, so calling this on
        // a hidden container does nothing and keeps the cached file.
        if (containerView != null && isShowing()) {
            containerView.setVisibility(View.GONE);
            StarPicCacheHelper.deleteCachedPic(imageUrl);
        }
    }

    private boolean tryShow() {
        // activityRef is null until show() gets past its early checks, which counts as a dead
        // Activity here.
        if (!ActivityUtils.isActivityAlive(activityRef != null ? activityRef.get() : null)) {
            return false;
        }
        return showGuideView();
    }


    /**
     * 去启动的gif
     *
     * @return 是否成功去播放gif
     */
    public boolean show(Activity activity, ViewGroup parent, String imgUrl, int guideType) {
        this.guideType = guideType;
        this.imageUrl = imgUrl;
        //地址不允许
        if (!isUrlAllowed()) {
            return false;
        }
        //已经在显示
        if (isShowing()) {
            return false;
        }

        // parentView为空，直接返回失败
        if (parent == null) {
            return false;
        }

        // Held weakly so the controller does not keep the Activity alive; liveness is checked
        // again in tryShow() and onImageClicked().
        activityRef = new WeakReference<>(activity);
        // 绑定视图
        if (!bindViews(parent)) {
            return false;
        }

        boolean loadSuccess = false;

        try {
            File picFile = StarPicCacheHelper.getPicCacheFile(imageUrl);
            // The MD5 check runs first, so a missing or mismatched file is never handed to
            // loadGif; any exception on the way also counts as a failed load.
            loadSuccess = checkImageMd5(picFile, guideType) && gifView.loadGif(picFile);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!loadSuccess) {
            dismiss();
            return false;
        } else {
            // Returns false if the Activity has died since show() began or the container is
            // already visible.
            return tryShow();
        }
    }

    /**
     * 是否正在显示
     */
    public boolean isShowing() {
        return containerView != null && containerView.getVisibility() == View.VISIBLE;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.star_guide_page_image_view:
                //普通渠道，上报
                if (guideType == TYPE_GUIDE_PAGE) {
                    // Only the plain guide page reports here; onImageClicked() reports again for
                    // every kind.
                    StatisticsReporter2.reportEvent(new String[]{});
                }
                onImageClicked();
                break;
            case R.id.star_guide_page_delete:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 检查缓存文件的Md5与开关上的一致，防止图片错误
     */
    private boolean checkImageMd5(File file, int guideType) {
        if (file == null || !file.exists()) {
            return false;
        }

        String md5 = "";
        if (guideType == TYPE_LOGIN_GOLD_IMG) {
            StarSwitchBean.DataBean.FloatWindowSwitchBean switchBean = AdSwitchManager.getFloatWindowSwitch();
            if (switchBean == null) {
                return true;
            }
            md5 = switchBean.loginGetGoldImgMd5;
        } else if (guideType == TYPE_LOGIN_GOLD_GUIDE_IMG) {
            StarSwitchBean.DataBean.FloatWindowSwitchBean floatWindowSwitch = AdSwitchManager.getFloatWindowSwitch();
            if (floatWindowSwitch == null) {
                return true;
            }
            md5 = floatWindowSwitch.loginGetGoldGuideImgMd5;
        } else if (guideType == TYPE_CASH_GUIDE_PAGE) {
            StarSwitchBean.DataBean.TaskGuidePageSwitch pageSwitch = AdSwitchManager.getTaskGuidePageSwitch();
            if (pageSwitch == null) {
                return true;
            }
            md5 = pageSwitch.imgUrlMd5;
        }

        if (TextUtils.isEmpty(md5)) {
            return true;
        }

        // TextUtils.equals is an exact, case-sensitive string comparison.
        return TextUtils.equals(FileMd5Util.getFileMd5(file), md5);
    }

    /**
     * 绑定视图
     */
    private boolean bindViews(ViewGroup parent) {
        if (parent == null) {
            return false;
        }
        ViewStub stub = parent.findViewById(R.id.star_guide_container_stub);
        // After inflate() the stub is removed from its parent, so later calls skip inflating and
        // reuse the container already in the tree.
        if (stub != null && stub.getParent() != null) {
            stub.inflate();
        }
        containerView = parent.findViewById(R.id.star_guide_page_container);

        if (containerView == null) {
            return false;
        }

        gifView = containerView.findViewById(R.id.star_guide_page_image_view);
        deleteButton = containerView.findViewById(R.id.star_guide_page_delete);

        deleteButton.setOnClickListener(this);
        gifView.setOnClickListener(this);

        // The empty listener consumes clicks on the overlay so they do not reach the views beneath
        // it.
        containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防止点击事件传递下去
            }
        });
        return true;
    }

    /**
     * 隐藏并销毁
     */
    public void dismiss() {
        // Hiding comes first because file deletion depends on the container still being visible.
        hideAndDeleteImage();
        stopGif();
    }

    /**
     * 停止播放gif
     */
    private void stopGif() {
        if (gifView != null) {
            gifView.stop();
        }
    }

    private boolean isUrlAllowed() {
        return UrlUtils.isAllowedUrl(imageUrl);
    }

    /**
     * 点击图片
     */
    private void onImageClicked() {
        // If the Activity is gone the click is ignored and the guide stays up.
        if (!ActivityUtils.isActivityAlive(activityRef != null ? activityRef.get() : null)) {
            return;
        }
        // Login state only chooses which pair of events is reported; both branches then dismiss
        // and open the task center.
        if (!StarTaskCenterManager.getInstance().isUserLoggedIn()) {
            StatisticsReporter2.reportEvent(new String[]{});
            StatisticsReporter2.reportEvent(new String[]{});
        } else {
            StatisticsReporter2.reportEvent(new String[]{});
            StatisticsReporter2.reportEvent(new String[]{});

        }
        // Dismissed before navigating so the cached image is deleted and the GIF stopped even
        // though the screen changes.
        dismiss();
        DeeplinkHelper.openTaskCenterFromLogin(false);

    }


    /**
     * 显示布局
     */
    private boolean showGuideView() {
        if (containerView != null && !isShowing()) {
            if (guideType == TYPE_GUIDE_PAGE) {
                // 上报
                PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "star_guide_page_opened", true);
                StatisticsReporter2.reportEvent(new String[]{});

            } else if (guideType == TYPE_CASH_GUIDE_PAGE) {
                PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "star_cash_guide_page_opened", true);
            }
            if (guideType == TYPE_LOGIN_GOLD_IMG) {
                StatisticsReporter2.reportEvent(new String[]{});
            }
            if (guideType == TYPE_LOGIN_GOLD_GUIDE_IMG) {
                StatisticsReporter2.reportEvent(new String[]{});
            }

            // Visibility is set last, after the preference and reports, and is what isShowing()
            // later reads.
            containerView.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }


}
