package com.veltetor.module.novel.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltetor.R;
import com.veltetor.module.novel.model.db.NovelsBookshelfEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The bookshelf grid: one cell per book, then a cell that adds books (left out while editing).
 * In edit mode a click ticks or unticks a book and the listener hears the count.
 */
public class NovelsBookshelfAdapter extends RecyclerView.Adapter<NovelsBookshelfAdapter.ViewHolder> {

    private static final int TYPE_BOOK = 0;
    private static final int TYPE_ADD = 1;

    public interface OnItemClickListener {
        void onItemClick(int position, NovelsBookshelfEntity itemData);

        void onAddItemClick();
    }

    public interface OnSelectStateChangeListener {
        void onSelectStateChange(int selectCount);
    }

    private final List<NovelsBookshelfEntity> data = new ArrayList<>();
    private final Set<NovelsBookshelfEntity> selected = new HashSet<>();
    private boolean nightMode;
    private boolean editMode;
    private OnItemClickListener itemClickListener;
    private OnSelectStateChangeListener selectStateChangeListener;

    public void setData(List<NovelsBookshelfEntity> books) {
        data.clear();
        selected.clear();
        if (books != null) {
            data.addAll(books);
        }
        notifyDataSetChanged();
    }

    public List<NovelsBookshelfEntity> getData() {
        return data;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        selected.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnSelectStateChangeListener(OnSelectStateChangeListener listener) {
        this.selectStateChangeListener = listener;
    }

    public boolean isAllSelected() {
        return !data.isEmpty() && selected.size() == data.size();
    }

    public void selectAll() {
        selected.addAll(data);
        notifySelectionChanged();
    }

    public void deselectAll() {
        selected.clear();
        notifySelectionChanged();
    }

    /** The ticked books, in shelf order. */
    public List<NovelsBookshelfEntity> getSelectedItems() {
        List<NovelsBookshelfEntity> items = new ArrayList<>();
        for (NovelsBookshelfEntity book : data) {
            if (selected.contains(book)) {
                items.add(book);
            }
        }
        return items;
    }

    public void removeSelectedItems() {
        data.removeAll(selected);
        selected.clear();
        notifyDataSetChanged();
    }

    private void notifySelectionChanged() {
        notifyDataSetChanged();
        if (selectStateChangeListener != null) {
            selectStateChangeListener.onSelectStateChange(selected.size());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position < data.size() ? TYPE_BOOK : TYPE_ADD;
    }

    @Override
    public int getItemCount() {
        return editMode ? data.size() : data.size() + 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView cell = new TextView(parent.getContext());
        float density = parent.getResources().getDisplayMetrics().density;
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (120 * density));
        int margin = (int) (8 * density);
        params.setMargins(margin, margin, margin, margin);
        cell.setLayoutParams(params);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, viewType == TYPE_ADD ? 32 : 13);
        return new ViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        TextView cell = (TextView) holder.itemView;
        cell.setTextColor(ContextCompat.getColor(cell.getContext(), nightMode ? R.color.C011 : R.color.C010));
        if (getItemViewType(position) == TYPE_ADD) {
            cell.setText("+");
            cell.setBackgroundResource(nightMode ? R.color.B031 : R.color.B030);
            cell.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onAddItemClick();
                }
            });
            return;
        }
        final NovelsBookshelfEntity book = data.get(position);
        boolean ticked = selected.contains(book);
        cell.setText(editMode ? (ticked ? "✔ " : "○ ") + book.id : book.id);
        cell.setBackgroundResource(ticked ? R.color.A01 : (nightMode ? R.color.B041 : R.color.B040));
        cell.setOnClickListener(v -> {
            int index = data.indexOf(book);
            if (index < 0) {
                return;
            }
            if (editMode) {
                if (!selected.remove(book)) {
                    selected.add(book);
                }
                notifySelectionChanged();
            } else if (itemClickListener != null) {
                itemClickListener.onItemClick(index, book);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(TextView cell) {
            super(cell);
        }
    }
}
