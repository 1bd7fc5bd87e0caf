/*
 * Shows a full-screen operational image ad over the activity's parent view. showAd first runs
 * prepareAds, which walks the stored insert-screen entries. It keeps those whose display window
 * contains the current time and whose cached image matches its MD5, re-downloads or deletes the
 * rest, and picks one valid entry at random. showAd then inflates the container, loads the image
 * into the GifView, starts an enlarge animation and posts MSG_SHOW; handling that message attaches
 * the view and reports exposure. When the animation ends, the close button is made visible. A tap
 * on the image opens the link according to its request type, and the delete button hides the ad.
 */
package com.veltetor.homepages.insertscreen;

import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.veltetor.R;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.FileMd5Util;
import com.veltetor.base.util.FileUtils;
import com.veltetor.base.util.HandlerUtils;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.base.widget.GifView;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.gamepark.GameParkHelper;
import com.veltetor.utils.Constants;
import com.veltetor.utils.DeeplinkHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InsertScreenAd extends AbsInsertScreenAd implements IInsertScreenController,
        HandlerUtils.OnReceiveMessageListener, View.OnClickListener {
    private final static int MSG_SHOW = 0;
    private final static int MSG_SHOW_CLOSE_BUTTON = 1;
    private static final String REQUEST_TYPE_JUMP = "2";
    private static final String REQUEST_TYPE_GAMEPARK = "3";
    /**
     * Set once an ad has been displayed and not reset by hideAd, unlike adShowing.
     */
    protected boolean adShown;
    private ImageView closeButton;
    /**
     * presentLink, requestType and imagePath are always set together by pickRandomAd, and are
     * empty strings when no entry qualified.
     */
    private String presentLink;
    private String requestType;
    private String imagePath;
    /**
     * True from a successful image load until hideAd runs.
     */
    private boolean adShowing;
    /**
     * Created in showAd only after the image loads, so it is null on paths where loading failed or
     * never started.
     */
    private HandlerUtils.MessageHandler messageHandler;
    private GifView gifView;
    private File imageFile;
    private RelativeLayout adContainer;

    /**
     * Scales the image up over 300 ms. MSG_SHOW_CLOSE_BUTTON is sent only when the animation ends,
     * so the close button appears after the enlarge rather than during it.
     */
    private void playEnlargeAnimation() {
        if (gifView == null || closeButton == null) return;
        Animation animation = AnimationUtils.loadAnimation(CompatBrowser.getApplication(), R.anim.scale_enlarge);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // showAd creates messageHandler just after starting this animation. The check
                // skips the message if no handler exists when the animation ends.
                if (messageHandler != null) {
                    messageHandler.sendEmptyMessage(MSG_SHOW_CLOSE_BUTTON);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        gifView.startAnimation(animation);
    }

    /**
     * Returns null when imagePath is empty, or when an exception occurs before the File is built.
     * For a non-empty path, it returns the File object whether or not it names an existing regular
     * file.
     */
    private File getCachedImageFile() {
        File file = null;
        try {
            String imagePath = getImagePath();
            if (!TextUtils.isEmpty(getImagePath())) {
                file = new File(imagePath);
                if (file.exists() && file.isFile()) {
                    return file;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
        return file;
    }

    private String getImagePath() {
        return imagePath;
    }

    private String getPresentLink() {
        return presentLink;
    }

    /**
     * Runs when MSG_SHOW is handled, not inside showAd. The container is attached to adParent
     * here, so the view appearing and the exposure events happen in the same step.
     */
    private void reportExposure() {
        addAdView();
        StatisticsReporter2.onEvent(new String[]{"chaping_exposure"});
        StatisticsReporter2.onEvents(new String[]{});
        StatisticsReporter.report(PropEvent.ofEventId("show")
                .type("screenad").adsource("operate")
                .requestType(getRequestType()).presentLink(getPresentLink()));
    }

    /**
     * A no-op when there is no parent, no container, or the container is not attached. Calling it
     * twice is harmless.
     */
    private void removeAdView() {
        if (adParent == null || adContainer == null || adContainer.getParent() == null) {
            return;
        }
        adParent.removeView(adContainer);
    }

    /**
     * Resets the showing state, detaches the view and notifies the base class through onAdClosed.
     * adShown stays true, so hasAdshowed still reports a past display.
     */
    private void hideAd() {
        adShowing = false;
        removeAdView();
        clearImageFile();
        onAdClosed();
    }

    private void closeAdByDelete() {
        hideAd();
        StatisticsReporter2.onEvent(new String[]{"chaping_close"});
        StatisticsReporter2.onEvent(new String[]{"chaping_close_yunying"});
        StatisticsReporter.report(PropEvent.ofEventId("close")
                .type("screenad").adsource("operate"));
    }

    /**
     * Returns true when at least one entry passes every check. Entries that fail a check are
     * re-downloaded or deleted as a side effect, even when nothing is shown afterwards.
     */
    private boolean prepareAds() {
        boolean hasValidAd = false;
        OperationADNetData netData = OperationAdDataPersistenceManager.getInstance().loadAdData();
        if (netData != null && netData.chaping != null && netData.chaping.data != null) {
            List<String> fileList = new ArrayList<>();
            Map<String, String> info = new HashMap<>();
            List<OperationADNetData.AdBean.OperationDataBean> dataList = netData.chaping.data;
            // Epoch seconds. Each entry's sdate and edate are compared with this value directly.
            long now = System.currentTimeMillis() / 1000;

            for (OperationADNetData.AdBean.OperationDataBean bean : dataList) {
                String url = bean.img;
                if (!TextUtils.isEmpty(url) && URLUtil.isValidUrl(url)) {
                    // The start is inclusive and the end exclusive. With sdate 1000 and edate
                    // 2000, now 1500 and now 1000 qualify, but now 2000 falls to the delete
                    // branch.
                    if (now >= bean.sdate && now < bean.edate) {
                        String filePath = FileUtils.getCachedFilePath(Constants.AdCacheDir.getInsertScreenDir(), url);
                        if (!TextUtils.isEmpty(filePath)) {
                            File file = new File(filePath);
                            // Only a file whose MD5 equals the entry's md5 counts as valid. Any
                            // other result falls through to a fresh download.
                            if (TextUtils.equals(FileMd5Util.getFileMd5(file), bean.md5)) {
                                fileList.add(filePath);
                                // A single map holds both values per file: the path maps to the
                                // click URL, and the path plus "jumpType" maps to the request
                                // type.
                                info.put(filePath, bean.url);
                                info.put(filePath + "jumpType", bean.jumpType);
                                hasValidAd = true;
                                // Skips the re-download below for an image that is already valid.
                                continue;
                            }
                        }

                        // Missing or corrupted image: fetch it again
                        OperationAdDataPersistenceManager.getInstance().downloadAdPic(url,
                                Constants.AdCacheDir.getInsertScreenDir(), true);
                    } else {
                        // Outside the display period: drop the cached image
                        FileUtils.deleteFile(Constants.AdCacheDir.getInsertScreenDir() + FileUtils.getFileNameFromUrl(url));
                    }
                }
            }

            // Called even when fileList is empty, in which case it clears imagePath, presentLink
            // and requestType.
            pickRandomAd(fileList, info);
        }
        return hasValidAd;
    }

    /**
     * Does nothing, and leaves the ad on screen, when there is no link or the activity is gone.
     * Otherwise it hides the ad before navigating. Type "2" opens the business SDK, "3" opens a
     * game, and any other value, including null, opens the link in the browser.
     */
    private void handleAdClick() {
        if (TextUtils.isEmpty(getPresentLink()) || !ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        hideAd();
        StatisticsReporter2.onEvent(new String[]{"chaping_click" + "_" + getPresentLink()});
        StatisticsReporter.report(PropEvent.ofEventId("click")
                .type("screenad").adsource("operate").requestType(getRequestType()).presentLink(getPresentLink()));
        if (TextUtils.equals(getRequestType(), REQUEST_TYPE_JUMP)) {
            DeeplinkHelper.openBusinessSdk(getPresentLink(), null);
        } else if(TextUtils.equals(getRequestType(), REQUEST_TYPE_GAMEPARK)){
            GameParkHelper.openGame(getPresentLink());
        } else {
            DeeplinkHelper.openBrowserUrl(activity, getPresentLink());
        }
    }

    @Override
    public boolean hasAdshowed() {
        return adShown;
    }

    public String getRequestType() {
        return requestType;
    }

    private void showCloseButton() {
        if (closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The generic click events below are reported even when handleAdClick returned early. The
        // link-specific event is reported only when the click proceeds.
        switch (v.getId()) {
            case R.id.ad_insert_screen_image_view:
                handleAdClick();
                StatisticsReporter2.onEvent(new String[]{"chaping_click"});
                StatisticsReporter2.onEvent(new String[]{"chaping_click_yunying"});
                break;
            case R.id.ad_insert_delete:
                closeAdByDelete();
                break;
        }
    }

    @Override
    public boolean isAdshowingNow() {
        return adShowing;
    }

    /**
     * Only drops the reference; the cached file on disk is kept for later shows.
     */
    private void clearImageFile() {
        if (imageFile != null) {
            imageFile = null;
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHOW:
                reportExposure();
                break;
            case MSG_SHOW_CLOSE_BUTTON:
                showCloseButton();
                break;
        }
    }

    /**
     * Skips when the container already has a parent, so handling MSG_SHOW twice cannot add the
     * view twice.
     */
    private void addAdView() {
        if (adParent == null || adContainer == null || adContainer.getParent() != null) {
            return;
        }
        adParent.addView(adContainer);
    }

    /**
     * Shuffling and taking the first element gives each valid file an equal chance; with three
     * files, each is chosen one time in three. The caller's list is reordered in place.
     */
    private void pickRandomAd(List<String> fileList, Map<String, String> info) {
        if (fileList == null || info == null) {
            return;
        }
        int size = fileList.size();
        if (size > 0) {
            Collections.shuffle(fileList);
            imagePath = fileList.get(0);
            if (!TextUtils.isEmpty(imagePath)) {
                presentLink = info.get(imagePath);
                requestType = info.get(imagePath + "jumpType");
            }
        } else {
            imagePath = "";
            presentLink = "";
            requestType = "";
        }
    }

    /**
     * Views are looked up in adContainer, not in parent, so adContainer must already be inflated.
     * parent is only checked for null.
     */
    private void initViews(ViewGroup parent) {
        if (parent == null) {
            return;
        }
        gifView = (GifView) adContainer.findViewById(R.id.ad_insert_screen_image_view);
        gifView.setMaxSize(ResourceUtils.getDimenPx(CompatBrowser.getApplication(),
                R.dimen.insert_screen_max_w), ResourceUtils.getDimenPx(CompatBrowser.getApplication(),
                R.dimen.insert_screen_max_h));
        closeButton = (ImageView) adContainer.findViewById(R.id.ad_insert_delete);
        closeButton.setOnClickListener(this);
        gifView.setOnClickListener(this);
        // Swallow clicks on the container so they do not reach the page below
        adContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * True while the container is attached to a parent.
     */
    @Override
    public boolean isAdContainerViewExit() {
        return adContainer != null && adContainer.getParent() != null;
    }

    /**
     * The steps run in this order: prepare, guard, inflate, load the file, then animate and record
     * the show. Every failure after inflation goes through hideAd, so no half-built view is left
     * attached.
     */
    @Override
    public void showAd() {
        boolean canShowAd = prepareAds();
        if (!canShowAd) return;
        // prepareAds has already run, so downloads and deletions happen even when an ad is
        // currently on screen.
        if (isAdContainerViewExit()) return;
        if (TextUtils.isEmpty(getImagePath())) {
            return;
        }
        if (adParent == null) return;
        if (!ActivityUtils.isActivityAlive(activity)) return;
        // Inflated with attachToRoot false. The view is attached later by addAdView when MSG_SHOW
        // is handled.
        adContainer = (RelativeLayout) LayoutInflater.from(activity).inflate(
                R.layout.insert_screen_layout, adParent, false);
        initViews(adParent);
        imageFile = getCachedImageFile();
        if (imageFile == null) {
            hideAd();
            return;
        }
        boolean success = gifView.loadFile(imageFile);
        if (success) {
            playEnlargeAnimation();
            messageHandler = new HandlerUtils.MessageHandler(this);
            messageHandler.sendEmptyMessage(MSG_SHOW);
            adShowing = true;
            adShown = true;
            // Stores the show time in milliseconds and increments a lifetime count of own ads
            // shown; a stored 2 becomes 3.
            PreferenceUtils.put(CompatBrowser.getApplication(), "insert_screen_ad_show_time", System.currentTimeMillis());
            int count = PreferenceUtils.get(CompatBrowser.getApplication(), "insert_screen_own_ad_count", 0) + 1;
            PreferenceUtils.put(CompatBrowser.getApplication(), "insert_screen_own_ad_count", count);
        } else {
            hideAd();
        }
    }

    @Override
    public void unRegisterListener() {

    }
}
