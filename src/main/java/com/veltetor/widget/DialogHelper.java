package com.veltetor.widget;

import android.app.Activity;
import android.view.View;

/**
 * Shows a message that the user confirms or cancels; confirming runs the action.
 */
public class DialogHelper {

    private DialogHelper() {
    }

    public static CustomDialog showDialog(Activity activity, String message, final View.OnClickListener onConfirm) {
        final CustomDialog dialog = new CustomDialog(activity);
        dialog.setMessage(message);
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onConfirm != null) {
                    onConfirm.onClick(v);
                }
            }
        });
        dialog.show();
        return dialog;
    }
}
