package com.veltetor.homepages.fulltimeweather;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Moves the thumb along its track as the hours list scrolls sideways: at the start it sits left,
 * at the end right.
 */
public class FWeatherScrollListener extends RecyclerView.OnScrollListener {
    private final View thumb;

    public FWeatherScrollListener(View thumb) {
        this.thumb = thumb;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int range = recyclerView.computeHorizontalScrollRange() - recyclerView.computeHorizontalScrollExtent();
        View track = (View) thumb.getParent();
        if (range <= 0 || track == null) {
            thumb.setTranslationX(0);
            return;
        }
        float fraction = Math.min(1f, Math.max(0f, recyclerView.computeHorizontalScrollOffset() / (float) range));
        thumb.setTranslationX(fraction * (track.getWidth() - thumb.getWidth()));
    }
}
