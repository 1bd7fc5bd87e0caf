// Stand-in for the news plugin SDK's outside parts, which no registry serves: only the members its
// callers use. No plugin APK can be had, so no plugin ever loads here.
package com.teltetec.pluginsdk.plugin.delegate;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds a page of the news plugin. With no plugin loaded it stays an empty frame, and the calls
 * for the page find nothing to act on.
 */
public class ContainerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void refreshCurrentNewsList() {
    }

    public void scrollTop() {
    }

    public void scrollToFirstChannelNoSmoothScroll() {
    }

    public void scrollToChannel(String channel) {
    }

    public void setAutoPlayForShortFragment(boolean autoPlay) {
    }

    /** Nothing in an empty frame takes keys. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
