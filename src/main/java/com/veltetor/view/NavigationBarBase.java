package com.veltetor.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.R;
import com.veltetor.services.ServiceManager;
import com.veltetor.services.search.ISearchPageService;
import com.veltetor.webframe.base.ITab;

/**
 * The address bar over a web page: the page's title (its address while it has none), the count of
 * ads blocked on it, and a tap that opens the address input with the page's address.
 */
public class NavigationBarBase extends LinearLayout {
    private final TextView titleView;
    private final TextView adsCountView;
    private final TextView adsTipsView;
    private String url;
    private String title;
    private boolean loading;

    public NavigationBarBase(Context context) {
        super(context);
        inflate(context, R.layout.navigation_bar_base, this);
        setOrientation(HORIZONTAL);
        titleView = (TextView) findViewById(R.id.nav_bar_title);
        adsCountView = (TextView) findViewById(R.id.nav_bar_ads_count);
        adsTipsView = (TextView) findViewById(R.id.nav_bar_ads_tips);
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrlInput();
            }
        });
    }

    private void openUrlInput() {
        ISearchPageService service = ServiceManager.getInstance().getService("BrowserActivity_Search", ISearchPageService.class);
        if (service != null && getContext() instanceof Activity) {
            service.showBrowserUrlPage((Activity) getContext(), loading, url, title, 0);
        }
    }

    /** Shows the tab's title, or its address while it has no title. */
    public void onTabDataChanged(ITab tab) {
        if (tab == null) {
            return;
        }
        url = tab.getUrl();
        title = tab.getTitle();
        titleView.setText(!TextUtils.isEmpty(title) ? title : url);
    }

    public void setUrlTitle(ITab tab, String text) {
        if (tab != null) {
            url = tab.getUrl();
        }
        title = text;
        titleView.setText(text);
    }

    public void setTitle(String text) {
        title = text;
        titleView.setText(text);
    }

    public void onProgressStarted() {
        loading = true;
    }

    public void onProgressStopped() {
        loading = false;
    }

    public void onPageStopped(ITab tab) {
        onProgressStopped();
        onTabDataChanged(tab);
    }

    /** The number of ads blocked on the page; empty or "0" hides it. */
    public void showAdsCountInLeftIcon(String count) {
        boolean show = !TextUtils.isEmpty(count) && !"0".equals(count);
        adsCountView.setText(show ? count : "");
        adsCountView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showAdsTips(int count) {
        if (count <= 0) {
            dismissAdsWindow(false);
            return;
        }
        adsTipsView.setText(getResources().getString(R.string.nav_bar_ads_tips, count));
        adsTipsView.setVisibility(View.VISIBLE);
    }

    /** Hides the tip; a reset also clears the count. */
    public void dismissAdsWindow(boolean isReset) {
        adsTipsView.setVisibility(View.GONE);
        if (isReset) {
            showAdsCountInLeftIcon(null);
        }
    }

    public void setToNightMode(boolean night) {
        setSelected(night);
        titleView.setTextColor(ContextCompat.getColor(getContext(), night ? R.color.C011 : R.color.C010));
    }
}
