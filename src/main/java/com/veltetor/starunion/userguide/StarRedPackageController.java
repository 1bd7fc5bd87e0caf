/*
 * Controls a red-packet banner for a browser screen, reached through a weakly held
 * RedPacketHolder. scheduleTimeout() posts a one-time delayed task on the main thread using the
 * switch interval; when it fires it sets timeoutReached and asks a logged-in holder to show its
 * guide. attach() does nothing before that timeout; afterwards it reads the image URL from the
 * float-window switch and checks the cached image's MD5. It then inflates the container, loads the
 * cached bitmap and shows the banner if the holder allows. release(), called on close and on a
 * click with network, hides the banner, deletes the cached image and recycles the bitmap.
 */
package com.veltetor.starunion.userguide;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.veltetor.BrowserActivity;
import com.veltetor.R;
import com.veltetor.account.session.AccountManager;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.FileMd5Util;
import com.veltetor.base.util.NetworkUtils2;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.planetsdk.PlanetSDKHelper;
import com.veltetor.starunion.adswitch.AdSwitchManager;
import com.veltetor.starunion.adswitch.StarSwitchBean;
import com.veltetor.starunion.taskcenter.StarPicCacheHelper;
import com.veltetor.usercenter.LoginCallback;
import com.veltetor.usercenter.UserCenterManager;
import com.veltetor.utils.DeeplinkHelper;
import com.veltetor.widget.CustomToast;
import com.usercenter2345.library1.model.User;

import java.io.File;
import java.lang.ref.WeakReference;

public class StarRedPackageController implements View.OnClickListener {
    private ImageView packageImage;
    private ImageView deleteButton;
    private View containerView;

    /**
     * Weak so the controller does not keep the holder alive; every use checks for null first.
     */
    private WeakReference<BrowserActivity.RedPacketHolder> browserRef;

    private String imageUrl;
    private String jumpUrl;
    /**
     * Owned here and recycled by release(), which hides the container before recycling.
     */
    private Bitmap bitmap;

    /**
     * Set by attach() once the timeout has passed and cleared when the banner appears;
     * showOnMainThread() acts only while it is true.
     */
    private boolean shouldShow = false;
    /**
     * Never reset, so isShown() stays true for the life of this controller once the banner has
     * appeared.
     */
    private boolean hasShown = false;
    /**
     * Together with timeoutReached this makes scheduleTimeout() one-shot; neither flag is ever
     * reset.
     */
    private boolean delayScheduled = false;
    private boolean timeoutReached = false;

    /**
     * Bound to the main looper so the timeout task and posted show requests run on the UI thread
     * whatever thread calls in.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Set before the holder check, so attach() can proceed later even if the holder was
            // gone or logged out when the timer fired.
            timeoutReached = true;
            BrowserActivity.RedPacketHolder browser = browserRef != null ? browserRef.get() : null;
            if (browser != null && browser.isLoggedIn()) {
                browser.showGuide();
            }
        }
    };

    public StarRedPackageController(BrowserActivity.RedPacketHolder browser) {
        this.browserRef = new WeakReference<>(browser);
    }

    private boolean bindViews(ViewGroup parent) {
        if (parent == null) {
            return false;
        }

        ViewStub stub = parent.findViewById(R.id.star_red_package_container_stub);
        if (stub != null && stub.getParent() != null) {
            stub.inflate();
        }

        containerView = parent.findViewById(R.id.star_red_package_container);
        if (containerView == null) {
            return false;
        }

        packageImage = containerView.findViewById(R.id.star_red_package_image_view);
        deleteButton = containerView.findViewById(R.id.star_red_package_delete);
        deleteButton.setOnClickListener(this);
        packageImage.setOnClickListener(this);

        // 拦截点击，防止传递到下层
        containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return true;
    }

    private void tryShow() {
        BrowserActivity.RedPacketHolder browser = browserRef != null ? browserRef.get() : null;
        // If any condition fails the banner stays bound but hidden, with the bitmap loaded, until
        // release().
        if (browser != null && browser.isLoggedIn() && browser.canShowGuide()) {
            showBanner();
        }
    }

    private void hideAndClear() {
        if (containerView != null && isVisible()) {
            containerView.setVisibility(View.GONE);
            StarPicCacheHelper.deleteCachedPic(imageUrl);
        }
    }

    private void onPackageClicked() {
        BrowserActivity.RedPacketHolder browser = browserRef != null ? browserRef.get() : null;
        if (browser == null || !browser.isLoggedIn()) {
            return;
        }

        // Without network a toast is shown and the banner stays up.
        if (!NetworkUtils2.isNetworkAvailable(CompatBrowser.getApplication())) {
            CustomToast.show(CompatBrowser.getApplication(),
                    ResourceUtils.getString(CompatBrowser.getApplication(), R.string.star_red_package_fail_no_net));
            return;
        }

        // Released before navigating or starting login, so the banner is gone whichever path
        // follows.
        release();


        // A bound phone goes straight to the task center; otherwise login starts and the callback
        // opens the task center only on success.
        if (AccountManager.getInstance().hasBoundPhone()) {
            DeeplinkHelper.openTaskCenterFromLogin(false);
        } else {
            UserCenterManager.getInstance().toLogin(true,
                    new LoginCallback("ld_login_redBag") {
                        @Override
                        protected void onLoginSuccess(String section, User user, int redirectTocode) {
                            DeeplinkHelper.openTaskCenterFromLogin(!PlanetSDKHelper.isDevBuild);
                            StatisticsReporter2.reportEvent(new String[]{});
                            //登录成功
                            StatisticsReporter.reportProp(PropEvent.ofEventId("loginsuc")
                                    .type("login")
                                    .pageName("redpocket"));
                        }
                    });
            // These reports mark the start of login; the callback's reports mark its success.
            StatisticsReporter.reportProp(PropEvent.ofEventId("click")
                    .type("login")
                    .pageName("redpocket"));
            StatisticsReporter2.reportEvent(new String[]{});
        }
    }

    /**
     * Fails on a missing switch or empty jump or image URL. The fields are set before the MD5
     * check, so a mismatch still leaves them updated. An empty imgMd5 passes without hashing;
     * otherwise the cached file's MD5 must equal it exactly.
     */
    private boolean loadSwitchConfig() {
        StarSwitchBean.DataBean.FloatWindowSwitchBean switchBean = AdSwitchManager.getFloatWindowSwitch();
        if (switchBean == null
                || TextUtils.isEmpty(switchBean.jumpUrl)
                || TextUtils.isEmpty(switchBean.imgUrl)) {
            return false;
        }

        this.jumpUrl = switchBean.jumpUrl;
        this.imageUrl = switchBean.imgUrl;
        if (TextUtils.isEmpty(switchBean.imgMd5)) {
            return true;
        }

        File picFile = StarPicCacheHelper.getPicCacheFile(imageUrl);
        return TextUtils.equals(FileMd5Util.getFileMd5(picFile), switchBean.imgMd5);
    }

