/*
 * Shows a small popup near a view that offers to paste the clipboard text, or to paste and then
 * open or search it. showAtView reads the clipboard and picks the second button's label and its
 * statistics type from whether the text counts as search text. It then rebinds both button
 * listeners to that text and shows the popup. A click records statistics, passes the captured text
 * to the IUrlPopupAction callback and dismisses the popup. The touch listener is meant to be
 * attached to the URL bar; it tracks raw touch coordinates and swallows the finger lift while the
 * popup is up.
 */
package com.veltetor.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.veltetor.R;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.utils.ClipboardHelper;
import com.veltetor.webframe.UrlUtils;

public class UrlBarPopupWindow {

    final Button pasteButton;
    final Button pasteAndJumpButton;
    final PopupWindow popupWindow;
    final Context context;
    final IUrlPopupAction action;
    /**
     * Either "pastejump" or "pastesearch", set by showAtView and read only when the second button
     * is clicked; it stays null until a show with non-empty clipboard text.
     */
    public String lastPasteType;
    /**
     * Screen coordinates of the latest touch seen by touchListener; nothing in this class reads
     * them.
     */
    public float rawX = 0, rawY = 0;

    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            rawX = event.getRawX();
            rawY = event.getRawY();
            // Returning true for ACTION_UP while the popup is showing consumes the lift, so the
            // touched view does not treat it as a click; every other case returns false and lets
            // the event through.
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (popupWindow != null && popupWindow.isShowing()) {
                        return true;
                    }
                    break;
            }
            return false;
        }
    };

    public UrlBarPopupWindow(Context context, IUrlPopupAction action) {
        this.context = context;
        this.action = action;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_urlbar_paste, null);
        pasteButton = (Button) contentView.findViewById(R.id.btn_urlbar_paste);
        pasteAndJumpButton = (Button) contentView.findViewById(R.id.btn_urlbar_pasteandJump);
        // The last argument makes the popup focusable; the pixel size comes from dimension
        // resources, truncated to int.
        popupWindow = new PopupWindow(contentView,
                (int) (context.getResources().getDimension(R.dimen.urlbar_pop_width)),
                (int) (context.getResources().getDimension(R.dimen.urlbar_pop_height)), true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.urlbar_pop_shape_bg));
        // A background drawable is set but made fully transparent, so only the inflated content is
        // visible.
        popupWindow.getBackground().setAlpha(0);
        popupWindow.update();
    }

    public void showAtView(View view) {
        if (view == null) {
            return;
        }

        // Without an Activity context nothing is shown.
        if (context != null && context instanceof Activity) {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);

            // Example: a 300 px wide, 40 px tall popup under a view at y 20 gives x = 100 and y =
            // 20 + 60 = 80.
            int x = popupWindow.getWidth() / 3;
            int y = (int) view.getY() + (int) ((double) popupWindow.getHeight() * 1.5);

            // 从剪贴板，获取内容。
            final CharSequence clipboardText = ClipboardHelper.readClipboardText(CompatBrowser.getApplication(), null);
            // Null or empty clipboard text leaves the popup hidden and the listeners unchanged.
            if (clipboardText != null && clipboardText.length() > 0) {
                if (!UrlUtils.isSearchText(clipboardText.toString())) {
                    if (pasteAndJumpButton != null) {
                        pasteAndJumpButton.setText(context.getResources().getString(R.string.urlbar_pasteandjump));
                        lastPasteType = "pastejump";
                    }
                } else {
                    if (pasteAndJumpButton != null) {
                        pasteAndJumpButton.setText(context.getResources().getString(R.string.urlbar_pasteandsearch));
                        lastPasteType = "pastesearch";
                    }
                }

                // Listeners are rebound on each show, replacing the old ones, so a click always
                // acts on the text read for this showing.
                bindClickListeners(clipboardText.toString());
                popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
            }
        }
    }

    /**
     * The text is captured when the listeners are bound; a later clipboard change has no effect
     * until the next showAtView.
     */
    public void bindClickListeners(final String clipboardText) {
        pasteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                StatisticsReporter2.recordEvents(new String[]{"urlbarEventPaste"});
                StatisticsReporter.reportPropEvent(PropEvent.ofEventId("click").type("search").pageName("box").position("paste"));
                if (action != null) {
                    action.paste(clipboardText);
                }
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        pasteAndJumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The statistics type is read at click time; if it is empty, only the statistics
                // step is skipped.
                if (!TextUtils.isEmpty(lastPasteType)) {
                    StatisticsReporter2.recordEvents(new String[]{lastPasteType});
                    StatisticsReporter.reportPropEvent(PropEvent.ofEventId("click").type("search").pageName("box").position(lastPasteType));
                }
                if (action != null) {
                    action.pasteAndJump(clipboardText);
                }
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Implemented by the host to act on the pasted text; both methods get the clipboard text as
     * read when the popup was shown.
     */
    public interface IUrlPopupAction {
        void paste(String text);

        void pasteAndJump(String text);
    }

}
