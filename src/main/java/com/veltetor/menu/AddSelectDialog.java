/*
 * Shows a bottom-anchored, full-width sheet that lets the user save the current page, given by
 * setUrl and setDialogTitle, either as a bookmark or as a home-screen quick link. Both setters
 * should be called before the dialog is first shown, because onCreate copies the stored title into
 * the header and the click handlers read the stored fields. A pencil icon opens a second dialog
 * whose ModifyClickListener validates the edited title and URL and writes them back into this
 * dialog's fields, so a later tap saves the edited values. Colours and icons come from one of two
 * theme methods, picked by a stored preference.
 */
package com.veltetor.menu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltetor.R;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.base.widget.MyEditText;
import com.veltetor.browser.bookmark.syncbookmark.BookmarkSyncHelper2;
import com.veltetor.browser.bookmark.syncbookmark.DialogModifyView;
import com.veltetor.commwebsite.QuickLinkManager;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.homepages.NavSiteConverter;
import com.veltetor.homepages.model.NavSite;
import com.veltetor.homepages.model.NavSitesEnvelop;
import com.veltetor.utils.BrowserApi;
import com.veltetor.webframe.UrlUtils;
import com.veltetor.widget.CustomToast;

import java.util.List;

/**
 * Keeps url and title as the state that both save actions read and that the edit dialog
 * overwrites. editDialog holds at most one rename dialog at a time.
 */
public class AddSelectDialog extends Dialog {
    private RelativeLayout titleLayout;
    private TextView titleText;
    private ImageView titleImage;
    private TextView urlText;
    private TextView squareText;
    private View contentView;
    private View divider;
    private TextView hintText;
    private String url;
    private String title;
    private Dialog editDialog;

    /**
     * Gravity is set here on the window, before any layout, so the sheet sits at the bottom of the
     * screen. Tapping outside or pressing back cancels it.
     */
    public AddSelectDialog(@NonNull Context context) {
        super(context, R.style.share_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound here, not in the constructor, so any method that touches them has to run
        // after onCreate.
        setContentView(R.layout.menu_add_select_layout);
        contentView = findViewById(R.id.add_select_content);
        titleLayout = (RelativeLayout) findViewById(R.id.add_select_title);
        titleText = (TextView) findViewById(R.id.add_select_title_tv);
        titleImage = (ImageView) findViewById(R.id.add_select_title_img);
        urlText = (TextView) findViewById(R.id.add_select_url);
        squareText = (TextView) findViewById(R.id.add_select_square);
        divider = findViewById(R.id.add_select_line);
        hintText = (TextView) findViewById(R.id.add_select_hint);
        // Applies any title set before the dialog was created. Later changes go through
        // setDialogTitle.
        titleText.setText(title);
        titleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsReporter2.onEvents(new String[]{"favpopwindow_click_rename"});
                showEditDialog();
            }
        });
        urlText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBookmark();
            }
        });
        squareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addQuickLink();
            }
        });
        // The boolean under this preference key, default false, chooses the night or day styling.
        // It is read only once, when the dialog is created.
        boolean isReaderMode= PreferenceUtils.getBoolean(CompatBrowser.getApplication(),"reader_mode_night_53",false);
        if(isReaderMode){
            applyNightTheme();
        }else {
            applyDayTheme();
        }
    }

    @Override
    public void show() {
        // The window size is set after super.show() and again on every show, so the sheet spans
        // the full screen width and is only as tall as its content.
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }

    }

    /*
   *白天模式
   * */
    private void applyDayTheme() {
        // applyNightTheme styles the same set of views, so a view added to the layout needs a line
        // in both methods.
        titleLayout.setBackgroundResource(R.color.menu_add_select_title_bg);
        titleText.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.C010));
        titleImage.setImageResource(R.drawable.dialog_btn_edit);
        divider.setBackgroundResource(R.color.B050);
        contentView.setBackgroundResource(R.color.B010);
        hintText.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.C020));
        urlText.setTextColor(ResourceUtils.getColorStateList(CompatBrowser.getApplication(),
                R.color.selector_add_select_url));
        Drawable urlDrawable = ResourceUtils.getDrawable(CompatBrowser.getApplication(),
                R.drawable.selector_collect_url);
        // setCompoundDrawables draws only within the bounds set on the drawable. This gives it its
        // minimum size, since without bounds the icon would not show.
        urlDrawable.setBounds(0, 0, urlDrawable.getMinimumWidth(), urlDrawable.getMinimumHeight());
        urlText.setCompoundDrawables(null, urlDrawable, null, null);

        squareText.setTextColor(ResourceUtils.getColorStateList(CompatBrowser.getApplication(),
                R.color.selector_add_select_url));
        Drawable squareDrawable = ResourceUtils.getDrawable(CompatBrowser.getApplication(),
                R.drawable.selector_collect_square);
        squareDrawable.setBounds(0, 0, squareDrawable.getMinimumWidth(),
                squareDrawable.getMinimumHeight());
        squareText.setCompoundDrawables(null, squareDrawable, null, null);

    }
