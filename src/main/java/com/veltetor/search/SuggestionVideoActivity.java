/*
 * Shows a secondary page listing the related videos for a search suggestion. start packs the
 * search text, a copy of the video list, the SDK info and the hot key into Intent extras, and
 * onCreate reads them back. onCreate then marks items as read against ReadedUtils, and fills a
 * RecyclerView whose adapter adds a trailing "no more" footer row. Visible-item reporting goes
 * through the shared handler when scrolling stops and on resume. Pending callbacks are cleared
 * when a scroll starts, on pause and on destroy. Tapping a video marks it read, refreshes its
 * title highlight, posts a NewsEvent, opens the news and reports click statistics.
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
import android.widget.LinearLayout;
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
 * 搜索联想词相关视频二级页面
 */
public class SuggestionVideoActivity extends BaseActivity {

    public static final String TAG = "SuggestionVideoActivity";

    /**
     * Passed as the final argument to SuggestionUtils.openNews for every click on this page.
     */
    private static final int DEFAULT_TYPE = 0;

    /**
     * Extra keys shared by start and onCreate; both must use the same strings or onCreate reads
     * null values.
     */
    private static final String PARAM_SEARCH_TEXT = "param_search_text";
    private static final String PARAM_VIDEO_DATA = "param_video_data";
    private static final String PARAM_SDK_INFO = "param_sdk_info";
    private static final String PARAM_HOT_KEY = "param_hot_key";

    private String searchText;
    private List<AssociationNewsItemModel> videoList;
    private String sdkInfo;
    private String hotKey;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Shared by the scroll listener, onPause, onResume and onDestroy for visible-item reporting;
     * onDestroy sets it to null, which is why the other users check for null first.
     */
    private Handler handler = new Handler();

