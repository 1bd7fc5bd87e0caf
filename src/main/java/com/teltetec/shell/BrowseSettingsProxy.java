/*
 * Forwards browse-setting listeners to a BrowseCustomSettingBuild delegate that may be attached
 * later. Until setDelegate is called, the getters return null. Each setter either forwards at once
 * or queues a Runnable on PluginTaskRunner that forwards when it runs. If such a task runs before
 * a delegate is set, its listener is dropped.
 */
package com.teltetec.shell;

import android.support.annotation.NonNull;

import com.common.interactive.api.BrowseCustomSettingBuild;
import com.teltetec.pluginsdk.PluginTaskRunner;

public class BrowseSettingsProxy extends BrowseCustomSettingBuild {
    /**
     * Null until setDelegate is called. Queued tasks read this field when they run, not when they
     * are created, so they use whatever delegate is set at that moment.
     */
    public BrowseCustomSettingBuild delegate;

    public void setDelegate(BrowseCustomSettingBuild delegate) {
        this.delegate = delegate;
    }

    @Override
    public BookmarksListener getBookmarksListener() {
        return delegate != null ? delegate.getBookmarksListener() : null;
    }

    @Override
    public ImgOperatorListener getImgOperatorListener() {
        return delegate != null ? delegate.getImgOperatorListener() : null;
    }

    @Override
    public RedirectUrlListener getRedirectUrlListener() {
        return delegate != null ? delegate.getRedirectUrlListener() : null;
    }

    @Override
    public BrowseSettingsProxy setImgOperatorListener(@NonNull final ImgOperatorListener listener) {
        if (delegate != null) {
            delegate.setImgOperatorListener(listener);
        } else {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // Checked again because the runner may execute this task while the delegate is
                    // still null; in that case the listener is not applied.
                    if (delegate != null) {
                        delegate.setImgOperatorListener(listener);
                    }
                }
            };

            PluginTaskRunner.getInstance().addTask(task);
        }

        // Returns this proxy, not the delegate, so chained setters also go through the queuing
        // path.
        return this;
    }

    @Override
    public BrowseSettingsProxy setRedirectUrlListener(@NonNull final RedirectUrlListener listener) {
        if (delegate != null) {
            delegate.setRedirectUrlListener(listener);
        } else {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (delegate != null) {
                        delegate.setRedirectUrlListener(listener);
                    }
                }
            };

            PluginTaskRunner.getInstance().addTask(task);
        }

        return this;
    }

    /**
     * Passes the BookmarksListener to the delegate's setToolbarShowBottom, queuing it like the
     * other setters when no delegate is set yet.
     */
    @Override
    public BrowseSettingsProxy setToolbarShowBottom(@NonNull final BookmarksListener listener) {
        if (delegate != null) {
            delegate.setToolbarShowBottom(listener);
        } else {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (delegate != null) {
                        delegate.setToolbarShowBottom(listener);
                    }
                }
            };

            PluginTaskRunner.getInstance().addTask(task);
        }

        return this;
    }
}