private void showEditDialog() {
        // Dismisses any earlier rename dialog before making a new one, so at most one is open.
        if (editDialog != null) {
            editDialog.dismiss();
            editDialog = null;
        }
        editDialog = new Dialog(getContext(), R.style.dialog);
        if (editDialog.getWindow() != null) {
            // Asks for the soft keyboard to be visible as soon as the edit dialog opens.
            editDialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        DialogModifyView contentView = new DialogModifyView(getContext());
        contentView.setUrlText( url);
        contentView.setTitleText( title);
        // One listener handles both buttons and tells them apart by view id in onClick.
        AddSelectDialog.ModifyClickListener listener = new AddSelectDialog.ModifyClickListener(editDialog,
                contentView.getNameEditText(), contentView.getUrlEditText());
        contentView.setPositiveButton(R.string.bah_ok, listener);
        contentView.setNegativeButton(R.string.bah_cancel, listener);
        editDialog.setContentView(contentView);
        editDialog.setCancelable(true);
        // The edit dialog can be closed with back but not by tapping outside, so a stray tap does
        // not throw away typed text.
        editDialog.setCanceledOnTouchOutside(false);
        editDialog.show();
    }
    /*
   *夜间模式
   * */
    private void applyNightTheme() {
        titleLayout.setBackgroundResource(R.color.menu_add_select_title_bg_night);
        titleText.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.menu_add_select_title_night));
        titleImage.setImageResource(R.drawable.dialog_btn_edit_night);
        divider.setBackgroundResource(R.color.menu_add_select_line_night);
        contentView.setBackgroundResource(R.color.menu_add_select_bg_night);
        hintText.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.menu_add_select_hint_night));
        urlText.setTextColor(ResourceUtils.getColorStateList(CompatBrowser.getApplication(),
                R.color.selector_add_select_url_night));
        Drawable urlDrawable = ResourceUtils.getDrawable(CompatBrowser.getApplication(),
                R.drawable.selector_collect_url_night);
        // As in applyDayTheme, the bounds must be set before setCompoundDrawables or the icon is
        // not drawn.
        urlDrawable.setBounds(0, 0, urlDrawable.getMinimumWidth(), urlDrawable.getMinimumHeight());
        urlText.setCompoundDrawables(null, urlDrawable, null, null);

        squareText.setTextColor(ResourceUtils.getColorStateList(CompatBrowser.getApplication(),
                R.color.selector_add_select_url_night));
        Drawable squareDrawable = ResourceUtils.getDrawable(CompatBrowser.getApplication(),
                R.drawable.selector_collect_square_night);
        squareDrawable.setBounds(0, 0, squareDrawable.getMinimumWidth(),
                squareDrawable.getMinimumHeight());
        squareText.setCompoundDrawables(null, squareDrawable, null, null);
    }

    public void setDialogTitle(String title) {
        this.title = title;
        // A non-null titleLayout means onCreate has bound the views. Before that, only the field
        // is stored and onCreate shows it later.
        if (titleLayout != null) {
            titleText.setText(title);
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private void addBookmark() {
        // The bookmark is added only if no match for this url is found with the two fixed
        // arguments. Otherwise the user sees an "already added" toast.
        if (!BookmarkSyncHelper2.isBookmarkExist(getContext(), url, "10000", "root")) {
            // The modification time is the current epoch time in milliseconds, turned into a
            // decimal string.
            String modifiedTime = "" + System.currentTimeMillis();
            BookmarkSyncHelper2.addBookmark(getContext(),
                    url, title, modifiedTime, "root");
            CustomToast.showToast(CompatBrowser.getApplication(), R.string.menu_bookmark_addedok);
            StatisticsReporter2.onEvents(new String[]{"favpopwindow_add_fav"});
        } else {
            CustomToast.makeText(ResourceUtils.getString(CompatBrowser.getApplication(),
                    R.string.menu_bookmark_alreadyadded), 0).show();
        }
        // Runs on both branches, so the sheet closes whether or not a bookmark was added.
        dismiss();
    }

    private void addQuickLink() {
        if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url)) {
            url = "http://" + url;
        }
        if (!URLUtil.isValidUrl(url)) {
            Toast.makeText(CompatBrowser.getApplication(), R.string.add_favurl_errortoast, Toast.LENGTH_LONG).show();
            // Returns early without dismissing, so the sheet stays open after an invalid URL.
            return;
        }
        // A url exactly equal to BrowserApi.addGridUrl is refused with its own toast, and the
        // sheet stays open.
        if (TextUtils.equals(url, BrowserApi.addGridUrl)) {
            Toast.makeText(CompatBrowser.getApplication(), R.string.add_favurl_forbid, Toast.LENGTH_LONG).show();
            return;
        }
        NavSitesEnvelop navSitesEnvelop = NavSiteConverter.getNavSitesEnvelop();
        // The size limit is checked only when the envelope and its data list are both non-null. If
        // either is missing, the add is tried without the limit check.
        if (navSitesEnvelop != null) {
            List<NavSite> list = navSitesEnvelop.data;
            // 至多83个常用网址
            if (list != null && list.size() >= 83) {
                CustomToast.makeText(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.light_apps_quick_links_failure_full), 0).show();
                return;
            }
        }
        // A false result leads to the "already added" toast below. The last argument is passed as
        // 0.
        boolean added = QuickLinkManager.addQuickLink(CompatBrowser.getApplication(), title, url, QuickLinkManager.getIconForUrl(url), 0);
        if (added) {
            CustomToast.makeText(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.light_apps_quick_links_added_succ), 0).show();
            StatisticsReporter2.onEvents(new String[]{"favpopwindow_add_home_grid"});
            Intent intent = new Intent();
            intent.putExtra("action", "add");
            intent.setAction("com.veltetor.ACTION_ADD_A_QUICK_LINK");
            // Sends the local broadcast only after a successful add, with action
            // "com.veltetor.ACTION_ADD_A_QUICK_LINK" and extra action="add".
            LocalBroadcastManager.getInstance(CompatBrowser.getApplication()).sendBroadcast(intent);
        } else {
            CustomToast.makeText(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.light_apps_quick_links_added_failure_already_added), 0).show();
        }
        dismiss();
    }
    /**
     * Inner (non-static) class, so it can write the outer dialog's url and title. It holds the
     * edit dialog and its two text fields.
     */
    private class ModifyClickListener implements View.OnClickListener {

        private final MyEditText nameEditText;
        private final MyEditText urlEditText;
        private final Dialog dialog;

        public ModifyClickListener(Dialog dialog, MyEditText nameEditText, MyEditText urlEditText) {
            this.dialog = dialog;
            this.nameEditText = nameEditText;
            this.urlEditText = urlEditText;
        }

        @Override
        public void onClick(View v) {
            if(dialog == null){
                return;
            }
            // Both values are trimmed, so text made only of spaces counts as empty below.
            String title = nameEditText.getText().toString().trim();
            String url = urlEditText.getText().toString().trim();

            if (v.getId() == R.id.confirm) {
                // Confirming with both values unchanged and non-empty just closes the dialog. The
                // other branches run in order: empty title, then empty url, then a url that
                // UrlUtils.isUrl rejects, and each shows a toast while leaving the edit dialog
                // open.
                if ((TextUtils.equals(title, AddSelectDialog.this.title) && TextUtils.equals(url, AddSelectDialog.this.url) && !TextUtils.isEmpty(AddSelectDialog.this.url) && !TextUtils.isEmpty(AddSelectDialog.this.title))) {
                    dialog.dismiss();
                } else if (TextUtils.isEmpty(title)) {
                    CustomToast.showToast(CompatBrowser.getApplication(), R.string.bah_title_empty);
                } else if (TextUtils.isEmpty(url)) {
                    CustomToast.showToast(CompatBrowser.getApplication(), R.string.bah_url_empty);
                }else if(!UrlUtils.isUrl(url)){
                    CustomToast.showToast(CompatBrowser.getApplication(), R.string.bah_url_wrong);
                } else {
                    // Only a value that passes every check reaches here. Both fields are updated
                    // before the header text is refreshed, so a later bookmark or quick-link tap
                    // uses the edited values.
                    AddSelectDialog.this.url = url;
                    AddSelectDialog.this.title = title;
                    dialog.dismiss();
                    AddSelectDialog.this.setDialogTitle(AddSelectDialog.this.title);
                }
            } else if (v.getId() == R.id.btn_cancel) {
                // Cancel closes the edit dialog and leaves the stored title and url as they were.
                dialog.dismiss();
            }
        }
    }
}
