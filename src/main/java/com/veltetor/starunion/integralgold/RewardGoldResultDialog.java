/*
 * Shows the result of claiming a reward: the gold amount, a header image, and a lower slot filled
 * by the reward's popUp jump content, by an ad, or by a default entry. Views are built in the
 * constructor with the clickable items disabled. onCreate registers on the bus and calls
 * bindContent, which prefers the popUp jump, then an ad already cached by RewardGoldAdController,
 * and otherwise waits for a RewardGoldAdEvent to reach processAdEvent. An ad takes the slot only
 * once its image has loaded, which enables the items, reports the impression and counts the daily
 * show; if the load fails, the default entry is shown. Any click routes to the jump, the ad or the
 * task center and then dismisses, and dismissal clears the controller's cache.
 */
package com.veltetor.starunion.integralgold;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltetor.R;
import com.veltetor.adhome.newsad.NewsAdItem;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.structure.Callback;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.ImageLoader;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.jump.JumpRouter;
import com.veltetor.starunion.reward.model.StarTaskBean;
import com.veltetor.starunion.taskcenter.StarTaskCenterListBean;
import com.veltetor.starunion.taskcenter.StarTaskCenterManager;
import com.veltetor.utils.DeeplinkHelper;
import com.veltetor.utils.eventmodel.RewardGoldAdEvent;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.squareup.otto.Subscribe;

/**
 * 点击星联红包获取领取结果界面
 *
 */
