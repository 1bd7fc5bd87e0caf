/*
 * Shows a vertical list of news items from the search suggestion layer. The static start method
 * packs the search text, a copied news list, the SDK info and the hot key into intent extras.
 * onCreate reads them back, marks already-read items and builds a RecyclerView whose adapter adds
 * one footer row. Visible items are reported when scrolling stops and on each resume. A shared
 * Handler carries that reporting work and is cleared when scrolling starts, on pause and on
 * destroy. A click marks the item read, opens it and sends click statistics.
 */
package com.veltetor.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltetor.R;
import com.veltetor.base.BaseActivity;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.ImageLoader;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.search.suggest.SuggestionUtils;
import com.veltetor.search.suggest.model.AssociationNewsItemModel;
import com.veltetor.search.suggest.report.SuggestReporter;
import com.veltetor.utils.NightThemeUtils;
import com.veltetor.utils.ReadedUtils;
import com.veltetor.utils.ReportDataUtils;
import com.veltetor.utils.eventmodel.NewsEvent;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索弹层更多新闻垂直页
 */
public class SuggestionNewsActivity extends BaseActivity {
    public final static String TAG = "SuggestionNewsActivity";
    /**
     * start writes these extra keys and onCreate reads them, so both must use the same constants.
     */
    private static final String EXTRA_SEARCH_TEXT = "param_search_text";
    private static final String EXTRA_NEWS_DATA = "param_news_data";
    private static final String EXTRA_SDK_INFO = "param_sdk_info";
    private static final String EXTRA_HOT_KEY = "param_hot_key";

    /**
     * Sent with both the visible-item reports and the click reports.
     */
    private String searchText;
    /**
     * Shared by the adapter and the visibility reports. It stays null when the intent had no
     * extras or no list.
     */
    private List<AssociationNewsItemModel> newsList;
    RecyclerView recyclerView;
    private String sdkInfo;
    /**
     * Passed to setHighlightedText together with each title, both at bind time and after a click.
     */
    private String hotKey;
    LinearLayoutManager layoutManager;

    /**
     * Handed to ReportDataUtils.reportVisibleItems. Its queued work is cleared when scrolling
     * starts and in onPause and onDestroy, and onDestroy also sets it to null.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion_news);
        if (getWindow() != null) {
            NightThemeUtils.setSectionBackground(getWindow().getDecorView(), mIsModeNight);
        }
        updateImmersionBar();
        setTitle(com.veltetor.base.util.ResourceUtils.getString(CompatBrowser.getApplication(),
                R.string.search_suggestion_more_news));
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                searchText = extras.getString(EXTRA_SEARCH_TEXT);
                newsList = extras.getParcelableArrayList(EXTRA_NEWS_DATA);
                sdkInfo = extras.getString(EXTRA_SDK_INFO);
                hotKey = extras.getString(EXTRA_HOT_KEY);
            }
        }
        // The list is set up only when news is present. Otherwise recyclerView and layoutManager
        // stay null and the page shows no rows, not even the footer.
        if (newsList != null && newsList.size() > 0) {
            final List<String> readedIds = ReadedUtils.getReadedIds();
            // Each item's readed flag becomes true exactly when its newsId is in the stored read
            // list. With a null or empty read list the loop is skipped and the flags keep the
            // values they arrived with.
            if (readedIds != null && readedIds.size() > 0) {
                for (AssociationNewsItemModel item : newsList) {
                    item.readed = readedIds.contains(item.newsId);
                }
            }

            recyclerView = findViewById(R.id.recycler_view_news);
            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(new NewsRecyclerAdapter());
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Reporting runs only when scrolling comes to rest. Any other state removes
                    // whatever was still queued on the handler.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        ReportDataUtils.reportVisibleItems(handler, layoutManager, newsList, searchText, "one_mini", "_morepage");
                    } else {
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }
        createMask();
    }

    /**
     * Holds the views of one suggestion_list_item_news row, looked up once per holder.
     */
    static class NewsViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView picView;
        TextView titleView;
        TextView sourceView;
        TextView timeView;
        View dividerView;

