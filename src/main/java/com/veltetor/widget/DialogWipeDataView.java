package com.veltetor.widget;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.R;

/**
 * The body of the clear-browsing-data dialog: a box for each kind of data (cookies, cache,
 * history, searches), each stored as it is ticked, and the confirm and cancel buttons.
 */
public class DialogWipeDataView extends LinearLayout {
    private static final String[] PREFS = {"WIPECookies", "WIPEWebViewCache", "WipeHistory", "WipeSearch"};
    private static final int[] BOXES = {R.id.wipe_cookies, R.id.wipe_cache, R.id.wipe_history, R.id.wipe_search};

    public DialogWipeDataView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.dialog_wipe_data, this);
        for (int i = 0; i < BOXES.length; i++) {
            final String pref = PREFS[i];
            CheckBox box = (CheckBox) findViewById(BOXES[i]);
            box.setChecked(PreferenceManager.getDefaultSharedPreferences(context).getBoolean(pref, true));
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean(pref, isChecked).apply();
                }
            });
        }
    }

    /** An empty text keeps the button's own label. */
    public void setConfirmButton(String text, View.OnClickListener listener) {
        setButton(R.id.wipe_confirm, text, listener);
    }

    public void setCancelButton(String text, View.OnClickListener listener) {
        setButton(R.id.wipe_cancel, text, listener);
    }

    private void setButton(int id, String text, View.OnClickListener listener) {
        TextView button = (TextView) findViewById(id);
        if (!TextUtils.isEmpty(text)) {
            button.setText(text);
        }
        button.setOnClickListener(listener);
    }
}
