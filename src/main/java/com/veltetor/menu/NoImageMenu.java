package com.veltetor.menu;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.CheckedTextView;

import com.veltetor.R;
import com.veltetor.webframe.BrowserSettings;
import com.veltetor.widget.CustomToast;

/**
 * The choice of no-image mode: images always, never, or on Wi-Fi only. The choice is stored at
 * once; opened from the menu, a toast tells the new mode.
 */
public class NoImageMenu implements View.OnClickListener {
    private final Activity activity;
    private final boolean fromSettings;
    private Dialog dialog;

    public NoImageMenu(Activity activity, boolean fromSettings) {
        this.activity = activity;
        this.fromSettings = fromSettings;
    }

    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_no_image_mode);
            dialog.setCanceledOnTouchOutside(true);
            dialog.findViewById(R.id.no_image_off).setOnClickListener(this);
            dialog.findViewById(R.id.no_image_on).setOnClickListener(this);
            dialog.findViewById(R.id.no_image_wifi).setOnClickListener(this);
        }
        ((CheckedTextView) dialog.findViewById(R.id.no_image_off)).setChecked(!BrowserSettings.isSmartNoPic());
        ((CheckedTextView) dialog.findViewById(R.id.no_image_on)).setChecked(BrowserSettings.isNoPictureOn());
        ((CheckedTextView) dialog.findViewById(R.id.no_image_wifi)).setChecked(BrowserSettings.isNoPictureWifi());
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        int toast;
        if (id == R.id.no_image_on) {
            BrowserSettings.setNoPictureOn();
            toast = R.string.no_image_on_toast;
        } else if (id == R.id.no_image_wifi) {
            BrowserSettings.setNoPictureWifi();
            toast = R.string.no_image_wifi_toast;
        } else {
            BrowserSettings.setNoPictureOff();
            toast = R.string.close_no_image_text_toast;
        }
        dialog.dismiss();
        if (!fromSettings) {
            CustomToast.show(activity, toast);
        }
    }
}