@SuppressLint("ValidFragment")
public class RewardGoldResultDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    private static final String TAG = "RewardGoldResultDialog";
    private Context context;
    private int gold;
    private RelativeLayout containerLayout;
    private ImageView closeImg;
    private TextView goldNumText;
    private ImageView adImage;
    private TextView adTagText;
    private TextView adTitleText;
    private TextView adTitlePlaceholder;
    private TextView adFromText;
    private TextView adFromPlaceholder;
    private TextView actionText;
    private ViewGroup adImageLayout;
    /**
     * Set only when an ad image has finished loading, and null in the default and jump views;
     * onClick uses it to decide whether to report an ad click.
     */
    private NewsAdItem currentAd;
    /**
     * When it carries a jumpBean, it takes the slot over from any ad in bindContent,
     * processAdEvent and onClick.
     */
    private StarTaskBean.RewardBean.PopUp popUp;

    /**
     * The back key can close the dialog but a touch outside cannot. The views are built here, so
     * they already exist when onCreate binds content.
     */
    public RewardGoldResultDialog(@NonNull Context context, int gold, StarTaskBean.RewardBean.PopUp popUp) {
        super(context, R.style.dialog);
        this.context = context;
        this.gold = gold;
        this.popUp = popUp;
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_img:
                dismiss();
                break;
            case R.id.ad_img:
            case R.id.ad_title_text:
            case R.id.action_text:
                // Priority: the popUp jump first, then the loaded ad, whose reportClick needs an
                // Activity context, and otherwise the task center. The dialog is dismissed in
                // every branch.
                if (popUp != null && popUp.jumpBean != null) {
                    JumpRouter.handleJump(popUp.jumpBean, null,
                            PropEvent.ofEventId("click").type("login").pageName("clock"));

                    StatisticsReporter2.report();
                } else if (currentAd != null && context instanceof Activity) {
                    currentAd.reportClick((Activity) context, containerLayout);
                    StatisticsReporter2.report();
                } else {
                    onNetworkUnavailable();
                    StatisticsReporter2.report();
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before bindContent, so an ad event posted after this point reaches
        // processAdEvent. It is unregistered in onStop.
        BusProvider.getInstance().register(this);
        StatisticsReporter2.report();
        bindContent();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing the shared cache means a later dialog cannot show an ad that this one already
        // used until prepareAd fetches again.
        RewardGoldAdController.clearCache();
        currentAd = null;
    }

    @Override
    protected void onStop() {
        BusProvider.getInstance().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void processAdEvent(RewardGoldAdEvent event) {
        // Ignored once the dialog is no longer showing, or when popUp jump content already fills
        // the slot. An ad with an empty image URL is treated as no ad and gets the default entry.
        if (event == null || !isShowing() || (popUp != null && popUp.jumpBean != null)) {
            return;
        }
        LogUtil.d(TAG, "process ad event");
        if (event.adModel != null && !TextUtils.isEmpty(event.adModel.getImageUrl())) {
            showAd(event.adModel);
            return;
        }
        showDefaultAd();
    }

    private void onNetworkUnavailable() {
        // isFastClick stops a quick double tap from opening the task center twice.
        if (context != null && !ActivityUtils.isFastClick()) {
            DeeplinkHelper.openTaskCenterFromLogin(false);
        }
    }

    /**
     * When no fetch has finished, adCached is false, so the items stay disabled and the slot is
     * left as built until processAdEvent fills it. A finished fetch that found nothing shows the
     * default entry.
     */
    private void bindContent() {
        if (popUp != null && popUp.jumpBean != null) {
            showJumpView(popUp);
            return;
        }
        if (RewardGoldAdController.isAdCached()) {
            NewsAdItem newsAdItem = RewardGoldAdController.getCachedAd();
            if (newsAdItem != null) {
                LogUtil.d(TAG, "read ad-cache");
                showAd(newsAdItem);
            } else {
                showDefaultAd();
            }
        } else {
            LogUtil.d(TAG, "the ad-cache cannot use");
        }
    }

    /**
     * Enables the items with currentAd set to null, so a click here falls through to the task
     * center branch of onClick.
     */
    private void showDefaultAd() {
        LogUtil.d(TAG, "show default");
        setButtonsEnabled(true);
        ImageLoader.with(context)
                .loadRoundedResource(R.drawable.star_integral_gold_ad_default, adImage, R.dimen.dimen_2dp);
        currentAd = null;
        adImage.setBackground(null);
        adTagText.setVisibility(View.GONE);
        adTitlePlaceholder.setVisibility(View.GONE);
        adFromPlaceholder.setVisibility(View.GONE);
        adTitleText.setVisibility(View.VISIBLE);
        adTitleText.setText(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.star_integral_ad_default_text));
        adFromText.setVisibility(View.GONE);
        actionText.setText(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.star_integral_ad_action_earn_more));
        StatisticsReporter2.report();
    }

    private void initViews() {
        View rootView = getLayoutInflater().inflate(R.layout.dialog_reward_gold_result, null);
        // If inflation yields null, every view field stays null.
        if (rootView == null) {
            return;
        }
        containerLayout = rootView.findViewById(R.id.container_rl);
        closeImg = rootView.findViewById(R.id.close_img);
        goldNumText = rootView.findViewById(R.id.gold_num_text);
        adImage = rootView.findViewById(R.id.ad_img);
        adTagText = rootView.findViewById(R.id.ad_tag_text);
        adTitleText = rootView.findViewById(R.id.ad_title_text);
        adTitlePlaceholder = rootView.findViewById(R.id.ad_title_placeholder);
        adFromText = rootView.findViewById(R.id.ad_from_text);
        adFromPlaceholder = rootView.findViewById(R.id.ad_from_placeholder);
        actionText = rootView.findViewById(R.id.action_text);
        adImageLayout = rootView.findViewById(R.id.ad_img_layout);
        ImageView topImg = rootView.findViewById(R.id.reward_gold_top_img);

        String goldText = ResourceUtils.formatString(CompatBrowser.getApplication(), R.string.star_integral_gain_gold_add, gold);
        goldNumText.setText(goldText);

        StarTaskCenterListBean.StarTaskCenterListData.TaskInfo taskInfo = StarTaskCenterManager.getInstance()
                .getTaskById(8);
        // The bundled head drawable serves both as the loading placeholder and as the fallback
        // when the task has no popup image URL.
        if (taskInfo != null && !TextUtils.isEmpty(taskInfo.popupHeadImgUrl)) {
            ImageLoader.with(context).load(taskInfo.popupHeadImgUrl, R.drawable.reward_gold_popup_head, topImg);
        } else {
            topImg.setImageResource(R.drawable.reward_gold_popup_head);
        }
        closeImg.setOnClickListener(this);
        adImage.setOnClickListener(this);
        adTitleText.setOnClickListener(this);
        actionText.setOnClickListener(this);
        // The close button is not disabled, so the dialog can always be closed while content is
        // loading.
        setButtonsEnabled(false);
        setContentView(rootView);
    }

    private void setButtonsEnabled(boolean enable) {
        adImage.setEnabled(enable);
        adTitleText.setEnabled(enable);
        actionText.setEnabled(enable);
    }

    private void showJumpView(@NonNull StarTaskBean.RewardBean.PopUp popUp) {
        LogUtil.d(TAG, "showJumpView");
        setButtonsEnabled(true);
        currentAd = null;
        adImage.setBackground(null);
        adTagText.setVisibility(View.GONE);
        adTitlePlaceholder.setVisibility(View.GONE);
        adFromPlaceholder.setVisibility(View.GONE);
        adTitleText.setVisibility(View.GONE);
        adFromText.setVisibility(View.GONE);
        // Without a picture, the whole image layout is hidden, not only the image.
        if (!TextUtils.isEmpty(popUp.pic)) {
            ImageLoader.with(context).loadRounded(popUp.pic, adImage, R.dimen.dimen_2dp, null);
        } else {
            adImageLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(popUp.buttonPic)) {
            // The background and text are cleared so that only the downloaded button bitmap shows;
            // R.drawable.transparent is passed as the placeholder.
            actionText.setBackground(null);
            actionText.setText("");

            ImageLoader.with(context).loadBitmap(popUp.buttonPic, new CustomViewTarget<TextView, Bitmap>(actionText) {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // The loaded bitmap becomes the background of the text view, which acts as the
                    // button.
                    actionText.setBackground(new BitmapDrawable(actionText.getResources(), resource));
                }

                @Override
                protected void onResourceCleared(@Nullable Drawable placeholder) {

                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                }

            }, R.drawable.transparent);
        }
        StatisticsReporter2.report();
    }

    private void showAd(NewsAdItem newsAdItem) {
        // A null ad falls back to the default entry.
        if (newsAdItem == null) {
            showDefaultAd();
            return;
        }
        LogUtil.d(TAG, "show ad：" + newsAdItem.getImageUrl());
        ImageLoader.with(context)
                .loadRounded(newsAdItem.getImageUrl(), adImage, R.dimen.dimen_2dp, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The load may finish after the dialog has closed, so nothing is changed
                        // unless it is still showing. Only at this point do the items become
                        // clickable and currentAd get set.
                        if (!isShowing()) {
                            return;
                        }
                        setButtonsEnabled(true);
                        currentAd = newsAdItem;
                        adImage.setBackground(null);
                        adTagText.setVisibility(View.VISIBLE);
                        adTitlePlaceholder.setVisibility(View.GONE);
                        adFromPlaceholder.setVisibility(View.GONE);
                        adTitleText.setVisibility(View.VISIBLE);
                        adTitleText.setText(newsAdItem.getTitle());
                        adFromText.setVisibility(View.VISIBLE);
                        adFromText.setText(newsAdItem.getSource());
                        actionText.setText(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.star_integral_ad_action_read_now));
                        newsAdItem.reportShow(containerLayout);
                        // Counts toward the daily cap that canShowToday checks before the next
                        // fetch.
                        RewardGoldAdController.recordAdShown();
                        StatisticsReporter2.report();
                    }

                    @Override
                    public void onError() {
                        LogUtil.d(TAG, "ad image load failed");
                        if (!isShowing()) {
                            return;
                        }
                        // Posting to the main looper makes the view updates in showDefaultAd run
                        // on the UI thread, whatever thread reports the error.
                        Handler mainHander = new Handler(Looper.getMainLooper());
                        mainHander.post(new Runnable() {
                            @Override
                            public void run() {
                                showDefaultAd();
                            }
                        });

                    }
                });
    }
}
