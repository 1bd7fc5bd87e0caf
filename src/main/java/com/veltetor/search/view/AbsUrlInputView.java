/*
 * Base EditText for the browser's URL and search bar. It connects a suggestion adapter to a list
 * view, turns item choices into dismiss or action callbacks, and keeps a saved search history.
 * Subclasses supply initView, the list view, text-change handling and selection. The
 * three-argument constructor calls initView after context is set but before the long-press popup
 * exists, and that call runs before any subclass field initializers. Focus and touch changes
 * become STATE_NORMAL, STATE_HIGHLIGHTED or STATE_EDITED and reach the StateListener later,
 * through a post or a delay. History is one shared-preferences string of keywords, each followed
 * by "///", newest first and cut to ten entries.
 */
package com.veltetor.search.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.veltetor.PreferenceKeys;
import com.veltetor.R;
import com.veltetor.base.util.LogUtil;
import com.veltetor.search.BrowserUrlEnterFragment;
import com.veltetor.search.searchengine.CompletionListener;
import com.veltetor.search.suggest.SuggestionsAdapter;
import com.veltetor.search.suggest.model.SuggestItem;
import com.veltetor.utils.ReportDataUtils;
import com.veltetor.webframe.BrowserSettings;
import com.veltetor.widget.CustomDialog;
import com.veltetor.widget.UrlBarPopupWindow;

import java.util.Arrays;