    // 回收图片
    private void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    private void showBanner() {
        if (containerView != null && !isVisible()) {
            // The show time is recorded only when the banner actually turns visible, not when it
            // is merely requested.
            RedPackageDataManager.getInstance().recordMyMenuShowTime();
            containerView.setVisibility(View.VISIBLE);
            StatisticsReporter2.reportEvent(new String[]{});
            // Clearing shouldShow stops showOnMainThread() from asking the holder to show again.
            shouldShow = false;
            hasShown = true;

            StatisticsReporter.reportProp(PropEvent.ofEventId("show").type("redpocket"));
        }
    }


    public boolean isTimeout() {
        return timeoutReached;
    }


    public boolean isVisible() {
        return containerView != null && containerView.getVisibility() == View.VISIBLE;
    }

    public void showOnMainThread() {
        BrowserActivity.RedPacketHolder browser = browserRef != null ? browserRef.get() : null;
        // Checked on the calling thread; the posted task checks login again because it may change
        // before the task runs.
        if (shouldShow && browser != null && browser.isLoggedIn()) {
            final BrowserActivity.RedPacketHolder target = browser;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (target != null && target.isLoggedIn()) {
                        target.showGuide();
                    }
                }
            });
        }
    }

    public void scheduleTimeout() {
        if (delayScheduled || timeoutReached) {
            return;
        }

        delayScheduled = true;
        StarSwitchBean.DataBean.FloatWindowSwitchBean switchBean = AdSwitchManager.getFloatWindowSwitch();
        // A missing switch or non-positive interval leaves 0, so the task runs on the next
        // main-loop pass; an interval of 5 gives a 5000 ms delay.
        int timeoutSeconds = 0;
        if (switchBean != null && switchBean.interval > 0) {
            timeoutSeconds = switchBean.interval;
        }

        // Removing any pending copy keeps at most one timeout task queued.
        mainHandler.removeCallbacks(timeoutTask);
        mainHandler.postDelayed(timeoutTask, timeoutSeconds * 1000);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.star_red_package_delete:
                StatisticsReporter2.reportEvent(new String[]{});

                StatisticsReporter.reportProp(PropEvent.ofEventId("click").type("redpocket").position("close"));
                release();
                break;

            case R.id.star_red_package_image_view:
                StatisticsReporter2.reportEvent(new String[]{});

                StatisticsReporter.reportProp(PropEvent.ofEventId("click").type("redpocket").position(""));
                onPackageClicked();
                break;

            default:
                break;
        }
    }

    public void attach(ViewGroup parent) {
        if (!loadSwitchConfig() || isVisible()) {
            return;
        }
        // Before the timeout fires nothing is bound or marked, even when the config is valid.
        if (!isTimeout()) {
            return;
        }
        // Set before the parent and binding checks, so a later showOnMainThread() still asks the
        // holder to show even if this call could not bind.
        shouldShow = true;
        if (parent == null) {
            return;
        }
        if (!bindViews(parent)) {
            return;
        }

        bitmap = StarPicCacheHelper.loadCachedBitmap(imageUrl);
        // Without a cached bitmap release() runs and the banner is not shown.
        if (bitmap == null) {
            release();
            return;
        }

        packageImage.setImageBitmap(bitmap);

        tryShow();
    }

    public boolean isShown() {
        return hasShown;
    }

    /**
     * Safe to call repeatedly: a second call finds the container hidden and the bitmap already
     * null.
     */
    public void release() {
        hideAndClear();
        recycleBitmap();
    }
}
