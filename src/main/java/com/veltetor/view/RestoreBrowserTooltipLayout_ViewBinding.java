/*
 * Connects the tooltip's three child views to its fields and click handlers, and undoes that in
 * unbind. The constructor finds each required view in source, casts it into the matching field and
 * attaches a debouncing click listener that calls the matching handler. Each clickable view is
 * kept so unbind can detach its listener. unbind clears target first, so a second call throws
 * IllegalStateException.
 */
package com.veltetor.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetor.R;

public class RestoreBrowserTooltipLayout_ViewBinding implements Unbinder {
    private RestoreBrowserTooltipLayout target;
    /**
     * These three references exist only so unbind can remove the listeners it attached.
     */
    private View textClickView;
    private View dismissClickView;
    private View restoreClickView;

    @UiThread
    public RestoreBrowserTooltipLayout_ViewBinding(RestoreBrowserTooltipLayout target) {
        // The single-argument form searches the tooltip itself for its children, which is the form
        // used by ButterKnife.bind(this).
        this(target, target);
    }

    @UiThread
    public RestoreBrowserTooltipLayout_ViewBinding(final RestoreBrowserTooltipLayout target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the quoted text names the field and
        // handler in that error.
        view = Utils.findRequiredView(source, R.id.text, "field 'mText' and method 'onRestoreTextClick'");
        target.mText = Utils.castView(view, R.id.text, "field 'mText'", TextView.class);
        textClickView = view;
        // The debouncing listener collapses rapid repeated taps before calling onRestoreTextClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRestoreTextClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_dismiss, "field 'mDismissView' and method 'onDismissBtnClick'");
        target.mDismissView = Utils.castView(view, R.id.btn_dismiss, "field 'mDismissView'", ImageView.class);
        dismissClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDismissBtnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_restore, "field 'mRestoreBtn' and method 'onRestoreBtnClick'");
        target.mRestoreBtn = Utils.castView(view, R.id.btn_restore, "field 'mRestoreBtn'", Button.class);
        restoreClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRestoreBtnClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RestoreBrowserTooltipLayout target = this.target;
        // Nulling target before anything else is what makes a repeated unbind fail fast instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mText = null;
        target.mDismissView = null;
        target.mRestoreBtn = null;

        // Detaching the listeners drops the anonymous classes' hold on the tooltip.
        textClickView.setOnClickListener(null);
        textClickView = null;
        dismissClickView.setOnClickListener(null);
        dismissClickView = null;
        restoreClickView.setOnClickListener(null);
        restoreClickView = null;
    }
}
