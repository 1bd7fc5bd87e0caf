package com.veltetor.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.veltetor.R;

/**
 * The app's confirm dialog: a message with a confirm and a cancel button. The layout may be any
 * that holds the ids of R.layout.dialog_custom (alert_container_statement, dialog_confirm,
 * dialog_cancel, divider_vertical, button_bar). Both buttons dismiss the dialog when no listener
 * is set. The content is set up in the constructor, so the views can be changed before or after
 * show().
 */
public class CustomDialog extends Dialog {
    private final TextView messageView;
    private final TextView confirmButton;
    private final TextView cancelButton;

    public CustomDialog(Context context) {
        this(context, R.layout.dialog_custom);
    }

    public CustomDialog(Context context, int layoutId) {
        super(context, R.style.dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        messageView = (TextView) findViewById(R.id.alert_container_statement);
        confirmButton = (TextView) findViewById(R.id.dialog_confirm);
        cancelButton = (TextView) findViewById(R.id.dialog_cancel);
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        setOnConfirmClickListener(dismiss);
        setOnCancelClickListener(dismiss);
    }

    public void setMessage(CharSequence message) {
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setMessage(int resId) {
        setMessage(getContext().getText(resId));
    }

    public void setMessageText(CharSequence message) {
        setMessage(message);
    }

    public void setContentText(CharSequence message) {
        setMessage(message);
    }

    public void setConfirmText(CharSequence text) {
        if (confirmButton != null) {
            confirmButton.setText(text);
        }
    }

    public void setConfirmText(int resId) {
        setConfirmText(getContext().getText(resId));
    }

    public void setOkText(CharSequence text) {
        setConfirmText(text);
    }

    public void setPositiveText(CharSequence text) {
        setConfirmText(text);
    }

    public void setCancelText(CharSequence text) {
        if (cancelButton != null) {
            cancelButton.setText(text);
        }
    }

    public void setCancelText(int resId) {
        setCancelText(getContext().getText(resId));
    }

    /** @param colorRes a colour resource */
    public void setConfirmTextColor(int colorRes) {
        if (confirmButton != null) {
            confirmButton.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        }
    }

    public void setConfirmBackground(int drawableRes) {
        if (confirmButton != null) {
            confirmButton.setBackgroundResource(drawableRes);
        }
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        if (confirmButton != null) {
            confirmButton.setOnClickListener(listener);
        }
    }

    public void setConfirmListener(View.OnClickListener listener) {
        setOnConfirmClickListener(listener);
    }

    public void setOkListener(View.OnClickListener listener) {
        setOnConfirmClickListener(listener);
    }

    public void setOnPositiveClickListener(View.OnClickListener listener) {
        setOnConfirmClickListener(listener);
    }

    public void setPositiveClickListener(View.OnClickListener listener) {
        setOnConfirmClickListener(listener);
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        if (cancelButton != null) {
            cancelButton.setOnClickListener(listener);
        }
    }

    public void setCancelListener(View.OnClickListener listener) {
        setOnCancelClickListener(listener);
    }

    public void setNegativeClickListener(View.OnClickListener listener) {
        setOnCancelClickListener(listener);
    }

    /** Leaves the confirm button alone in the button bar. */
    public void hideCancelButton() {
        if (cancelButton != null) {
            cancelButton.setVisibility(View.GONE);
        }
        View divider = findViewById(R.id.divider_vertical);
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }
    }

    public void setShowButtons(boolean show) {
        View bar = findViewById(R.id.button_bar);
        if (bar != null) {
            bar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setupButtons() {
        setShowButtons(true);
    }
}
