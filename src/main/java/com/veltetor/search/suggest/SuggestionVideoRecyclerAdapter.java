/*
 * Binds a list of short-video suggestion items into a RecyclerView, one row each with a picture, a
 * title highlighted against the typed keyword, and a duration. A click marks the item read,
 * redraws its title in read style and opens the news through SuggestionUtils. It also sends two
 * statistics events and, when a layout manager was given, reports the click with both its
 * on-screen offset and its adapter position. markReadById lets an outside news event flag an item
 * read and refresh the whole list. The list is held by reference, so the adapter and its caller
 * share item state such as readed.
 */
package com.veltetor.search.suggest;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltetor.R;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.DensityUtil;
import com.veltetor.base.util.ImageLoader;
import com.veltetor.base.util.LogUtil;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.search.suggest.model.AssociationNewsItemModel;
import com.veltetor.search.suggest.report.SuggestReporter;
import com.veltetor.utils.NightThemeUtils;
import com.veltetor.utils.ReadedUtils;
import com.veltetor.utils.ReportDataUtils;
import com.veltetor.utils.eventmodel.NewsEvent;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class SuggestionVideoRecyclerAdapter extends RecyclerView.Adapter<SuggestionVideoRecyclerAdapter.VideoViewHolder> {

    private static final String TAG = "SuggestionVideoRecyclerAdapter";

    private Context context;
    private boolean nightMode;
    private List<AssociationNewsItemModel> items;
    private String keyword;
    private String source;
    /**
     * May be null; click reporting is then skipped, while opening the item and the statistics
     * events still happen.
     */
    LinearLayoutManager layoutManager;

    public SuggestionVideoRecyclerAdapter(Context context, boolean nightMode, String keyword, List<AssociationNewsItemModel> items, String source, LinearLayoutManager layoutManager) {
        this.context = context;
        this.nightMode = nightMode;
        this.keyword = keyword;
        this.items = items;
        this.source = source;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull final VideoViewHolder holder, final int position) {
        // The model is fetched before the try block, so the catch below guards only the view setup
        // and click wiring.
        final AssociationNewsItemModel model = items.get(position);
        try {
            ImageLoader.getInstance(CompatBrowser.getApplication()).loadImage(model.getPicUrl(), holder.picture);
            NightThemeUtils.setHighlightedText(holder.title, nightMode, model.readed, model.title, keyword);
            NightThemeUtils.setPictureBackground(holder.picture, nightMode);
            holder.duration.setText(model.videoalltimeForHuman);
            NightThemeUtils.setListItemBackground(holder.container, nightMode);
            // Only the last row gets right padding. For example, with three items, positions 0 and
            // 1 get 15dp on the left, and position 2 gets 15dp on both sides, which leaves a
            // margin after the final card.
            if (position == items.size() - 1) {
                holder.container.setPadding(DensityUtil.dip2px(context, 15.0F), 0, DensityUtil.dip2px(context, 15.0F), 0);
            } else {
                holder.container.setPadding(DensityUtil.dip2px(context, 15.0F), 0, 0, 0);
            }
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item is marked read only on its first click: the id goes to ReadedUtils,
                    // and the model flag is set so later rebinds also show the read style.
                    if (!model.readed) {
                        ReadedUtils.markRead(model.newsId);
                        model.readed = true;
                        NightThemeUtils.setHighlightedText(holder.title, nightMode, model.readed, model.title, keyword);
                    }
                    SuggestionUtils.openNews(model.newsId, model.url, model.title, model.dataBox, model.sdkDataBox, source, 0);
                    StatisticsReporter2.onEvent(new String[]{"search_click_item_shortVideo"});
                    StatisticsReporter2.onEvent(new String[]{"search_click_item_shortVideo", "_thinkpage"});
                    if (layoutManager != null) {
                        // position is the adapter position captured when this row was bound; the
                        // layout manager turns it into an offset among the visible rows for the
                        // report.
                        int relPosition = ReportDataUtils.getVisibleOffset(layoutManager, position);
                        SuggestReporter.reportClick(model, keyword, "mini_video", "1", relPosition, position);
                        LogUtil.d(TAG, "relPoostion = " + relPosition + ", globalPosition = " + position);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.suggestion_grid_item_video, parent, false);
        return new VideoViewHolder(view);
    }

    public void markReadById(NewsEvent event) {
        // Ignores null events and events without an id.
        if (event == null || TextUtils.isEmpty(event.newsId)) return;
        // Only events with type 2 are handled. Only the first model with a matching id is marked,
        // followed by a full refresh.
        if (event.type == 2) {
            for (AssociationNewsItemModel model : items) {
                if (model != null && TextUtils.equals(model.newsId, event.newsId)) {
                    model.readed = true;
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Caches the four child views of suggestion_grid_item_video so binding does not look them up
     * again.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup container;
        public RoundedImageView picture;
        public TextView title;
        public TextView duration;

        public VideoViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.vg_video_item_view);
            picture = itemView.findViewById(R.id.iv_video_pic);
            title = itemView.findViewById(R.id.tv_video_title);
            duration = itemView.findViewById(R.id.tv_video_duration);
        }
    }

}