public abstract class AbsUrlInputView extends EditText implements TextView.OnEditorActionListener
        , CompletionListener, AdapterView.OnItemClickListener
        , PreferenceKeys, View.OnLongClickListener, UrlBarPopupWindow.IUrlPopupAction, View.OnClickListener {

    /**
     * STATE_HIGHLIGHTED means the field gained focus with its text selected; STATE_EDITED means it
     * is focused for editing; STATE_NORMAL means it has no focus.
     */
    interface StateListener {
        int STATE_NORMAL = 0;
        int STATE_HIGHLIGHTED = 1;
        int STATE_EDITED = 2;

        void onStateChanged(int state);
    }

    public interface UrlInputListener {
        void onDismiss();

        void onAction(SuggestItem item);

        void onCleanHistory();

        void onCopySuggestion(String suggestion);

        void onClickAssociationBtn(SuggestItem item);
    }

    public interface PreImeKeyeventListener {

        void onPreImeKeyEvent(KeyEvent event);
    }

    /**
     * Delay before a touch on highlighted text switches the state to STATE_EDITED.
     */
    static final int DELAY_MS = 100;

    protected StateListener stateListener;

    protected UrlInputListener urlInputListener;

    protected CustomListView listView;

    protected SuggestionsAdapter suggestionsAdapter;

    protected TextView cleanHistomyButton;


    protected int state;

    protected Context context;

    protected boolean pendingSearch;

    protected InputMethodManager inputMethodManager;

    protected boolean keyboardHidden;

    protected PreImeKeyeventListener preImeKeyeventListener;

    protected abstract void initView(Context context);

    public abstract void setListView(CustomListView listView);

    public abstract void setIncognitoMode(boolean incognitoMode);

    public abstract void onTextChange(Editable s);

    @Override
    public abstract void onSelect(SuggestItem item);

    private UrlBarPopupWindow popupWindow;

    public AbsUrlInputView(Context context) {
        this(context, null);
        this.context = context;
    }

    public AbsUrlInputView(Context context, AttributeSet attrs) {
        // Chains to the three-argument constructor with the platform autocomplete text view style
        // as the default style.
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
        this.context = context;
    }

    /**
     * context is assigned before initView so subclasses can use it there. The popup comes after,
     * and its touch listener plus this view's long-click and click handlers are then installed.
     */
    public AbsUrlInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
        popupWindow = new UrlBarPopupWindow(context, this);
        this.setOnTouchListener(popupWindow.touchListener);
        this.setOnLongClickListener(this);
        this.setOnClickListener(this);
    }

    public void setModeNight(boolean modeNight) {
        suggestionsAdapter.setNightMode(modeNight);
    }

    public void clearSuggestions() {
        suggestionsAdapter.release();
    }

    public void setupSuggestions() {
        // The clean-history footer is removed first, so a later re-adding of it does not stack a
        // second copy.
        if (cleanHistomyButton != null && listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(cleanHistomyButton);
        }
        // The adapter is created once and reused, so later calls keep any adapter given through
        // setAdapter.
        if (suggestionsAdapter == null) {
            suggestionsAdapter = new SuggestionsAdapter(context, this);
        }
        if (null != listView) {
            listView.setOnItemClickListener(this);
            listView.setAdapter(suggestionsAdapter);
            // Filtering with an empty string fills the list with the suggestions for an empty
            // query.
            suggestionsAdapter.getFilter().filter("");
        }
        suggestionsAdapter.setClickItemCallBack(new SuggestionsAdapter.ClickItemCallBack() {
            @Override
            public void clickItem(int position) {
                // Clicked positions are reported against the list view so the report can account
                // for its current scroll.
                ReportDataUtils.reportSuggestionItem(listView, position);
            }
        });
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (null != preImeKeyeventListener) {
            preImeKeyeventListener.onPreImeKeyEvent(event);
        }
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public boolean requestRectangleOnScreen(Rect rect, boolean immediate) {
        // Returns false without asking parents to scroll, so cursor movement never scrolls an
        // enclosing container to keep the text rectangle visible.
        return false;
    }

    private String getItemTitle(SuggestItem item) {
        return item == null ? null : item.getTitle();
    }

    /**
     * Hides the keyboard first, then picks a callback. An item with an empty or null title, or a
     * null item, dismisses; otherwise the item is acted on.
     */
    protected void handleSelection(SuggestItem item) {
        keyboardHidden = true;
        if (getWindowToken() != null && inputMethodManager != null) {
            // A failure to hide the keyboard is only printed, so the selection callbacks still
            // run.
            try {
                inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (null != urlInputListener) {
            if (TextUtils.isEmpty(getItemTitle(item))) {
                urlInputListener.onDismiss();
            } else {
                urlInputListener.onAction(item);
            }
        }
    }


    public TextView getCleanHistoryButton() {
        // The footer is built once on first request and then returned as is.
        if (cleanHistomyButton == null) {
            cleanHistomyButton = new TextView(context);
            cleanHistomyButton.setText(R.string.clean_search_hitory_text);
            cleanHistomyButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            cleanHistomyButton.setTextColor(getResources().getColor(R.color.C010));
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.baidu_listview_height));
            cleanHistomyButton.setLayoutParams(layoutParams);
            cleanHistomyButton.setGravity(Gravity.CENTER);
            cleanHistomyButton.setBackgroundResource(R.drawable.urlenter_bg_selector);
            cleanHistomyButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CustomDialog dialog = new CustomDialog(context);
                    dialog.show();
                    dialog.setMessage("清空搜索记录？");
                    dialog.setConfirmText("清空");
                    dialog.setConfirmTextColor(R.color.A02);
                    dialog.setConfirmListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Posting defers clearing the history until this click handler has
                            // finished, so the footer is already removed when onCleanHistory runs.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    urlInputListener.onCleanHistory();
                                }
                            });
                            if (listView.getFooterViewsCount() > 0) {
                                listView.removeFooterView(cleanHistomyButton);
                            }
                        }
                    });
                }
            });
        }
        return cleanHistomyButton;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Escape acts only outside touch mode, as with a hardware keyboard, and passes an empty
        // SuggestItem to handleSelection.
        if (keyCode == KeyEvent.KEYCODE_ESCAPE && !isInTouchMode()) {
            handleSelection(new SuggestItem());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The selection is read before super handles the event, because a touch can clear or move
        // it.
        final boolean highlighted = hasSelection();
        final boolean touch = super.onTouchEvent(event);

        // Only a press that lands on highlighted text moves the state to STATE_EDITED, 100 ms
        // later.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && highlighted) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setState(StateListener.STATE_EDITED);
                }
            }, DELAY_MS);
        }
        return touch;
    }

    protected void setState(int state) {
        this.state = state;
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        final int tmp;
        // A focused field with selected text counts as highlighted, and any other focused field
        // counts as edited.
        if (focused) {
            tmp = hasSelection() ? StateListener.STATE_HIGHLIGHTED : StateListener.STATE_EDITED;
        } else {
            tmp = StateListener.STATE_NORMAL;
        }
        // The state change is posted so the listener hears it after focus handling has finished.
        post(new Runnable() {
            @Override
            public void run() {
                setState(tmp);
            }
        });
    }

    public BaseAdapter getAdapter() {
        return suggestionsAdapter;
    }

    public PreImeKeyeventListener getPreImeKeyeventListener() {
        return preImeKeyeventListener;
    }

    int getState() {
        return state;
    }

    public void setUrlInputListener(UrlInputListener urlInputListener) {
        this.urlInputListener = urlInputListener;
    }

    public void setAdapter(SuggestionsAdapter adapter) {
        suggestionsAdapter = adapter;
    }

    public void setPreImeKeyeventListener(PreImeKeyeventListener listener) {
        preImeKeyeventListener = listener;
    }

    @Override
    public boolean onLongClick(View view) {
        // A long press on empty text opens the popup and consumes the event. With text present it
        // returns false, so the normal long-press handling of the EditText still runs.
        if (TextUtils.isEmpty(getText())) {
            popupWindow.showAtView(this);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 添加到搜索历史
     */
    public void insertSearchKeyword(String keyword) {
        // In private browsing nothing is written to history.
        if (BrowserSettings.getInstance().isPrivateBrowsing()){
            LogUtil.d("AbsUrlInputView", "isInPrivate mode,cancel insertSearchKeyword");
            return;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        String searchKeyword = sp.getString("searchKeyword", "");
        // A null, empty or blank keyword is not stored. The stored string was already read above,
        // but nothing has been written yet.
        if (keyword == null || TextUtils.equals(keyword.trim(), "")) {
            return;
        }
        // Earlier copies of the keyword are removed before it is prepended. For example, with
        // "a///b///" stored, inserting "b" removes the entry "b" and stores "b///a///".
        if (getSearchKeyword() != null) {
            // With several entries, every stored copy equal to the keyword is removed by
            // rebuilding the string.
            if (getSearchKeyword().length > 1) {
                if (Arrays.asList(getSearchKeyword()).contains(keyword)) {
                    searchKeyword = removeSearchKeyword(keyword);
                }
            } else if (getSearchKeyword().length == 1) {
                // With one entry, only an exact match is removed, by deleting its "keyword///"
                // text.
                if (TextUtils.equals(getSearchKeyword()[0], keyword)) {
                    searchKeyword = searchKeyword.replace(keyword + "///", "");
                }
            }
        }
        // commit writes synchronously, so the getSearchKeyword calls below read the list that
        // includes the new keyword.
        editor.putString("searchKeyword", keyword + "///" + searchKeyword);
        editor.commit();

        // If more than 9 entries are stored, only the first 10 are kept. For example, 11 entries
        // lose the oldest one; exactly 10 are rewritten unchanged.
        if (getSearchKeyword() != null && getSearchKeyword().length > 9) {
            int j = 10;
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i <= j - 1; i++) {
                stringBuffer.append(getSearchKeyword()[i] + "///");
            }
            editor.putString("searchKeyword", stringBuffer.toString());
            editor.commit();
        }

    }

    /**
     * Returns null when nothing is stored. split drops the trailing empty piece, so "a///b///"
     * gives two entries, "a" and "b".
     */
    public String[] getSearchKeyword() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String searchKeyword = sp.getString("searchKeyword", "");
        if (!TextUtils.equals(searchKeyword, "")) {
            return searchKeyword.split("///");
        }
        return null;
    }

    /**
     * Returns the stored list without any entry equal to keyword, in the same "///"-terminated
     * form.
     */
    private String removeSearchKeyword(String keyword) {
        StringBuilder sb = new StringBuilder();
        for (String item : getSearchKeyword()) {
            if (!TextUtils.equals(item, keyword)) {
                sb.append(item).append("///");
            }
        }
        return sb.toString();
    }

    @Override
    public void onSearch(String url) {
        // The popup's search action is forwarded as a copied suggestion.
        urlInputListener.onCopySuggestion(url);
    }

    @Override
    public void paste(String url) {
        setText(url);
        // Selecting all leaves the pasted text highlighted, so the next typing replaces it.
        setSelectAllOnFocus(true);
        selectAll();
    }

    @Override
    public void pasteAndJump(String url) {
        setText(url);
        setSelectAllOnFocus(true);
        selectAll();
        // The search is submitted only when the input listener is a BrowserUrlEnterFragment;
        // otherwise this behaves like paste.
        if (context != null && urlInputListener != null && urlInputListener instanceof BrowserUrlEnterFragment) {
            ((BrowserUrlEnterFragment) urlInputListener).submitSearch();
        }
    }

    @Override
    public void onClick(View v) {
        // Each click on the field asks for the soft keyboard.
        showSoftInput(context, v);
    }

    @Override
    public void onClickConfirmBtn(SuggestItem item) {

    }

    private void showSoftInput(Context context, View v) {
        if (context != null) {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                // Flags 0 request the keyboard with no extra show options.
                inputManager.showSoftInput(v, 0);
            }
        }
    }
}
