package com.veltetor.module.novel.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Completions of the typed word: the word itself first, then the server's completions. A row
 * searches its word; its arrow puts the word into the search box.
 */
public class NovelsSearchAutoAdapter extends RecyclerView.Adapter<NovelsSearchAutoAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onAutoItemClick(int position, List<String> suggestions);

        void onItemClick(int position, List<String> suggestions);
    }

    private final List<String> suggestions = new ArrayList<>();
    private boolean nightMode;
    private OnItemClickListener listener;

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void showAutoComplete(List<String> keywords, String word) {
        suggestions.clear();
        suggestions.add(word);
        if (keywords != null) {
            for (String keyword : keywords) {
                if (keyword != null && !keyword.equals(word)) {
                    suggestions.add(keyword);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int height = (int) (44 * parent.getResources().getDisplayMetrics().density);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        TextView word = new TextView(parent.getContext());
        word.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        row.addView(word, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        TextView arrow = new TextView(parent.getContext());
        arrow.setText("↖");
        arrow.setGravity(Gravity.CENTER);
        row.addView(arrow, new LinearLayout.LayoutParams(height, ViewGroup.LayoutParams.MATCH_PARENT));
        word.setGravity(Gravity.CENTER_VERTICAL);
        return new ViewHolder(row, word, arrow);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.word.setText(suggestions.get(position));
        int color = ContextCompat.getColor(holder.itemView.getContext(), nightMode ? R.color.C011 : R.color.C010);
        holder.word.setTextColor(color);
        holder.arrow.setTextColor(color);
        holder.word.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(holder.getAdapterPosition(), suggestions);
            }
        });
        holder.arrow.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAutoItemClick(holder.getAdapterPosition(), suggestions);
            }
        });
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView word;
        final TextView arrow;

        ViewHolder(ViewGroup row, TextView word, TextView arrow) {
            super(row);
            this.word = word;
            this.arrow = arrow;
        }
    }
}
