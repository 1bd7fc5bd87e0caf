package com.veltetor.starunion.view;

/**
 * The search guide's picture, under the search box, lined up with its start.
 */
public class SearchGuideView2 extends GuideDrawableView {

    public SearchGuideView2(int drawableRes) {
        super(drawableRes);
    }

    @Override
    public int getFitPosition() {
        return FIT_START;
    }
}
