package com.veltetor.module.novel.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltetor.R;
import com.veltetor.module.novel.model.db.NovelsSearchHistoryEntity;

import java.util.ArrayList;
import java.util.List;

/** The words searched before, newest first as NovelDbManager gives them; a row searches its word again. */
public class NovelsSearchHistoryAdapter extends RecyclerView.Adapter<NovelsSearchHistoryAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, List<NovelsSearchHistoryEntity> histories);
    }

    private final List<NovelsSearchHistoryEntity> histories = new ArrayList<>();
    private boolean nightMode;
    private OnItemClickListener listener;

    public void setData(List<NovelsSearchHistoryEntity> data) {
        histories.clear();
        if (data != null) {
            histories.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int height = (int) (44 * parent.getResources().getDisplayMetrics().density);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        TextView row = (TextView) holder.itemView;
        row.setText(histories.get(position).getHistory());
        row.setTextColor(ContextCompat.getColor(row.getContext(), nightMode ? R.color.C011 : R.color.C010));
        row.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(holder.getAdapterPosition(), histories);
            }
        });
    }

    @Override
    public int getItemCount() {
        return histories.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(TextView row) {
            super(row);
        }
    }
}