        public NewsViewHolder(View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.iv_news_pic);
            titleView = itemView.findViewById(R.id.tv_news_title);
            sourceView = itemView.findViewById(R.id.tv_news_source);
            timeView = itemView.findViewById(R.id.tv_news_time);
            dividerView = itemView.findViewById(R.id.view_news_divider);
        }
    }

    /**
     * Shows one row for each news item, followed by a single footer row.
     */
    class NewsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int VIEW_TYPE_FOOTER = 1;

        @Override
        public int getItemCount() {
            // For example, 3 news items give 4 rows, and position 3 is the footer.
            return (newsList != null ? newsList.size() : 0) + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the last position is the footer. Every other position uses the default type
            // from super, which never equals VIEW_TYPE_FOOTER.
            if (position + 1 == getItemCount()) {
                return VIEW_TYPE_FOOTER;
            }
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
            if (viewHolder instanceof NewsViewHolder) {
                final NewsViewHolder holder = (NewsViewHolder) viewHolder;
                // The position indexes newsList directly. This works because the footer is the
                // only extra row and it always comes last.
                final AssociationNewsItemModel item = newsList.get(position);
                if (item == null) {
                    return;
                }
                try {
                    // A failed image load is caught, so the text fields are still bound.
                    ImageLoader.with(CompatBrowser.getApplication()).loadImage(item.getPicUrl(), holder.picView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.titleView.setText(item.title);
                holder.sourceView.setText(item.source);
                holder.timeView.setText(item.date);

                // Re-renders the title using hotKey and the read flag, which replaces the plain
                // text set just above.
                NightThemeUtils.setHighlightedText(holder.titleView, mIsModeNight,
                        item.readed, item.title, hotKey);
                NightThemeUtils.setPictureBackground(holder.picView, mIsModeNight);
                NightThemeUtils.setTertiaryTextColor(holder.sourceView, mIsModeNight);
                NightThemeUtils.setTertiaryTextColor(holder.timeView, mIsModeNight);
                NightThemeUtils.setListItemBackground(holder.itemView, mIsModeNight);
                NightThemeUtils.setDividerBackground(holder.dividerView, mIsModeNight);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the first click marks the item read, re-renders the title and posts
                        // NewsEvent(1, newsId). Later clicks go straight to opening the news.
                        if (!item.readed) {
                            ReadedUtils.markRead(item.newsId);
                            item.readed = true;
                            NightThemeUtils.setHighlightedText(holder.titleView, mIsModeNight,
                                    item.readed, item.title, hotKey);
                            BusProvider.getInstance().post(new NewsEvent(1, item.newsId));
                        }

                        // Opens the news on every click, read or not.
                        SuggestionUtils.openNews(item.newsId, item.url, item.title,
                                item.dataBox, item.sdkDataBox, sdkInfo,
                                0);

                        StatisticsReporter2.onEvent(new String[]{"search_click_item_news"});
                        // The same event is sent twice: once plain and once with the "_morepage"
                        // suffix.
                        StatisticsReporter2.onEvent(new String[]{"search_click_item_news",
                                "_morepage"});

                        if (layoutManager != null) {
                            // Converts the adapter position captured at bind time into an offset
                            // within the visible rows. Both the offset and the global position are
                            // reported.
                            int relPosition = ReportDataUtils.getVisibleOffset(layoutManager, position);
                            SuggestReporter.reportClick(item, searchText,
                                    "one_mini", "1", relPosition, position);
                            LogUtil.d(TAG, "relPoostion = " + relPosition +
                                    ", globalPosition = " + position);
                        }
                    }
                });
            } else if (viewHolder instanceof FooterViewHolder) {
                FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
                footerViewHolder.footerText.setText(com.veltetor.base.util.ResourceUtils.getString(CompatBrowser.getApplication(),
                        R.string.search_suggestion_no_more_news));
                NightThemeUtils.setTertiaryTextColor(footerViewHolder.footerText, mIsModeNight);
                NightThemeUtils.setListItemBackground(footerViewHolder.footerText, mIsModeNight);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // The footer layout is chosen only for VIEW_TYPE_FOOTER; every other type inflates a
            // news row.
            if (viewType == VIEW_TYPE_FOOTER) {
                View view = LayoutInflater.from(getBaseContext())
                        .inflate(R.layout.list_item_footer_layout, viewGroup, false);
                return new FooterViewHolder(view);
            }

            View view = LayoutInflater.from(getBaseContext())
                    .inflate(R.layout.suggestion_list_item_news, viewGroup, false);
            return new NewsViewHolder(view);
        }

        class FooterViewHolder extends RecyclerView.ViewHolder {
            TextView footerText;

            public FooterViewHolder(View itemView) {
                super(itemView);
                footerText = (TextView) itemView.findViewById(R.id.tv_footer_text);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing and then nulling the handler stops queued reporting after destroy. Later scroll
        // callbacks check for null before using it.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending reports are dropped while paused; onResume schedules a fresh report.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate.
        ReportDataUtils.reportVisibleItems(handler, layoutManager, newsList, searchText, "one_mini", "_morepage");
    }

    public static void start(Context context, String searchText, ArrayList<AssociationNewsItemModel> newsList, String sdkInfo, String hotKey) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_SEARCH_TEXT, searchText);
        // Puts the result of SuggestionUtils.copyNewsList into the bundle, not the caller's list.
        bundle.putParcelableArrayList(EXTRA_NEWS_DATA, SuggestionUtils.copyNewsList(newsList));
        bundle.putString(EXTRA_SDK_INFO, sdkInfo);
        bundle.putString(EXTRA_HOT_KEY, hotKey);
        Intent intent = new Intent();
        intent.setClass(context, SuggestionNewsActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
