/*
 * Implements the URL input box: each text change runs the suggestions filter, and a suggestion
 * chosen through the editor action or a list tap goes through handleSelection. The context,
 * suggestions adapter, list view and input listener come from AbsUrlInputView and are set up by
 * initView, which the three-argument constructor calls. Copying from the text menu also stores the
 * full text through ClipboardHelper. A list tap reports a click event with the link that was
 * opened.
 */
package com.veltetor.search.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.veltetor.assoc.AdInfoUtils;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.search.suggest.SuggestionsAdapter;
import com.veltetor.search.suggest.model.SuggestItem;
import com.veltetor.utils.ClipboardHelper;
import com.veltetor.utils.ReportDataUtils;

public class UrlInputView extends AbsUrlInputView {
    private boolean incognito;
    private boolean associationEnabled;
    private int suggestionCursor;

    public UrlInputView(Context context) {
        // Each shorter constructor delegates to the three-argument one, so initView runs once; the
        // repeated context assignments store the same value again.
        this(context, null);
        this.context = context;
    }

    public UrlInputView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
        this.context = context;
    }

    public UrlInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        // A null context returns before the adapter is created, so setIncognitoMode requires a
        // non-null context at construction.
        if (context == null) {
            return;
        }
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        setOnEditorActionListener(this);
        suggestionsAdapter = new SuggestionsAdapter(context, this);
        suggestionsAdapter.setClickItemCallBack(new SuggestionsAdapter.ClickItemCallBack() {
            @Override
            public void clickItem(int position) {
                // Positions are reported with listView, which is only assigned later by
                // setListView.
                ReportDataUtils.reportSuggestionItem(listView, position);
            }
        });
        associationEnabled = false;
        suggestionCursor = 0;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        SuggestItem item = new SuggestItem();
        // Whitespace-only input makes no selection, yet insertSearchKeyword still gets the
        // untrimmed text. Example: "  cats " selects an item with text "cats" and source type 3,
        // then inserts "  cats ". Returning true consumes every editor action.
        String keyword = getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            item.text = keyword;
            item.sourceType = 3;
            handleSelection(item);
        }
        insertSearchKeyword(getText().toString());
        return true;
    }

    @Override
    public void onSelect(SuggestItem item) {
        handleSelection(item);
    }

    @Override
    public void onSearch(String keyword) {
        // Forwards to the input listener, which must already be set when suggestions call this.
        urlInputListener.onCopySuggestion(keyword);
    }

    @Override
    public void onTextChange(Editable text) {
        if (suggestionsAdapter != null) {
            suggestionsAdapter.getFilter().filter(text);
        }
    }

    @Override
    public void setIncognitoMode(boolean incognito) {
        this.incognito = incognito;
        // Entering incognito forces the adapter to reload; leaving it turns forced reload off.
        suggestionsAdapter.setForceReload(this.incognito);
    }

    @Override
    public void setListView(CustomListView lv) {
        // Suggestions are wired only once the list view is supplied.
        listView = lv;
        setupSuggestions();
    }

    @Override
    public SuggestionsAdapter getAdapter() {
        return suggestionsAdapter;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.copy) {
            // The whole text is saved, not just the selection, and this happens before super
            // performs the copy.
            ClipboardHelper.saveClipboardUrl(getText().toString());
        }
        return super.onTextContextMenuItem(id);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        SuggestItem item = (SuggestItem) suggestionsAdapter.getItem(position);
        // A null item skips the selection and the detailed report, but the suggestion event at the
        // end still fires.
        if (item != null) {
            item.clickFlag = 1;
            onSelect(item);
            // The reported link is the association URL only when the open rule equals "download"
            // and that URL is non-empty; otherwise it is the item URL.
            String buttonUrl = (TextUtils.equals(item.getRecomBtnOpenRule(), 
                    "download"))
                            ? item.getAssociationUrl() : "";
            String url = TextUtils.isEmpty(buttonUrl) ? item.getUrl() : buttonUrl;
            StatisticsReporter.report(PropEvent.ofEventId("click")
                    .type("search")
                    .pageName("assoc")
                    .position("item")
                    .picId(AdInfoUtils.SuggestAdUtils.getPicId(item.getType()))
                    .adsource(AdInfoUtils.SuggestAdUtils.getAdSource(item.getType()))
                    .presentLink(url));
        }
        StatisticsReporter2.onEvent(new String[]{"urlenterhistoryfragment_suggestion"});
    }

    @Override
    public void onClickConfirmBtn(SuggestItem item) {
        urlInputListener.onClickAssociationBtn(item);
    }
}
