package com.veltetor.module.novel.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.R;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.module.novel.NovelAccountEvent;
import com.veltetor.module.novel.NovelListFragment;
import com.veltetor.module.novel.NovelsHelper;
import com.veltetor.module.novel.model.NovelHomeBean;
import com.veltetor.module.novel.model.NovelHomeBlockModel;
import com.veltetor.module.novel.model.db.NovelsBookshelfEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The novel home list: the search and account row, the gender choice (always at position 1), a
 * login notice while no novels account is logged in, the shelf, then the server's channel blocks.
 * Nothing shows until the home data has come.
 */
public class NovelHomeRecyclerViewAdapter extends RecyclerView.Adapter<NovelHomeRecyclerViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_GENDER = 1;
    private static final int TYPE_NOTICE = 2;
    private static final int TYPE_SHELF = 3;
    private static final int TYPE_BLOCK = 4;

    private final Context context;
    private NovelHomeRecyclerViewHolder.NovelHomeListItemClickListener listener;
    private boolean nightMode;
    private NovelHomeBean homeBean;
    private List<NovelsBookshelfEntity> bookshelf = new ArrayList<>();
    private boolean noticeVisible = true;
    private boolean novelLoggedIn;

    public NovelHomeRecyclerViewAdapter(Context context, NovelHomeRecyclerViewHolder.NovelHomeListItemClickListener listener, boolean nightMode) {
        this.context = context;
        this.listener = listener;
        this.nightMode = nightMode;
        this.novelLoggedIn = NovelsHelper.hasToken();
    }

    public void setHomeBean(NovelHomeBean bean) {
        homeBean = bean;
        if (bean != null && bean.data != null && bean.data.bookshelf != null) {
            bookshelf = bean.data.bookshelf;
        }
        notifyDataSetChanged();
    }

    public void setBookshelf(boolean night, List<NovelsBookshelfEntity> books) {
        bookshelf = books == null ? new ArrayList<NovelsBookshelfEntity>() : books;
        nightMode = night;
        notifyDataSetChanged();
    }

    public void clearData() {
        homeBean = null;
        notifyDataSetChanged();
    }

    public void setNoticeVisible(boolean visible) {
        noticeVisible = visible;
        notifyDataSetChanged();
    }

    /** Message 0 is a login, which hides the login notice; a logout brings it back. */
    public void onAccountEvent(NovelAccountEvent event) {
        if (event != null) {
            novelLoggedIn = event.getMessage() == 0;
        }
    }

    public void setNightMode(Boolean night) {
        nightMode = night != null && night;
        notifyDataSetChanged();
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    public void release() {
        homeBean = null;
        bookshelf = new ArrayList<>();
    }

    public void clearListeners() {
        listener = null;
    }

    private boolean showNotice() {
        return noticeVisible && !novelLoggedIn;
    }

    private boolean showShelf() {
        return bookshelf != null && !bookshelf.isEmpty();
    }

    private List<NovelHomeBlockModel> nodes() {
        return homeBean == null || homeBean.data == null || homeBean.data.nodes == null
                ? new ArrayList<NovelHomeBlockModel>() : homeBean.data.nodes;
    }

    @Override
    public int getItemCount() {
        if (homeBean == null) {
            return 0;
        }
        return 2 + (showNotice() ? 1 : 0) + (showShelf() ? 1 : 0) + nodes().size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < 2) {
            return position == 0 ? TYPE_HEADER : TYPE_GENDER;
        }
        position -= 2;
        if (showNotice()) {
            if (position == 0) {
                return TYPE_NOTICE;
            }
            position--;
        }
        return showShelf() && position == 0 ? TYPE_SHELF : TYPE_BLOCK;
    }

    private int firstBlockPosition() {
        return 2 + (showNotice() ? 1 : 0) + (showShelf() ? 1 : 0);
    }

    @Override
    public NovelHomeRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = dp(12);
        row.setPadding(padding, padding, padding, padding);
        if (viewType == TYPE_GENDER) {
            row.setOrientation(LinearLayout.HORIZONTAL);
            TextView boy = addControl(row, R.id.tv_type_boy, R.string.novel_type_boy);
            TextView girl = addControl(row, R.id.tv_type_girl, R.string.novel_type_girl);
            return new NovelHomeRecyclerViewHolder.GenderSelectionHolder(row, boy, girl);
        }
        row.setOrientation(viewType == TYPE_HEADER || viewType == TYPE_NOTICE ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        return new NovelHomeRecyclerViewHolder(row);
    }

    @Override
    public void onBindViewHolder(final NovelHomeRecyclerViewHolder holder, int position) {
        LinearLayout row = holder.container;
        row.setBackgroundColor(ContextCompat.getColor(context, nightMode ? R.color.B011 : R.color.B010));
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                row.removeAllViews();
                addControl(row, R.id.rl_search, R.string.novel_search_hint);
                addControl(row, R.id.rl_account, R.string.novel_account);
                break;
            case TYPE_GENDER:
                bindControls(row, holder);
                if (TextUtils.equals("female", PreferenceUtils.getString(CompatBrowser.getApplication(), "genderType", "default"))) {
                    ((NovelHomeRecyclerViewHolder.GenderSelectionHolder) holder).selectGirl();
                } else {
                    ((NovelHomeRecyclerViewHolder.GenderSelectionHolder) holder).selectBoy();
                }
                return;
            case TYPE_NOTICE:
                row.removeAllViews();
                addText(row, context.getString(R.string.novel_login_notice), null);
                addControl(row, R.id.btn_notice_cancel, R.string.novel_notice_close);
                break;
            case TYPE_SHELF:
                row.removeAllViews();
                addText(row, context.getString(R.string.novel_book_shelf), null);
                for (NovelsBookshelfEntity book : bookshelf) {
                    int order = book.order <= 0 ? 1 : book.order;
                    addText(row, book.id, NovelListFragment.BOOK_URL_PREFIX + book.id + "/" + order);
                }
                addControl(row, R.id.btn_more_books, R.string.novel_book_shelf_more);
                break;
            default:
                row.removeAllViews();
                NovelHomeBlockModel node = nodes().get(position - firstBlockPosition());
                addText(row, node.title, null);
                if (node.books != null) {
                    for (NovelHomeBlockModel.Book book : node.books) {
                        String label = TextUtils.isEmpty(book.author) ? book.title : book.title + " · " + book.author;
                        addText(row, label, NovelListFragment.BOOK_URL_PREFIX + book.id);
                    }
                }
                return;
        }
        bindControls(row, holder);
    }

    /** Each control of the row tells the listener of a tap, with the row's holder. */
    private void bindControls(LinearLayout row, final NovelHomeRecyclerViewHolder holder) {
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            if (child.getId() != View.NO_ID) {
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onHomeListItemClick(v, holder);
                        }
                    }
                });
            }
        }
    }

    private TextView addControl(LinearLayout row, int id, int text) {
        TextView control = addText(row, context.getString(text), null);
        control.setId(id);
        control.setGravity(Gravity.CENTER);
        control.setLayoutParams(row.getOrientation() == LinearLayout.VERTICAL
                ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40))
                : new LinearLayout.LayoutParams(0, dp(40), 1f));
        return control;
    }

    /** A line of text; with a book address, a tap opens the book. */
    private TextView addText(LinearLayout row, String text, final String bookUrl) {
        TextView view = new TextView(row.getContext());
        view.setText(text);
        view.setTextColor(ContextCompat.getColor(context, nightMode ? R.color.C011 : R.color.C010));
        view.setPadding(0, dp(6), 0, dp(6));
        if (bookUrl != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onHomeBookClick(bookUrl);
                    }
                }
            });
        }
        row.addView(view);
        return view;
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }
}
