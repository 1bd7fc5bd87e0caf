// Stand-in for the permission and privacy-dialog SDK, which no registry serves: only the members the browser calls.
package com.mobile2345.permissionsdk.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile2345.permissionsdk.listener.OnPrivacyCallback;

import pms.privacy.core.params.PrivacyDialogParams;

/**
 * Base of the app's permission and privacy dialogs: a real dialog (a DialogFragment, so the SDK
 * can create it without a context). The subclass gives its view and its buttons; the SDK hears
 * which button was pressed.
 */
public abstract class AbstractPmsDialog extends DialogFragment {

    /** What the SDK hears from the dialog's buttons; leaving the dialog counts as negative. */
    public interface OnDialogActionListener {
        void onPositive();

        void onNegative();
    }

    /** Hears the clicks on the privacy text's links. */
    protected OnPrivacyCallback mInnerConfirmClickListener;
    private OnDialogActionListener actionListener;

    /** A layout id to inflate, or 0 when the subclass inflates its view itself. */
    public abstract int onCreateView();

    public abstract View getPositiveBtn();

    public abstract View getNegativeBtn();

    public abstract void onViewInitialized(@NonNull View view, @Nullable Bundle savedInstanceState);

    /** The privacy dialog's settings; dialogs that show them override this. */
    public void setParams(PrivacyDialogParams params) {
    }

    public void setOnDialogActionListener(OnDialogActionListener listener) {
        this.actionListener = listener;
    }

    public void setInnerConfirmClickListener(OnPrivacyCallback listener) {
        this.mInnerConfirmClickListener = listener;
    }

    /** Shows the dialog over the activity. */
    public void show(FragmentActivity activity, String tag) {
        activity.getSupportFragmentManager().beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, getTheme());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layout = onCreateView();
        return layout == 0 ? null : inflater.inflate(layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewInitialized(view, savedInstanceState);
        bindButton(getPositiveBtn(), true);
        bindButton(getNegativeBtn(), false);
    }

    private void bindButton(View button, final boolean positive) {
        if (button == null) {
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnDialogActionListener listener = actionListener;
                actionListener = null;
                dismissAllowingStateLoss();
                if (listener != null) {
                    if (positive) {
                        listener.onPositive();
                    } else {
                        listener.onNegative();
                    }
                }
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        OnDialogActionListener listener = actionListener;
        actionListener = null;
        if (listener != null) {
            listener.onNegative();
        }
    }
}
