package com.veltetor.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltetor.R;

/**
 * The title bar of the app's secondary screens: a back button, the title, an optional text menu
 * on the right and a split line below. Without a listener, back finishes the activity.
 */
public class TitleBarLayout extends RelativeLayout {
    private final ImageView backView;
    private final TextView titleView;
    private final TextView rightMenuView;
    private final View splitLine;
    private OnTitleClickListener titleClickListener;

    public interface OnTitleClickListener {
        void onClickBack();
    }

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.title_bar_layout, this);
        backView = (ImageView) findViewById(R.id.title_bar_back);
        titleView = (TextView) findViewById(R.id.title_bar_title);
        rightMenuView = (TextView) findViewById(R.id.title_bar_right_menu);
        splitLine = findViewById(R.id.title_bar_split_line);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleClickListener != null) {
                    titleClickListener.onClickBack();
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        setNightMode(false);
    }

    public void setTitleClickListener(OnTitleClickListener listener) {
        titleClickListener = listener;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setRightMenuTitle(int resId) {
        rightMenuView.setText(resId);
    }

    public void setRightMenuShow(boolean show) {
        rightMenuView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setRightMenuClickListener(OnClickListener listener) {
        rightMenuView.setOnClickListener(listener);
    }

    public void setSplitLineShow(boolean show) {
        splitLine.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Greys out the back button and the menu too. */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        backView.setEnabled(enabled);
        rightMenuView.setEnabled(enabled);
    }

    public void setNightMode(Boolean night) {
        boolean isNight = night != null && night;
        Context context = getContext();
        setBackgroundColor(ContextCompat.getColor(context, isNight ? R.color.B011 : R.color.B010));
        titleView.setTextColor(ContextCompat.getColor(context, isNight ? R.color.C011 : R.color.C010));
        rightMenuView.setTextColor(ContextCompat.getColor(context, isNight ? R.color.C011 : R.color.C010));
        splitLine.setBackgroundColor(ContextCompat.getColor(context, isNight ? R.color.B031 : R.color.B030));
        backView.setSelected(isNight);
    }
}
