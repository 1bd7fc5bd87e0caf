/*
 * Runs a startup overlay inside a host container. show() records the activity and container,
 * inflates the overlay layout without attaching it, and then hands off to the subclass through
 * initViews(). Subclasses attach the overlay with showLayout() and end it with hideLayout(), which
 * also notifies StarSwitchManager observers. handleEvent() reacts to OpenScreenEvent codes, but
 * only while the recorded activity is still alive.
 */
package com.veltetor.homepages.openscreen;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veltetor.BrowserActivity;
import com.veltetor.R;
import com.veltetor.base.util.ScreenUtils;
import com.veltetor.services.ServiceManager;
import com.veltetor.starunion.adswitch.StarSwitchManager;
import com.veltetor.utils.DeeplinkHelper;
import com.veltetor.utils.eventmodel.OpenScreenEvent;

public abstract class BaseOpenScreen implements IOpenScreenController {

    protected Activity activity;
    protected FrameLayout layout;
    private ViewGroup container;

    /**
     * Only the visibility changes and the view stays attached to the container; isShowing() turns
     * false through its VISIBLE check.
     */
    protected void hideLayout() {
        if (container != null && layout != null && layout.getParent() != null) {
            layout.setVisibility(View.GONE);
            StarSwitchManager.getInstance().notifyObservers();
        }
    }

    protected void showLayout() {
        // The null-parent check attaches the overlay at most once, because ViewGroup.addView
        // throws if the child already has a parent.
        if (container != null && layout != null && layout.getParent() == null) {
            container.addView(layout);
        }
    }

    @Override
    public boolean isShowing() {
        // True only while the layout is attached and VISIBLE; after hideLayout() sets it to GONE,
        // this returns false.
        return layout != null && layout.getParent() != null && layout.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isVisible() {
        return isShowing() && layout.getVisibility() == View.VISIBLE;
    }


    @Override
    public void show(Activity activity, ViewGroup openContainer) {
        // These fields are stored before inflation so initViews() and handleEvent() can use them;
        // if either is null, no layout is inflated and initViews() is not called.
        this.activity = activity;
        container = openContainer;
        try {
            if (this.activity != null && container != null) {
                // With attachToRoot false, the container only supplies layout params; showLayout()
                // adds the view later.
                layout = (FrameLayout) LayoutInflater.from(this.activity).inflate(R.layout.open_screen_layout, container, false);
                initViews();
            }
        } catch (Exception e) {
            // Failures from inflation or from the subclass's initViews() are printed and
            // swallowed, so show() always returns normally.
            e.printStackTrace();
        }
    }

    public void handleEvent(OpenScreenEvent event) {
        if (activity == null || event == null) {
            return;
        }

        // Activity.isDestroyed() exists only from API 17 (JELLY_BEAN_MR1), so the version check
        // guards that call.
        if (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
            return;
        }
        switch (event.event) {
            case 1001: {
                ScreenUtils.adjustScreen(activity);
                break;
            }
            case 1003: {
                //延迟显示星标
                final BrowserActivity.IBrowserActivityService service = ServiceManager.getInstance().getService("BrowserActivity_ActivityService",
                        BrowserActivity.IBrowserActivityService.class);
                if (service != null) {
                    // The runnable runs on the main looper one second later, using the service
                    // looked up now.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            service.showStarTaskBubble();
                        }
                    }, 1000);
                }
                break;
            }
            case 1004:
                // Only tags 2001 and 2005 open a URL; obj is cast to String, so a non-String value
                // would throw ClassCastException.
                if (event.tag == 2001 || event.tag == 2005) {
                    Object obj = event.obj;
                    if (obj != null) {
                        String url = (String) obj;
                        DeeplinkHelper.openBrowserUrl(activity, url);
                    }
                }
                break;
            default:
                break;
        }
    }

    protected abstract void initViews();
}
