package com.veltetor.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.R;
import com.veltetor.homepages.hotwords.db.HotWordsEntity;
import com.veltetor.services.ServiceManager;
import com.veltetor.services.search.ISearchPageService;

/**
 * The search box of the home, news and video pages: it shows a hot word as its hint, and a tap
 * opens the address input with that word.
 */
public class NavigationBarHome extends LinearLayout {
    private final TextView hintView;
    private OnHomeTitleBarListener listener;
    private HotWordsEntity hotWord;

    public interface OnHomeTitleBarListener {
        void onHomeTitleBarClick();
    }

    public NavigationBarHome(Context context) {
        this(context, null);
    }

    public NavigationBarHome(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.navigation_bar_home, this);
        hintView = (TextView) findViewById(R.id.nav_home_hint);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrlInput();
            }
        });
    }

    private void openUrlInput() {
        if (listener != null) {
            listener.onHomeTitleBarClick();
        }
        ISearchPageService service = ServiceManager.getInstance().getService("BrowserActivity_Search", ISearchPageService.class);
        if (service != null && getContext() instanceof Activity) {
            service.showBrowserUrlPage((Activity) getContext(), false, null, null, hotWord != null ? hotWord.get_id() : 0);
        }
    }

    /** The page the box is on ("home", "news" or "video"), as the view's tag. */
    public void setLocation(String location) {
        setTag(location);
    }

    public void setOnHomeTitleBarListener(OnHomeTitleBarListener listener) {
        this.listener = listener;
    }

    public void updateTextHint(HotWordsEntity entity) {
        hotWord = entity;
        hintView.setHint(entity != null && !TextUtils.isEmpty(entity.title) ? entity.title
                : getResources().getString(R.string.nav_bar_hint));
    }

    public void setNightMode(boolean night) {
        setSelected(night);
        hintView.setHintTextColor(ContextCompat.getColor(getContext(), night ? R.color.C011 : R.color.B041));
    }
}
