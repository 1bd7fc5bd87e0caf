package com.veltetor.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltetor.R;

/**
 * The night mode chooser that NightModeUtils shows in a full-screen popup: a panel with a day and
 * a night choice over a dimmed screen. A choice tells the listener and closes the popup; a tap on
 * the dimmed area only closes it.
 */
public class NightChangeView extends FrameLayout {

    public interface OnSwitchNightModelListener {
        void onSwitch(boolean flag);
    }

    private OnSwitchNightModelListener listener;
    private PopupWindow pop;

    public NightChangeView(Context context) {
        super(context);
        setBackgroundColor(getResources().getColor(R.color.night_mode_mask));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.HORIZONTAL);
        panel.setBackgroundColor(getResources().getColor(R.color.B010));
        panel.setClickable(true);
        panel.addView(choice(context, R.string.night_change_day, false));
        panel.addView(choice(context, R.string.menu_night_mode, true));
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private TextView choice(Context context, int textId, final boolean night) {
        TextView text = new TextView(context);
        text.setText(textId);
        text.setTextColor(getResources().getColor(R.color.color_1a1a1a));
        text.setGravity(Gravity.CENTER);
        int padding = (int) (getResources().getDisplayMetrics().density * 20);
        text.setPadding(padding, padding, padding, padding);
        text.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSwitch(night);
                }
                dismiss();
            }
        });
        return text;
    }

    public void setOnSwitchNightModelListener(OnSwitchNightModelListener listener) {
        this.listener = listener;
    }

    public void setPop(PopupWindow pop) {
        this.pop = pop;
    }

    private void dismiss() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }
}
