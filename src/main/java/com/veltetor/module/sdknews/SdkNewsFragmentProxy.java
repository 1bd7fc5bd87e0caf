/*
 * Wraps a plugin-provided ContainerFragment that shows the news feed, and forwards refresh, scroll
 * and key calls to it. Each call first checks isFragmentAlive, so it is dropped when the fragment
 * was never attached or is no longer active. attachNewsFragment must run first: it gets the
 * fragment from SdkNewsHelper, puts it in the container, and calls the listener's
 * onFragmentInitFinish once the transaction commits. The listener reads and sets the sliding panel
 * state. The expand methods open the panel first and delay the fragment action by posting it on
 * the fragment's view.
 */
package com.veltetor.module.sdknews;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.veltetor.base.util.ActivityUtils;
import com.veltetor.homepages.HomeTabChannelManager;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.teltetec.pluginsdk.plugin.delegate.ContainerFragment;

public class SdkNewsFragmentProxy {
    /**
     * Needed by both expand methods, which do nothing while it is null; it reports and changes the
     * sliding panel state and is told when the fragment has finished attaching.
     */
    protected OnHomePageStateListener listener;

    /**
     * Null until attachNewsFragment gets a fragment from SdkNewsHelper, and null again after
     * release.
     */
    private ContainerFragment fragment;
    /**
     * 展开面板并刷新当前资讯列表
     */
    public void expandAndRefreshNewsList() {
        if (!isFragmentAlive() || listener == null) {
            return;
        }

        // If the panel is already expanded, the list is refreshed at once. Otherwise the panel is
        // expanded and the refresh is posted 150 ms later on the fragment's view. If that view is
        // null, the panel still expands but no refresh is scheduled.
        if (SlidingUpPanelLayout.PanelState.EXPANDED.equals(listener.getPanelState())) {
            fragment.refreshCurrentNewsList();
        } else {
            listener.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            View view = fragment.getView();
            if (view != null){
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the fragment can stop being active or be released
                        // during the 150 ms delay.
                        if (!isFragmentAlive()) {
                            return;
                        }
                        fragment.refreshCurrentNewsList();
                    }
                },150);
            }
        }
    }
    /**
     * 刷新日报
     */
    public void refreshNewsList() {
        if (!isFragmentAlive()) {
            return;
        }
        fragment.refreshCurrentNewsList();
    }
    /**
     * 展开日报，并转到某个channel
     * @param channel
     * @comment: 新闻channel切换
     */
    public void expandAndScrollToChannel(final String channel) {
        if (!isFragmentAlive() || listener == null) {
            return;
        }

        // Same pattern as expandAndRefreshNewsList, but the scroll waits 600 ms after the panel is
        // told to expand.
        if (SlidingUpPanelLayout.PanelState.EXPANDED.equals(listener.getPanelState())) {
            scrollToChannel(channel);
        } else {
            listener.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            View view = fragment.getView();
            if (view != null){
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFragmentAlive()) {
                            return;
                        }
                        scrollToChannel(channel);
                    }
                },600);
            }

        }
    }
    /**
     * 滚动到第一个channel并回到顶部，不用动画
     */
    public void resetScroll() {
        if (!isFragmentAlive()) {
            return;
        }
        // Jumps to the first channel first, then scrolls that channel's list to the top.
        fragment.scrollToFirstChannelNoSmoothScroll();
        fragment.scrollTop();
    }
    /**
     * 滚动到浏览器记录的channel或给定的切换到的channel
     * @param channel
     */
    public void scrollToChannel(String channel) {
        if (!isFragmentAlive()) {
            return;
        }
        // A target channel recorded by HomeTabChannelManager wins over the argument and is
        // invalidated after use, so it is consumed only once. With no valid target and an empty or
        // null argument, nothing happens.
        if (HomeTabChannelManager.Companion.getInstance().checkTargetNewsChannelValid()) {
            String targetChannel = HomeTabChannelManager.Companion.getInstance().getTargetNewsChannel();
            fragment.scrollToChannel(targetChannel);
            HomeTabChannelManager.Companion.getInstance().invalidateTargetNewsChannel();
        } else if (!TextUtils.isEmpty(channel)) {
            fragment.scrollToChannel(channel);
        }
    }
    /**
     * 滚动到第一个channel，不用动画
     */
    public void scrollToFirstChannel() {
        if (!isFragmentAlive()) {
            return;
        }
        fragment.scrollToFirstChannelNoSmoothScroll();
    }

    /**
     * 滚动到顶部
     */
    public void scrollTop() {
        if (!isFragmentAlive()) {
            return;
        }
        fragment.scrollTop();
    }

    public void setListener(OnHomePageStateListener listener) {
        this.listener = listener;
    }

    public interface OnHomePageStateListener {
        SlidingUpPanelLayout.PanelState getPanelState();
        void setPanelState(SlidingUpPanelLayout.PanelState panelState);

        void onPageScrollStateChanged(int state);

        void onFragmentInitFinish();
    }

    /**
     * Every forwarding method depends on this check; ActivityUtils decides whether the fragment
     * counts as active.
     */
    public boolean isFragmentAlive() {
        return ActivityUtils.isFragmentActive(fragment);
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Short-circuits: returns false without calling the fragment when it is not alive, so the
        // key event stays unhandled.
        return isFragmentAlive() && fragment.onKeyDown(keyCode, event);

    }
    /**
     * Only drops the reference. The fragment stays in whatever FragmentManager it was added to.
     */
    public void release() {
        if (fragment != null) {
            fragment = null;
        }
    }

    /**
     * @param containerId  fragment 将要吸附在 controller 那个view 的 id 上
     * @param containerView  传给插件用于创建 fragment
     * @comment:附加插件 fragment
     */
    public void attachNewsFragment(FragmentManager fragmentManager, int containerId, ViewGroup containerView) {
        if (fragmentManager == null) {
            return;
        }
        // The container view is handed to the plugin to build the fragment. If null comes back,
        // the field stays null and no transaction is started.
        fragment = SdkNewsHelper.getNewsFragmentForBrowser(containerView);
        if (fragment == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (fragmentTransaction == null) {
            return;
        }

        fragmentTransaction.replace(containerId, fragment);
        // The listener is read when the commit runs, not when the transaction is built, so a
        // listener set in between is still notified.
        fragmentTransaction.runOnCommit(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFragmentInitFinish();
                }
            }
        });
        // Allows the commit even after the host has saved its state; in that case the replacement
        // can be lost if that state is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
