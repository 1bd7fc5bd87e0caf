package com.veltetor.starunion.download.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The loading bar under a web page's title: progress in tenths of a percent (0 to 1000).
 */
public class StarTitleBar extends ProgressBar {

    public static final int MAX_PROGRESS = 1000;

    /** The page finished loading: the bar empties. */
    public static final int STATE_FINISHED = 2;

    public StarTitleBar(Context context) {
        this(context, null);
    }

    public StarTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(MAX_PROGRESS);
    }

    /**
     * @param process progress, 0 to 1000
     * @param state   1 started, 2 finished, 3 loading or failed
     */
    public void updateProgress(int process, int state) {
        if (state == STATE_FINISHED) {
            setProgress(0);
        } else {
            setProgress(Math.max(0, Math.min(process, MAX_PROGRESS)));
        }
    }
}