    /**
     * Static entry point; the caller's list is not stored directly, only the result of
     * SuggestionUtils.copyNewsList.
     */
    public static void start(Context context, String searchText, ArrayList<AssociationNewsItemModel>videoList, String sdkInfo, String hotKey) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_SEARCH_TEXT, searchText);
        // The list goes through SuggestionUtils.copyNewsList before being stored in the
        // bundle, and onCreate reads it back with getParcelableArrayList.
        bundle.putParcelableArrayList(PARAM_VIDEO_DATA, SuggestionUtils.copyNewsList(videoList));
        bundle.putString(PARAM_SDK_INFO, sdkInfo);
        bundle.putString(PARAM_HOT_KEY, hotKey);
        Intent intent = new Intent();
        intent.setClass(context, SuggestionVideoActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion_video);
        if (getWindow() != null) {
            NightThemeUtils.setSectionBackground(getWindow().getDecorView(), mIsModeNight);
        }
        updateImmersionBar();
        String title = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.search_suggestion_more_video);
        setTitle(title);
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                searchText = bundle.getString(PARAM_SEARCH_TEXT);
                // Stays null when the Intent has no extras, which skips the whole list setup
                // below.
                videoList = bundle.getParcelableArrayList(PARAM_VIDEO_DATA);
                sdkInfo = bundle.getString(PARAM_SDK_INFO);
                hotKey = bundle.getString(PARAM_HOT_KEY);
            }
        }
        // The RecyclerView, layout manager and scroll listener are created only for a non-empty
        // list; otherwise recyclerView and layoutManager stay null, and onResume still passes them
        // on to reportVisibleItems.
        if (null != videoList && videoList.size() > 0) {
            List<String> readedIds = ReadedUtils.getReadedIds();
            // Read flags are overwritten only when some read ids exist; with none stored, each
            // item keeps the readed value it carried in the bundle.
            if (null != readedIds && readedIds.size() > 0) {
                for (AssociationNewsItemModel item : videoList) {
                    // An item counts as read when its newsId appears in the stored read ids, e.g.
                    // ids ["a","c"] marks items a and c read and b unread.
                    item.readed = readedIds.contains(item.newsId);
                }
            }
            recyclerView = (RecyclerView) findViewById(R.id.video_recycler_view);
            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(new VideoRecyclerAdapter());

            // setOnScrollListener replaces any earlier listener rather than adding one.
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Reports only once scrolling settles; a drag or fling cancels any report
                    // still queued on the handler, so items scrolled past quickly are not
                    // reported.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        ReportDataUtils.reportVisibleItems(handler, layoutManager, videoList, searchText, "big_video", "_morepage");
                    } else {
                        if (null != handler) {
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

        // Runs whether or not a list was shown.
        createMask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != handler) {
            // Drops any queued report before the handler is released, so no report runs after the
            // activity is gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Queued reports are cancelled while paused; onResume queues a fresh report.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because onResume follows onCreate, this also reports the items visible when the page
        // first opens, without any scroll.
        ReportDataUtils.reportVisibleItems(handler, layoutManager, videoList, searchText, "big_video", "_morepage");
    }

    class VideoRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int VIEW_TYPE_FOOTER = 1;

        @Override
        public int getItemCount() {
            // One extra row for the footer; for example 3 videos give 4 rows with the footer at
            // position 3, and a null list gives only the footer.
            return null != videoList ? videoList.size() + 1 : 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The last row is the footer; every other row uses the default view type 0, which
            // onCreateViewHolder inflates as a video item.
            if (position + 1 == getItemCount()) {
                return VIEW_TYPE_FOOTER;
            }
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof VideoViewHolder) {
                final VideoViewHolder videoHolder = (VideoViewHolder) holder;
                // Positions map straight into videoList because the footer is always after the
                // last video.
                final AssociationNewsItemModel model = videoList.get(position);
                if (null == model) return;
                // Image loading errors are caught and printed so the text and theme binding below
                // still run.
                try {
                    ImageLoader.getInstance(CompatBrowser.getApplication()).load(model.getPicUrl(), videoHolder.picView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                videoHolder.titleView.setText(model.title);
                videoHolder.sourceView.setText(model.source);
                videoHolder.durationView.setText(model.videoalltimeForHuman);

                // Replaces the plain title set above with text styled by the night mode, the read
                // state and the hot key.
                NightThemeUtils.setHighlightedText(videoHolder.titleView, mIsModeNight, model.readed, model.title, hotKey);
                NightThemeUtils.setPictureBackground(videoHolder.picView, mIsModeNight);
                NightThemeUtils.setTertiaryTextColor(videoHolder.sourceView, mIsModeNight);
                NightThemeUtils.setListItemBackground(videoHolder.contentLayout, mIsModeNight);
                NightThemeUtils.setPanelBackground(videoHolder.marginView, mIsModeNight);
                // A new listener is set on each bind and captures this model, holder and position,
                // so a click acts on the item bound most recently.
                videoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the first click on an unread item stores the read mark, refreshes
                        // the title style and posts the NewsEvent; later clicks only open and
                        // report.
                        if (!model.readed) {
                            ReadedUtils.markRead(model.newsId);
                            model.readed = true;
                            NightThemeUtils.setHighlightedText(videoHolder.titleView, mIsModeNight, model.readed, model.title, hotKey);
                            BusProvider.getInstance().post(new NewsEvent(2, model.newsId));
                        }

                        // Opens the item with its news id, URL, title, both data boxes and the
                        // page's SDK info.
                        SuggestionUtils.openNews(model.newsId, model.url, model.title, model.dataBox, model.sdkDataBox, sdkInfo, DEFAULT_TYPE);
                        // Two events are sent per click: a general one and one tagged "_morepage"
                        // for this page.
                        StatisticsReporter2.reportEvent(new String[]{"search_click_item_shortVideo"});
                        StatisticsReporter2.reportEvent(new String[]{"search_click_item_shortVideo", "_morepage"});
                        // Click details are reported only after the list was set up; relPosition
                        // is the offset among visible rows from getVisibleOffset, while position
                        // is the adapter position captured at bind time.
                        if (null != layoutManager) {
                            int relPosition = ReportDataUtils.getVisibleOffset(layoutManager, position);
                            SuggestReporter.reportClick(model, searchText, "big_video","1", relPosition, position);
                            LogUtil.debug(TAG, "relPoostion = " + relPosition  + ", globalPosition = " + position);
                        }
                    }
                });
            } else if (holder instanceof FooterViewHolder) {
                final FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                // The footer shows the "no more videos" string whatever the list length, including
                // when only the footer exists.
                String footerText = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.search_suggestion_no_more_video);
                footerViewHolder.footerText.setText(footerText);

                NightThemeUtils.setTertiaryTextColor(footerViewHolder.footerText, mIsModeNight);
                NightThemeUtils.setListItemBackground(footerViewHolder.footerText, mIsModeNight);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_FOOTER) {
                // Inflating with parent and false gives the row the parent's layout params without
                // adding it; RecyclerView attaches it later.
                View footerView = LayoutInflater.from(getBaseContext()).inflate(R.layout.list_item_footer_layout, parent, false);
                return new FooterViewHolder(footerView);
            } else {
                View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.suggestion_list_item_video, parent, false);
                return new VideoViewHolder(view);
            }
        }

        /**
         * Caches the row's child views once per holder so binding does not repeat findViewById
         * calls.
         */
        class VideoViewHolder extends RecyclerView.ViewHolder {
            RoundedImageView picView;
            TextView titleView;
            TextView sourceView;
            TextView durationView;
            View marginView;
            LinearLayout contentLayout;

            public VideoViewHolder(View itemView) {
                super(itemView);
                picView = (RoundedImageView) itemView.findViewById(R.id.iv_video_pic);
                titleView = (TextView) itemView.findViewById(R.id.tv_video_title);
                sourceView = (TextView) itemView.findViewById(R.id.tv_video_source);
                durationView = (TextView) itemView.findViewById(R.id.tv_video_duration);
                marginView = itemView.findViewById(R.id.view_video_margin_bottom);
                contentLayout = (LinearLayout) itemView.findViewById(R.id.vg_item_content);
            }
        }

        /**
         * Holds only the footer's text view, which onBindViewHolder fills and themes.
         */
        class FooterViewHolder extends RecyclerView.ViewHolder {
            TextView footerText;

            public FooterViewHolder(View itemView) {
                super(itemView);
                footerText = (TextView) itemView.findViewById(R.id.tv_footer_text);
            }
        }
    }
}
