/*
 * Shows an operate weather ad, either an image or a Lottie animation, that opens the task center
 * when tapped. updateAd checks the response and loads only while the "recommend_operate_ad"
 * preference, true by default, is on. loadImage makes the container visible at once and starts the
 * load, whose callbacks post show or hide messages to a handler given this object as its listener.
 * On a show message handlerMessage binds the click listener, and on a hide message it calls
 * hideAd, which drops pending messages and the handler so later callbacks do nothing.
 */
package com.veltetor.homepages.weatherad;

import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.veltetor.R;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.HandlerUtils;
import com.veltetor.base.util.ImageLoader;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.homepages.weather.LottieUtils;
import com.veltetor.homepages.weatherad.model.WeatherADModel;
import com.veltetor.homepages.weatherad.model.WeatherADNetDataBean;
import com.veltetor.utils.DeeplinkHelper;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * @Description: 运营数据天气广告位
 */
class WeatherOperateAd extends  WeatherAdBase implements HandlerUtils.OnReceiveMessageListener {
    /**
     * Replaced on each updateAd call that has data and set to null by hideAd; the null checks in
     * the callbacks drop results that arrive after hiding.
     */
    private HandlerUtils.MessageHandler handler;
    /**
     * Stops the same URL from loading twice in a row; hideAd clears it so that URL can load again.
     */
    private String lastImageUrl;

    private static final int MSG_SHOW_AD = 0;
    private static final int MSG_HIDE_AD = 1;


    /**
     * Called on a show message; it changes no visibility, since loadImage already showed the
     * container.
     */
    private void bindClickListener() {
        if(adContainer == null){
            return;
        }

        ImageView ivWeatherAd = (ImageView) adContainer.findViewById(R.id.homepage_weather_ad_iv);
        if(ivWeatherAd == null){
            return;
        }

        ivWeatherAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getContext() == null){
                    return;
                }

                // The tap target is fixed and does not come from the ad data.
                DeeplinkHelper.openTaskCenterFromLogin(false);
                StatisticsReporter2.recordEvent(new String[]{});
            }
        });
    }

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHOW_AD:
                bindClickListener();
                break;

            case MSG_HIDE_AD:
                hideAd();
                break;
        }
    }

    @Override
    public void hideAd() {
        super.hideAd();

        lastImageUrl = null;
        if(handler != null) {
            // A null token removes every queued message, so a show posted before hiding is not
            // handled.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void updateAd(WeatherADNetDataBean adDataBean){
        if(adDataBean == null || adDataBean.weather == null || adDataBean.weather.data == null){
            hideAd();
            return;
        }

        handler = new HandlerUtils.MessageHandler(this);
        WeatherADModel weatherADData = adDataBean.weather.data;
        // No ad type is checked here; this preference, true when never stored, alone decides
        // whether anything loads.
        boolean adSwitch = PreferenceUtils.getBoolean(CompatBrowser.getApplication(),"recommend_operate_ad",true);
        if(adSwitch){
            loadImage(weatherADData.img, weatherADData.md5);
        }else {
            hideAd();
        }
    }

    // 加载图片
    private void loadImage(String url, String md5) {
        if(adContainer == null
                || !(adContainer instanceof RelativeLayout)) {
            return;
        }

        final ImageView imageView = adContainer.findViewById(R.id.homepage_weather_ad_iv);
        if(imageView == null){
            return;
        }

        if (TextUtils.isEmpty(url)) {
            hideAd();
            return;
        }

        // 相同的 url 不重复加载
        if (TextUtils.equals(url, lastImageUrl)) {
            return;
        }
        lastImageUrl = url;

        // Shown before the load finishes; a failed image load hides it later through a hide
        // message.
        adContainer.setVisibility(View.VISIBLE);

        // A .zip URL loads only into a LottieAnimationView; for a plain image view nothing is
        // loaded for it.
        if(url.endsWith(".zip")) {
            if(imageView instanceof LottieAnimationView) {
                LottieUtils.loadAnimation((LottieAnimationView) imageView, url, md5, "homeWeatherAd", new LottieUtils.LoadLottieAnimCallBack() {
                    @Override
                    public void result(boolean load) {
                        // Only success posts a message, so a failed animation load leaves the
                        // container visible with no click listener.
                        int msgWhat = load ? MSG_SHOW_AD : MSG_HIDE_AD;
                        if(load && handler != null) {
                            handler.sendEmptyMessage(msgWhat);
                        }
                    }
                });
            }
        } else {
            // Both listener methods return false, so Glide still sets the result on the view;
            // whether the URL ends in .gif is passed as the last argument.
            ImageLoader.getInstance(CompatBrowser.getApplication()).loadImage(url, imageView, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                    if(handler != null) {
                        handler.sendEmptyMessage(MSG_HIDE_AD);
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                    adjustImageSize(drawable,imageView);

                    if(handler != null) {
                        handler.sendEmptyMessage(MSG_SHOW_AD);
                    }
                    return false;
                }
            },url.endsWith(".gif"));
        }
    }

    //在imageView显示广告图时，调整其尺寸
    private void adjustImageSize(Drawable drawable, ImageView imageView) {
        if(drawable == null
                || imageView == null
                || adContainer == null){
            return;
        }

        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();

        int maxWidth = adContainer.getWidth();
        int maxHeight = adContainer.getHeight();
        // Zero sizes, as before layout, would divide by zero below, so the view keeps its size.
        if (intrinsicWidth == 0 || intrinsicHeight == 0 || maxWidth == 0 || maxHeight == 0) {
            return;
        }

        int resultWidth;
        int resultHeight;
        // Fits inside the container at the image's aspect ratio: a 200x200 container and a 400x100
        // image give ratios 1 and 4, so width 200 and height 200*100/400 = 50, rounded down by
        // integer division.
        if (maxWidth * 1.0f / maxHeight > intrinsicWidth * 1.0f / intrinsicHeight) {
            resultWidth = maxHeight * intrinsicWidth / intrinsicHeight;
            resultHeight = maxHeight;
        } else {
            resultWidth = maxWidth;
            resultHeight = maxWidth * intrinsicHeight / intrinsicWidth;
        }

        // The image view's params must be RelativeLayout.LayoutParams, or this cast throws.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams1.height = resultHeight;
        layoutParams1.width = resultWidth;
        imageView.setLayoutParams(layoutParams1);

    }
}
