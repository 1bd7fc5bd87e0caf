package com.veltetor.search.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltetor.R;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.homepages.hotwords.db.HotWordsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页的热词列表：每个热词一行文字，点一个交给监听。
 */
public class SearchHotWordAdapter extends RecyclerView.Adapter<SearchHotWordAdapter.HotWordHolder> {

    public interface OnHotWordClickListener {
        void onClickHotWord(HotWordsEntity hotWord, int position);
    }

    private final Context context;
    private final boolean nightMode;
    private final OnHotWordClickListener listener;
    private final List<HotWordsEntity> hotWords = new ArrayList<>();

    public SearchHotWordAdapter(Context context, boolean nightMode, OnHotWordClickListener listener) {
        this.context = context;
        this.nightMode = nightMode;
        this.listener = listener;
    }

    public void setData(List<HotWordsEntity> data) {
        hotWords.clear();
        if (data != null) {
            hotWords.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public HotWordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ResourceUtils.getDimensionPixelSize(context, R.dimen.baidu_listview_height)));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        textView.setSingleLine(true);
        return new HotWordHolder(textView);
    }

    @Override
    public void onBindViewHolder(HotWordHolder holder, final int position) {
        final HotWordsEntity hotWord = hotWords.get(position);
        holder.titleView.setText(hotWord.title);
        holder.titleView.setTextColor(ResourceUtils.getColor(context, nightMode ? R.color.C011 : R.color.C010));
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickHotWord(hotWord, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return hotWords.size();
    }

    static class HotWordHolder extends RecyclerView.ViewHolder {
        final TextView titleView;

        HotWordHolder(TextView itemView) {
            super(itemView);
            titleView = itemView;
        }
    }
}
