package com.veltetor.module.novel.adapter;

import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltetor.R;

import java.util.ArrayList;
import java.util.List;

/** The hot search words as labels, one batch at a time; refresh() shows the next batch. */
public class NovelsSearchHotAdapter extends BaseAdapter {

    static final int BATCH_SIZE = 10;

    public interface OnItemClickListener {
        void onItemClick(String item);
    }

    private final List<String> words = new ArrayList<>();
    private int batchStart;
    private boolean nightMode;
    private OnItemClickListener listener;

    public NovelsSearchHotAdapter(List<String> keywords) {
        if (keywords != null) {
            words.addAll(keywords);
        }
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** The next batch, back to the first after the last. */
    public void refresh() {
        batchStart += BATCH_SIZE;
        if (batchStart >= words.size()) {
            batchStart = 0;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return Math.min(BATCH_SIZE, words.size() - batchStart);
    }

    @Override
    public String getItem(int position) {
        return words.get(batchStart + position);
    }

    @Override
    public long getItemId(int position) {
        return batchStart + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView label = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        final String word = getItem(position);
        label.setText(word);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
        label.setPadding(padding, padding / 2, padding, padding / 2);
        label.setTextColor(ContextCompat.getColor(parent.getContext(), nightMode ? R.color.C011 : R.color.C010));
        label.setBackgroundResource(nightMode ? R.color.B041 : R.color.B040);
        label.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(word);
            }
        });
        return label;
    }
}
