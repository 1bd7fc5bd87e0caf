package com.veltetor.starunion.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.blog.www.guideview.Component;

/**
 * A guide's picture, shown under the highlighted view.
 */
public class GuideDrawableView implements Component {

    private final int drawableRes;

    public GuideDrawableView(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setImageResource(drawableRes);
        return imageView;
    }

    @Override
    public int getAnchor() {
        return ANCHOR_BOTTOM;
    }

    @Override
    public int getFitPosition() {
        return FIT_CENTER;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 0;
    }
}
