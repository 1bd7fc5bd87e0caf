/*
 * A banner of a text line between optional left and right images, filled in through setters after
 * inflation. An empty image URL hides that image, a non-empty one shows it and loads it through
 * ImageLoader, and empty text falls back to a string resource. Night mode changes only the text
 * color, and the stored jump URL is read by the click handler bound to the container.
 */
package com.veltetor.homepages.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetor.INightInterface;
import com.veltetor.R;
import com.veltetor.base.util.ImageLoader;
import com.veltetor.compats.CompatBrowser;

public class StarAdSiteView extends LinearLayout implements INightInterface {


    @BindView(R.id.home_star_site_left_iv)
    ImageView mStarLeftImg;
    @BindView(R.id.home_star_site_right_iv)
    ImageView mStarRightImg;
    @BindView(R.id.home_start_site_tv)
    TextView mStarText;

    private String jumpUrl;

    public StarAdSiteView(@NonNull Context context) {
        super(context);
        initView();
    }

    public StarAdSiteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StarAdSiteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        // Inflates with the application context rather than the context passed to the constructor.
        LayoutInflater.from(CompatBrowser.getApplication()).inflate(R.layout.home_star_site_gov_ad, this);
        ButterKnife.bind(this);

    }


    /**
     * ButterKnife binds this to clicks on the container view.
     */
    @OnClick(R.id.home_star_site_gov_container)
    public void jumpTaskCenter() {

        if (!TextUtils.isEmpty(jumpUrl)) {

        }


    }

    /**
     * Stored for the click handler, which reads it only when it is non-empty.
     */
    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    /**
     * Does nothing if the image view was not bound. An empty or null URL hides the image;
     * otherwise the image is made visible before loading starts.
     */
    public void setLeftImgUrl(String url) {
        if (mStarLeftImg == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            mStarLeftImg.setVisibility(GONE);
        } else {
            mStarLeftImg.setVisibility(VISIBLE);
            ImageLoader.getInstance(CompatBrowser.getApplication()).loadImage(url, mStarLeftImg);
        }
    }

    /**
     * Same rules as the left image, applied to the right one.
     */
    public void setRightImgUrl(String url) {
        if (mStarRightImg == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            mStarRightImg.setVisibility(GONE);
        } else {
            mStarRightImg.setVisibility(VISIBLE);
            ImageLoader.getInstance(CompatBrowser.getApplication()).loadImage(url, mStarRightImg);
        }
    }

    /**
     * Null or empty text shows the join-and-reward string instead, so the label is never left
     * blank by this setter.
     */
    public void setText(String text) {
        if (mStarText == null) {
            return;
        }

        if (!TextUtils.isEmpty(text)) {
            mStarText.setText(text);
        } else {
            mStarText.setText(R.string.star_text_join_and_get_reward);
        }



    }

    /**
     * Only the text color changes; night uses color_8f99ba and day uses home_star_gov_color.
     */
    @Override
    public void setNightMode(Boolean isNight) {
        if (mStarText == null) {
            return;
        }

        if (isNight) {
            mStarText.setTextColor(getResources().getColor(R.color.color_8f99ba));
        } else {
            mStarText.setTextColor(getResources().getColor(R.color.home_star_gov_color));
        }
    }
}
