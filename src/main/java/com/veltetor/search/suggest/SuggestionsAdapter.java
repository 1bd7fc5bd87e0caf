/*
 * Renders a list of search suggestions in three row families: plain and recommend suggestion rows,
 * single news rows, and a horizontal video carousel row. Data arrives through setSuggestData or
 * setItems, which replace the shared items list and notify observers, and getCount caps the rows
 * shown at the orientation's max lines. getView picks a layout through getItemViewType, reuses
 * holders stored in view tags, applies night-mode styling and reports a show event for items whose
 * type maps to an ad source. Filtering goes to a SuggestionFilter built over a SuggestionUtils
 * data manager, and both are handed this adapter. release cancels the data manager and drops
 * pending handler messages.
 */
package com.veltetor.search.suggest;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltetor.assoc.AdInfoUtils;
import com.veltetor.R;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.structure.Callback;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.ImageLoader;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.base.util.ScreenUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.search.SuggestionNewsActivity;
import com.veltetor.search.SuggestionVideoActivity;
import com.veltetor.search.searchengine.CompletionListener;
import com.veltetor.search.suggest.model.AssociationItem;
import com.veltetor.search.suggest.model.AssociationNewsItemModel;
import com.veltetor.search.suggest.model.IInput;
import com.veltetor.search.suggest.model.RecomItemModel;
import com.veltetor.search.suggest.model.SuggestItem;
import com.veltetor.utils.NightThemeUtils;
import com.veltetor.utils.ReportDataUtils;
import com.veltetor.utils.ReadedUtils;
import com.veltetor.utils.eventmodel.NewsEvent;
import com.veltetor.webframe.BrowserSettings;
import com.veltetor.webframe.UrlUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SuggestionsAdapter extends BaseAdapter implements Filterable, View.OnClickListener {

    /**
     * Values returned by getItemViewType; they must stay within 0 to viewTypeCount - 1 because
     * BaseAdapter recycling keys its scrap views by these indices.
     */
    private static final int viewTypeDefault = 0;
    private static final int viewTypeRecommend = 1;
    private static final int viewTypeNews = 2;
    private static final int viewTypeVideoGroup = 3;
    /**
     * Derived as the last type plus one, which gives 4; a new view type added after the video
     * group has to be reflected here.
     */
    private static final int viewTypeCount = viewTypeVideoGroup + 1;

    /**
     * Values compared with an item's recomType in bindItem, to choose row and icon heights, and in
     * bindIcon, to choose the fallback drawable and icon width.
     */
    public static final String typeApp = "app";
    public static final String typeNovel = "novel";
    public static final String typeVideo = "video";
    public static final String typeUrl = "url";
    /**
     * Set from BrowserSettings at construction and by setNightMode; every bind path reads it to
     * pick day or night colors.
     */
    protected boolean nightMode;

    /**
     * Handed to ReportDataUtils for exposure reporting. The scroll listener cancels its work while
     * scrolling, and release clears it and sets it to null, which is why later users check it for
     * null.
     */
    public Handler handler = new Handler();
    /**
     * The four video fields are assigned each time getView binds a video group row, so they always
     * describe the most recently bound carousel.
     */
    public RecyclerView videoRecyclerView;
    public LinearLayoutManager videoLayoutManager;
    /**
     * Filled from the bound row's getVideoList in getView and read by reportVideoExposure.
     */
    public List<AssociationNewsItemModel> newsItems;
    public SuggestionVideoRecyclerAdapter videoAdapter;

    /**
     * landscape chooses between the two max-line limits; forceReload is only stored by
     * setForceReload before it invalidates the data.
     */
    public boolean landscape, forceReload;
    private SuggestionUtils dataManager;
    private SuggestionFilter suggestionFilter;
    public CompletionListener completionListener;
    private OnRefreshDataListener refreshListener;
    protected Context context;
    /**
     * Backing list for every row. It is public and getItems returns it directly, so code that
     * changes it from outside has to call notifyDataSetChanged itself.
     */
    public List<IInput> items = new ArrayList<IInput>();
    private CharSequence keyword;
    /**
     * Scratch spannable rebuilt on each bindItem call, first for the title and then again for the
     * URL description.
     */
    private SpannableString highlightTitle;
    /**
     * Built from the keyword by compilePattern. The keyword is used as a regular expression, so
     * metacharacters in the typed text behave as regex syntax.
     */
    public Pattern highlightPattern;
    protected LayoutInflater inflater;
    private ClickItemCallBack clickCallback;

    /**
     * Loaded once from integer resources in the constructor; they bound the row count through
     * limitCount and getMaxLines.
     */
    public int portraitMaxLines, landscapeMaxLines;
    protected int iconSize = 0;

    /**
     * Called with the row position after a news row has been opened; it is optional and
     * null-checked.
     */
    public interface ClickItemCallBack{
        void clickItem(int position);
    }

    /**
     * Same limit that limitCount applies to getCount.
     */
    public int getMaxLines() {
        return landscape ? landscapeMaxLines : portraitMaxLines;
    }

    /**
     * Rebinds the visible rows so that each bind path picks up the new colors.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        notifyDataSetChanged();
    }

    protected CharSequence getKeyword() {
        return keyword;
    }

    /**
     * Never returns null; without a keyword it returns an empty string, which the reporting and
     * activity-start calls receive as is.
     */
    public String getKeywordText() {
        CharSequence keyword = this.keyword;
        return keyword != null ? keyword.toString() : "";
    }

    /**
     * descText2, confirmButton, confirmLayout and playIcon are looked up only for the recommend
     * layout, so they stay null in default rows; bindItem and bindIcon null-check them for that
     * reason.
     */
    public class ItemHolder {
        public TextView titleText;
        public TextView descText;
        public TextView descText2;
        public TextView confirmButton;
        public TextView appLabel;
        public ImageView icon1;
        public ImageView icon2;
        public ImageView playIcon;
        public View wholeLayout;
        public View listDivider;
        public View confirmLayout;
    }

    /**
     * Copies the global night flag without notifying, so it is meant for construction time;
     * setNightMode is the path that rebinds.
     */
    protected void initNightMode() {
        if (BrowserSettings.getInstance().isNightMode()) {
            nightMode = true;
        } else {
            nightMode = false;
        }
    }

    /**
     * Views of one news row, including an optional header bar with tips and a "more" link, plus
     * the dividers above, inside and below the item.
     */
    public class NewsHolder {
        public ViewGroup partBar;
        public TextView tipsText;
        public TextView moreText;
        public View dividerTop;
        public View dividerMiddle;
        public View dividerBottom;
        public ViewGroup itemContainer;
        public RoundedImageView picture;
        public TextView titleText;
        public TextView sourceText;
        public TextView timeText;
    }

    /**
     * Views of the video carousel row; videoList receives a fresh layout manager and adapter on
     * every bind.
     */
    public class VideoGroupHolder {
        public ViewGroup partBar;
        public TextView tipsText;
        public TextView moreText;
        public RecyclerView videoList;
        public View dividerTop;
        public View dividerBottom;
    }

    /**
     * Resources are read through the application context, not the passed context, which is kept
     * for inflation, image loading and starting activities. The data manager is created before the
     * filter because the filter takes it, and both receive this adapter.
     */
    public SuggestionsAdapter(Context context, CompletionListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.completionListener = listener;
        portraitMaxLines = ResourceUtils.getInteger(CompatBrowser.getApplication(), R.integer.max_suggest_lines_portrait);
        landscapeMaxLines = ResourceUtils.getInteger(CompatBrowser.getApplication(), R.integer.max_suggest_lines_landscape);
        iconSize = ResourceUtils.getDimensionPixelSize(CompatBrowser.getApplication(), R.dimen.urlenter_item_icon_size);
        dataManager = new SuggestionUtils(this);
        suggestionFilter = new SuggestionFilter(this, dataManager);
        initNightMode();
    }

    /**
     * Cancels the data manager, drops every pending handler callback and clears the video
     * references. Because the handler becomes null, clearPendingMessages and the scroll listener
     * do nothing afterwards.
     */
    public void release() {
        dataManager.cancel();
        if (videoAdapter != null) {
            videoAdapter = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (videoRecyclerView != null) {
            videoRecyclerView = null;
        }
    }

    /**
     * Entry point for callers that want the exposure report for the current carousel.
     */
    public void showVideoStats() {
        reportVideoExposure();
    }

    /**
     * Unlike release, keeps the handler so that later exposure reports can still post to it.
     */
    public void clearPendingMessages(){
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Reports only when the last bound carousel has videos; the current layout manager and keyword
     * go along with the list to ReportDataUtils.
     */
    public void reportVideoExposure(){
        if (newsItems != null && newsItems.size() > 0) {
            ReportDataUtils.reportVisibleItems(handler, videoLayoutManager,
                    newsItems, getKeywordText(),"mini_video", "_thinkpage");
        }
    }

    @Override
    public int getCount() {
        // Caps the row count at the orientation's limit, for example 12 items with a portrait
        // limit of 8 give 8 rows, and items beyond the cap are never bound.
        return limitCount(items.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Filter getFilter() {
        return suggestionFilter;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    /**
     * Item type 7 maps to the recommend layout, 11 to a news row and 12 to the video group. A null
     * item, for a position past the list, and every other type fall back to the default layout.
     */
    @Override
    public int getItemViewType(int position) {
        IInput item = getItem(position);
        if (item != null) {
            if (item.getType() == 7) {
                return viewTypeRecommend;
            } else if(item.getType() == 11){
                return viewTypeNews;
            }else if(item.getType() == 12){
                return viewTypeVideoGroup;
            }
        }
        return viewTypeDefault;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ItemHolder itemHolder = null;
        NewsHolder holder = null;
        VideoGroupHolder videoHolder = null;
        View view = null;
        // Snapshot of the keyword at bind time; the news click listener captures it, so a later
        // click re-highlights the title against this value.
        String keyword = this.keyword != null ? this.keyword.toString() : "";
        int viewType = getItemViewType(position);
        // News rows get their own wrapper layout with a header bar; the recycled convertView is of
        // the same type because getItemViewType drives recycling.
        if (viewType == viewTypeNews) {
            // news holder

            if (convertView == null) {
                // The holder is built once per inflated view and stored as its tag, so recycled
                // views skip every findViewById.
                holder = new NewsHolder();
                view = inflater.inflate(R.layout.suggestion_list_item_news_wrapper, parent, false);
                holder.partBar = (ViewGroup) view.findViewById(R.id.vg_news_part_bar);
                holder.tipsText = (TextView) view.findViewById(R.id.tv_news_tips);
                holder.moreText = (TextView) view.findViewById(R.id.tv_news_more);
                holder.itemContainer = (ViewGroup) view.findViewById(R.id.vg_news_item_view);
                holder.picture = (RoundedImageView) view.findViewById(R.id.iv_news_pic);
                holder.titleText = (TextView) view.findViewById(R.id.tv_news_title);
                // News titles are held to two lines ending in an ellipsis, whatever the max-line
                // settings say.
                holder.titleText.setMaxLines(2);
                holder.titleText.setEllipsize(TextUtils.TruncateAt.END);
                holder.sourceText = (TextView) view.findViewById(R.id.tv_news_source);
                holder.timeText = (TextView) view.findViewById(R.id.tv_news_time);
                holder.dividerMiddle = view.findViewById(R.id.view_news_divider);
                holder.dividerTop = view.findViewById(R.id.view_news_divider_top);
                holder.dividerBottom = view.findViewById(R.id.view_news_divider_bottom);
                view.setTag(holder);
            } else {
                holder = (NewsHolder) convertView.getTag();
                view = convertView;
            }
            // Assumes every type-11 item is a RecomItemModel; the cast sits outside the try, so
            // any other class throws here.
            final RecomItemModel recomItem = (RecomItemModel) getItem(position);
            // When the news data is missing, binding is skipped and a recycled view keeps whatever
            // it showed before.
            if (recomItem != null && recomItem.getNewsData() != null && recomItem.getNewsData().basicShowItem != null) {
                try {
                    final AssociationNewsItemModel newsItem = recomItem.getNewsData().basicShowItem;
                    // The header bar appears only on items flagged as the start of the news part.
                    holder.partBar.setVisibility(recomItem.isNewsPart() ? View.VISIBLE : View.GONE);
                    NightThemeUtils.setDividerBackground(holder.partBar, nightMode);

                    if(recomItem.isNewsPart()) {
                        // The top divider needs both a visible header and a row above it, so
                        // position 0 never shows one.
                        holder.dividerTop.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
                    }else{
                        holder.dividerTop.setVisibility(View.GONE);
                    }
                    NightThemeUtils.setPanelBackground(holder.dividerTop, nightMode);

                    // The bottom divider is hidden when the next row is another news row or the
                    // video group, so consecutive news rows show no divider between them; past the
                    // end, getItemViewType returns the default type.
                    if(position >= getCount() || getItemViewType(position + 1) == viewType || getItemViewType(position + 1) == viewTypeVideoGroup){
                        holder.dividerBottom.setVisibility(View.GONE);
                    }else{
                        holder.dividerBottom.setVisibility(View.VISIBLE);
                    }
                    NightThemeUtils.setPanelBackground(holder.dividerBottom, nightMode);
                    NightThemeUtils.setPrimaryTextColor(holder.tipsText, nightMode);
                    holder.moreText.setVisibility(recomItem.hasMore() ? View.VISIBLE : View.GONE);
                    NightThemeUtils.setSecondaryTextColor(holder.moreText, nightMode);
                    NightThemeUtils.setTextArrowIcon(holder.moreText, nightMode);
                    // A new listener replaces the old one on every bind, so a recycled view always
                    // acts on the current data manager state.
                    holder.moreText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Drops rapid repeated taps so the list activity is not started twice.
                            if (ActivityUtils.isFastClick()) {
                                return;
                            }
                            // Opens the full news list from the data manager's news info rather
                            // than from this row's item, and does nothing when that info or its
                            // keyword is missing.
                            if (dataManager.getNewsInfo() != null && dataManager.getNewsInfo().keyword != null) {
                                //直接跳转到资讯列表页
                                SuggestionNewsActivity.start(context, dataManager.getNewsInfo().keyword.toString(),
                                        dataManager.getNewsInfo().items, dataManager.getSource(), getKeywordText());
                                StatisticsReporter2.report(new String[]{});
                            }
                        }
                    });
                    // Final copy so that the anonymous listener below can update this row's title.
                    final NewsHolder newsHolder = holder;
                    holder.itemContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //点击item上报
                            if (!newsItem.readed) {
                                // read news mark
                                ReadedUtils.markRead(newsItem.newsId);
                                newsItem.readed = true;
                                NightThemeUtils.setHighlightedText(newsHolder.titleText, nightMode, newsItem.readed, newsItem.title, keyword);
                            }
                            // Opens the article with the data manager's current source and the
                            // item's own identifiers and payloads.
                            SuggestionUtils.openNews(newsItem.newsId, newsItem.url, newsItem.title, newsItem.dataBox, newsItem.sdkDataBox, dataManager.getSource(), 0);
                            StatisticsReporter2.report(new String[]{});
                            StatisticsReporter2.report(new String[]{});

                            if (clickCallback != null) {
                                clickCallback.clickItem(position);
                            }

                            // The click event carries a pic id and an ad source looked up from the
                            // item type, together with the item URL as the link.
                            StatisticsReporter.report(PropEvent.ofEventId("click")
                                    .type("search")
                                    .pageName("assoc")
                                    .position("item")
                                    .picId(AdInfoUtils.SuggestAdUtils.getPicId(recomItem.getType()))
                                    .adsource(AdInfoUtils.SuggestAdUtils.getAdSource(recomItem.getType()))
                                    .presentLink(recomItem.getUrl()));
                        }
                    });
                    // The picture loads through the application context, so the request is not
                    // tied to the adapter's context.
                    ImageLoader.with(CompatBrowser.getApplication()).load(newsItem.getPicUrl(), holder.picture);
                    NightThemeUtils.setHighlightedText(holder.titleText, nightMode, newsItem.readed, newsItem.title, keyword);
                    holder.sourceText.setText(newsItem.source);
                    holder.timeText.setText(newsItem.date);
                    NightThemeUtils.setTertiaryTextColor(holder.sourceText, nightMode);
                    NightThemeUtils.setTertiaryTextColor(holder.timeText, nightMode);
                    NightThemeUtils.setListItemBackground(holder.itemContainer, nightMode);
                    NightThemeUtils.setCardBackground(holder.dividerMiddle, nightMode);
                    NightThemeUtils.setPictureBackground(holder.picture, nightMode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (viewType == viewTypeVideoGroup) {
            //视频类型布局
            if (convertView == null) {
                videoHolder = new VideoGroupHolder();
                view = inflater.inflate(R.layout.suggestion_list_item_video_group, parent, false);
                videoHolder.partBar = (ViewGroup) view.findViewById(R.id.vg_video_part_bar);
                videoHolder.tipsText = (TextView) view.findViewById(R.id.tv_video_tips);
                videoHolder.moreText = (TextView) view.findViewById(R.id.tv_video_more);
                videoHolder.videoList = (RecyclerView) view.findViewById(R.id.recycler_video_view);
                videoHolder.dividerTop = view.findViewById(R.id.view_video_divider_top);
                videoHolder.dividerBottom = view.findViewById(R.id.view_video_divider_bottom);
                view.setTag(videoHolder);
            } else {
                videoHolder = (VideoGroupHolder) convertView.getTag();
                view = convertView;
            }
            // The same RecomItemModel assumption as the news branch applies to type-12 items.
            RecomItemModel item = (RecomItemModel) getItem(position);
            if (item != null) {
                try {
                    NightThemeUtils.setDividerBackground(videoHolder.partBar, nightMode);
                    NightThemeUtils.setDividerBackground(videoHolder.videoList, nightMode);
                    // No top divider on the first row, matching the news rows.
                    videoHolder.dividerTop.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
                    NightThemeUtils.setPanelBackground(videoHolder.dividerTop, nightMode);
                    videoHolder.dividerBottom.setVisibility(position < getCount() ? View.VISIBLE : View.GONE);
                    NightThemeUtils.setPanelBackground(videoHolder.dividerBottom, nightMode);
                    NightThemeUtils.setPrimaryTextColor(videoHolder.tipsText, nightMode);
                    videoHolder.moreText.setVisibility(item.hasMore() ? View.VISIBLE : View.GONE);
                    NightThemeUtils.setSecondaryTextColor(videoHolder.moreText, nightMode);
                    NightThemeUtils.setTextArrowIcon(videoHolder.moreText, nightMode);
                    videoHolder.moreText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ActivityUtils.isFastClick()) {
                                return;
                            }
                            // Like the news "more" link, this opens the video list from the data
                            // manager's video info and ignores the tap when that info or its
                            // keyword is missing.
                            if (dataManager.getVideoInfo() != null && dataManager.getVideoInfo().keyword != null) {
                                SuggestionVideoActivity.start(context, dataManager.getVideoInfo().keyword.toString(),
                                        dataManager.getVideoInfo().items, dataManager.getSource(), getKeywordText());
                                StatisticsReporter2.report(new String[]{});
                            }
                        }
                    });

                    // Adapter-wide fields are pointed at this row, so exposure reports and read
                    // events afterwards act on this carousel.
                    newsItems = item.getVideoList();
                    if (newsItems != null && newsItems.size() > 0) {
                        // A new horizontal layout manager and adapter are made on every bind, and
                        // the keyword and night flag captured here go to the video adapter.
                        videoLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                        videoRecyclerView = videoHolder.videoList;
                        videoRecyclerView.setLayoutManager(videoLayoutManager);
                        videoAdapter = new SuggestionVideoRecyclerAdapter(context, nightMode, keyword,
                                newsItems, dataManager.getSource(), videoLayoutManager);
                        videoRecyclerView.setAdapter(videoAdapter);
                        // When the list comes to rest, the visible videos are reported; any other
                        // scroll state cancels pending handler work, so reports queued while
                        // moving are dropped. setOnScrollListener keeps a single listener, so
                        // rebinding replaces it.
                        videoRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    reportVideoExposure();
                                } else {
                                    if (handler != null) {
                                        handler.removeCallbacksAndMessages(null);
                                    }
                                }
                            }
                        });
                        // Reports the first visible videos right away instead of waiting for a
                        // scroll.
                        reportVideoExposure();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            //搜索关键字、sug item
            if (convertView == null) {
                itemHolder = new ItemHolder();
                // The default layout lacks the second description, the confirm button and the play
                // icon; those holder fields stay null for these rows.
                if (viewType == viewTypeDefault) {
                    view = inflater.inflate(R.layout.suggestion_item, parent, false);
                } else {
                    view = inflater.inflate(R.layout.suggestion_recommend_item, parent, false);
                    itemHolder.descText2 = (TextView) view.findViewById(R.id.desc2);
                    itemHolder.confirmButton = (TextView) view.findViewById(R.id.urlenter_confirm_btn);
                    itemHolder.confirmLayout = view.findViewById(R.id.urlenter_confirm_layout);
                    itemHolder.playIcon = (ImageView) view.findViewById(R.id.play_icon);
                }
                itemHolder.wholeLayout = view.findViewById(R.id.whole_tab_layout);
                itemHolder.titleText = (TextView) view.findViewById(R.id.title);
                itemHolder.descText = (TextView) view.findViewById(R.id.desc);
                itemHolder.icon1 = (ImageView) view.findViewById(R.id.icon1);
                itemHolder.icon2 = (ImageView) view.findViewById(R.id.icon2);
                itemHolder.appLabel = (TextView) view.findViewById(R.id.applabel);
                itemHolder.listDivider = view.findViewById(R.id.urlenter_list_divider);
                view.setTag(itemHolder);
            } else {
                itemHolder = (ItemHolder) convertView.getTag();
                view = convertView;
            }
            // A null item, for a position past the list, hides the whole row instead of showing
            // stale content.
            IInput item = getItem(position);
            if (item == null) {
                itemHolder.wholeLayout.setVisibility(View.GONE);
            } else {
                itemHolder.wholeLayout.setVisibility(View.VISIBLE);
                // bindItem runs before bindIcon; bindItem hides the play icon, and bindIcon's
                // video callback may show it again once the image loads.
                bindItem(itemHolder, item, nightMode);
                bindIcon(itemHolder, item);
                //夜间模式文案颜色设置
                if (nightMode) {
                    if (itemHolder.wholeLayout != null) {
                        itemHolder.wholeLayout.setBackgroundResource(R.drawable.urlenter_listitem_night_color);
                    }

                    if (itemHolder.titleText != null) {
                        itemHolder.titleText.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.C011));
                    }

                    if (itemHolder.descText != null) {
                        itemHolder.descText.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.C031));
                    }

                    if (itemHolder.descText2 != null) {
                        itemHolder.descText2.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.C031));
                    }

                    if (itemHolder.icon2 != null) {
                        itemHolder.icon2.setImageDrawable(ResourceUtils.getDrawable(CompatBrowser.getApplication(), R.drawable.list_leave_night));
                    }

                    if (itemHolder.listDivider != null) {
                        itemHolder.listDivider.setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.B041));
                    }
                }
            }
        }
        // Runs on every bind, so a row that is bound again on scroll or on a data change reports
        // its show event again. Items whose type gives an empty ad source are not reported.
        IInput item = getItem(position);
        // 上报广告行为
        if (item != null && !TextUtils.isEmpty(AdInfoUtils.SuggestAdUtils.getAdSource(item.getType()))) {
            // With the open rule "download", the link is the association URL, and it falls back to
            // getUrl when that is empty; with any other rule it is getUrl.
            String downloadUrl = TextUtils.equals(item.getRecomBtnOpenRule(), "download") ? item.getAssociationUrl() : "";
            String presentLink = TextUtils.isEmpty(downloadUrl)?item.getUrl():downloadUrl;
            StatisticsReporter.report(PropEvent.ofEventId("show")
                    .type("search")
                    .pageName("assoc")
                    .adsource(AdInfoUtils.SuggestAdUtils.getAdSource(item.getType()))
                    .picId(AdInfoUtils.SuggestAdUtils.getPicId(item.getType()))
                    .presentLink(presentLink));
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        // bindItem tags icon2 and the confirm layout with their IInput, which is how the clicked
        // item is found here.
        IInput suggestItem = (IInput) v.getTag();
        int buttonId = v.getId();
        switch (buttonId) {
            // The search arrow sends the title for recommend items (type 7) and the suggestion URL
            // for every other type.
            case R.id.icon2:
                if (suggestItem != null) {
                    if (completionListener != null) {
                        if (suggestItem.getType() == 7) {
                            completionListener.onSearch(suggestItem.getSuggestionTitle());
                        } else {
                            completionListener.onSearch(suggestItem.getSuggestionUrl());
                        }
                    }
                }
                break;
            case R.id.urlenter_confirm_layout:
                // Only SuggestItem instances are handled; any other IInput tag is ignored.
                if (suggestItem != null && completionListener != null && suggestItem instanceof SuggestItem) {
                    SuggestItem item = (SuggestItem) suggestItem;
                    // The click state is stored on the item before the listener runs, so the
                    // listener sees the updated value.
                    item.clickState = 2;
                    // Statistics are reported only for recommend items, while onClickConfirmBtn
                    // below runs for every SuggestItem.
                    if (suggestItem.getType() == 7) {
                        StatisticsReporter2.reportButton(new String[]{"search_click_button",
                                item.getRecomType()});
                        StatisticsReporter2.report(new String[]{});
                        StatisticsReporter2.report(new String[]{});

                        // Same link rule as the show event, except that the download URL comes
                        // from getRecomUrlByClickType.
                        String downloadUrl = TextUtils.equals(item.getRecomBtnOpenRule(), "download") ? item.getRecomUrlByClickType() : "";
                        String presentLink = TextUtils.isEmpty(downloadUrl)?item.getUrl():downloadUrl;
                        StatisticsReporter.report(PropEvent.ofEventId("click")
                                .type("search")
                                .pageName("assoc")
                                .position("button")
                                .picId(AdInfoUtils.SuggestAdUtils.getPicId(suggestItem.getType()))
                                .adsource(AdInfoUtils.SuggestAdUtils.getAdSource(suggestItem.getType()))
                                .presentLink(presentLink));
                    }

                    completionListener.onClickConfirmBtn(item);
                }
                break;
        }
    }

    /**
     * Recompiles the highlight pattern but does not notify, so rows pick up the new keyword only
     * on their next bind.
     */
    public void setKeyword(CharSequence keyword) {
        this.keyword = keyword;
        compilePattern(this.keyword != null ? this.keyword.toString() : "");
    }

    /**
     * Changing orientation changes the limitCount cap, so the rows are rebound.
     */
    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        notifyDataSetChanged();
    }


    @Override
    public IInput getItem(int position) {
        if (position < items.size()) return items.get(position);
        return null;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<IInput> getItems(){
        return items;
    }

    /**
     * Receives the full item count, not the count capped by limitCount.
     */
    public interface OnRefreshDataListener {
        void onRefreshData(int count);
    }

    public void setRefreshListener(OnRefreshDataListener listener) {
        this.refreshListener = listener;
    }

    public Context getContext() {
        return context;
    }

    /**
     * For example, a landscape limit of 4 with 10 items gives 4, and 0 items give 0.
     */
    public int limitCount(int count) {
        int max = landscape ? landscapeMaxLines : portraitMaxLines;
        return Math.min(max, count);
    }

    /**
     * A null result is ignored and the old rows stay. Otherwise the list is cleared first, so an
     * empty recomItems list leaves no rows and still reports 0 to the refresh listener.
     */
    public void setSuggestData(SuggestionUtils.SuggestResult suggestResult) {
        if (suggestResult != null) {
            items.clear();
            if (suggestResult.recomItems != null && !suggestResult.recomItems.isEmpty()) {
                items.addAll(suggestResult.recomItems);
            }
            if (refreshListener != null) {
                refreshListener.onRefreshData(items.size());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces every row with the given list; a null list makes addAll throw after the clear has
     * already run.
     */
    public void setItems(List<SuggestItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Compiles case-insensitively with Unicode case folding. Input that is not valid regex, such
     * as a lone "(", throws PatternSyntaxException, and the pattern then falls back to one
     * compiled from an empty string.
     */
    private void compilePattern(String keyword) {
        try {
            highlightPattern = Pattern.compile(keyword, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        } catch (Exception e) {
            highlightPattern = Pattern.compile("");
            e.printStackTrace();
        }
    }

    /**
     * Returns early when the title is empty, so a recycled row keeps its earlier title and
     * description.
     */
    protected void bindItem(ItemHolder holder, IInput item, boolean isNightMode) {

        if (item == null || TextUtils.isEmpty(item.getTitle())) {
            return;
        }
        if (holder != null) {
            // A new spannable per bind keeps spans from one row out of another row's text.
            highlightTitle = new SpannableString(item.getTitle());
            // Compiles lazily for the case where setKeyword was never called.
            if (highlightPattern == null) {
                compilePattern(keyword != null ? keyword.toString() : "");
            }
            Matcher matcher = highlightPattern.matcher(highlightTitle);
            // The listener and tag let onClick find this row's item when the search arrow is
            // tapped.
            if (holder.icon2 != null) {
                holder.icon2.setOnClickListener(this);
                holder.icon2.setTag(item);
                // Titles without the search prefix get their first regex match colored, and only
                // when the keyword is not blank. For example, keyword "ab" on title "Abc abd"
                // colors the characters from 0 to 2 only, because of case-insensitivity and a
                // single find.
                if (!item.getTitle().startsWith(
                        ResourceUtils.getString(CompatBrowser.getApplication(), R.string.suggest_search_pre))) {
                    if (!TextUtils.isEmpty(keyword) && keyword.toString().trim().length() > 0) {
                        if (matcher.find()) {
                            int start = matcher.start();
                            int end = matcher.end();
                            highlightTitle.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.color_3088ff)), start, end,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    holder.icon2.setClickable(true);
                } else {
                    // The search keyword will highlight.
                    if (item.getTitle().endsWith(
                            ResourceUtils.getString(CompatBrowser.getApplication(), R.string.suggest_search_postfix))) {
                        if (!TextUtils.isEmpty(keyword) && keyword.toString().trim().length() > 0) {
                            int actualTitleStart = item.getTitle().indexOf("", 0);
                            int actualTitleEnd = item.getTitle().lastIndexOf("");
                            if (actualTitleEnd > actualTitleStart && actualTitleStart > 1) {
                                highlightTitle.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.color_3088ff)),
                                        actualTitleStart + 1, actualTitleEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        // Titles with the prefix that also end with the postfix make the arrow not
                        // clickable; prefixed titles without the postfix keep whatever clickable
                        // state the recycled view had.
                        holder.icon2.setClickable(false);
                    }
                }
            }
            if (holder.titleText != null) {
                holder.titleText.setText(highlightTitle);
            }
            // Recommend items show their URL as plain text, or hide the line when it is empty.
            // Other types show the URL only when UrlUtils accepts it, with the first keyword match
            // colored.
            if (holder.descText != null) {
                if (item.getType() == 7) {
                    if (TextUtils.isEmpty(item.getUrl())) {
                        holder.descText.setVisibility(View.GONE);
                    } else {
                        holder.descText.setVisibility(View.VISIBLE);
                        holder.descText.setText(item.getUrl());
                    }
                } else if (!TextUtils.isEmpty(item.getUrl()) && UrlUtils.isUrl(item.getUrl())) {
                    holder.descText.setVisibility(View.VISIBLE);
                    // titleText has already taken the earlier spannable, so reusing the field for
                    // the URL leaves the title untouched.
                    highlightTitle = new SpannableString(item.getUrl());
                    if (!TextUtils.isEmpty(keyword) && keyword.toString().trim().length() > 0) {
                        Matcher urlMatcher = highlightPattern.matcher(highlightTitle);
                        if (urlMatcher.find()) {
                            int start = urlMatcher.start();
                            int end = urlMatcher.end();
                            highlightTitle.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.color_3088ff)),
                                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    holder.descText.setText(highlightTitle);
                } else {
                    holder.descText.setVisibility(View.GONE);
                }
            }

            // app recommend item
            String appTip = "";
            String confirmBtn = "";
            String subTitle = "";
            String recomType = null;
            if (item.getType() == 7 && item instanceof RecomItemModel) {
                appTip = item.getTag();
                confirmBtn = item.getConfirmBtn();
                RecomItemModel recomItem = (RecomItemModel) item;
                subTitle = recomItem.getSubtitle();
                recomType = item.getRecomType();
            }
            if (holder.appLabel != null) {
                if (!TextUtils.isEmpty(appTip)) {
                    holder.appLabel.setVisibility(View.VISIBLE);
                    holder.appLabel.setText(appTip);
                } else {
                    holder.appLabel.setVisibility(View.GONE);
                }
            }
            if (holder.descText2 != null) {
                if (!TextUtils.isEmpty(subTitle)) {
                    holder.descText2.setVisibility(View.VISIBLE);
                    holder.descText2.setText(subTitle);
                    // With a subtitle, the description is held to 90dp so that both fit on the
                    // line; without one, the cap is lifted so a recycled row does not keep it.
                    if (holder.descText != null) {
                        holder.descText.setMaxWidth(ResourceUtils.getDimensionPixelOffset(CompatBrowser.getApplication(), R.dimen.dimen_90dp));
                    }
                } else {
                    holder.descText2.setVisibility(View.GONE);
                    if (holder.descText != null) {
                        holder.descText.setMaxWidth(Integer.MAX_VALUE);
                    }
                }
            }
            if (holder.confirmButton != null && holder.confirmLayout != null) {
                if (!TextUtils.isEmpty(confirmBtn)) {
                    holder.confirmButton.setVisibility(View.VISIBLE);
                    holder.confirmButton.setText(confirmBtn);
                    // The tag and listener let onClick find the item behind the confirm button.
                    holder.confirmLayout.setTag(item);
                    holder.confirmLayout.setOnClickListener(this);
                } else {
                    holder.confirmButton.setVisibility(View.GONE);
                }
            }
            // The play icon is hidden on every bind and shown again only by bindIcon's video load
            // callback.
            if (holder.playIcon != null) {
                holder.playIcon.setVisibility(View.GONE);
            }
            // novel and video recommendations use larger icon and row heights
            if (recomType != null) {
                int targetHeight;
                int wholeHeight;
                if (typeNovel.equals(recomType) || typeVideo.equals(recomType)) {
                    targetHeight = ResourceUtils.getDimensionPixelSize(CompatBrowser.getApplication(), R.dimen.dimen_50dp);
                    wholeHeight = ResourceUtils.getDimensionPixelSize(CompatBrowser.getApplication(), R.dimen.dimen_75dp);
                } else {
                    targetHeight = ResourceUtils.getDimensionPixelSize(CompatBrowser.getApplication(), R.dimen.dimen_40dp);
                    wholeHeight = ResourceUtils.getDimensionPixelSize(CompatBrowser.getApplication(), R.dimen.dimen_65dp);
                }
                if (holder.icon1 != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.icon1.getLayoutParams();
                    params.height = targetHeight;
                }
                if (holder.wholeLayout != null) {
                    holder.wholeLayout.getLayoutParams().height = wholeHeight;
                }
            }
            if (holder.confirmLayout != null) {
                // Measures the confirm area and the label at their natural widths to find the room
                // left for the title: screen width minus 70dp minus both widths. For example, 1080
                // px minus 210 px minus 200 minus 120 leaves 550. The limit applies only when
                // positive.
                holder.confirmLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.UNSPECIFIED);
                int confirmWidth = holder.confirmLayout.getMeasuredWidth();
                int maxTitleWidth = ScreenUtils.getScreenWidth(CompatBrowser.getApplication())
                        - ResourceUtils.getDimensionPixelOffset(CompatBrowser.getApplication(), R.dimen.dimen_70dp)
                        - confirmWidth;
                if (holder.appLabel != null && holder.titleText != null) {
                    holder.appLabel.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.UNSPECIFIED);
                    maxTitleWidth -= holder.appLabel.getMeasuredWidth();
                    if (maxTitleWidth > 0) {
                        holder.titleText.setMaxWidth(maxTitleWidth);
                    }
                }
            }
        }
    }

    /**
     * Chooses the row's leading icon from the item type, and for recommend items may start a
     * remote image load instead.
     */
    protected void bindIcon(ItemHolder holder, IInput item) {
        if (holder == null || item == null) {
            return;
        }
        // -1 means "leave icon1 alone"; types not listed below keep whatever image the recycled
        // view had.
        int resId = -1;
        // The width starts at iconSize and widens to 50dp for novel and video icons, while the
        // height passed to the loader stays iconSize.
        int width = iconSize;
        Callback iconCallBack = null;
        switch (item.getType()) {
            case 7:
                resId = R.drawable.list_associate_logo;
                if (item instanceof RecomItemModel) {
                    AssociationItem associationItem = ((RecomItemModel) item).getAssociationItem();
                    // The recomType picks the fallback drawable used when there is no icon URL or
                    // the load fails.
                    if (typeApp.equals(associationItem.recomType)) {
                        width = iconSize;
                        resId = R.drawable.list_application_logo;
                    } else if (typeNovel.equals(associationItem.recomType)) {
                        width = ResourceUtils.getDimensionPixelOffset(CompatBrowser.getApplication(), R.dimen.dimen_50dp);
                        resId = R.drawable.list_novel_logo;
                    } else if (typeVideo.equals(associationItem.recomType)) {
                        width = ResourceUtils.getDimensionPixelOffset(CompatBrowser.getApplication(), R.dimen.dimen_50dp);
                        resId = R.drawable.list_video_logo;
                        // Shows the play overlay only after a video icon has loaded, and hides it
                        // when the load fails.
                        iconCallBack = new Callback() {
                            @Override
                            public void onSuccess() {
                                if (holder != null && holder.playIcon != null) {
                                    holder.playIcon.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onError() {
                                if (holder != null && holder.playIcon != null) {
                                    holder.playIcon.setVisibility(View.GONE);
                                }
                            }
                        };
                    } else {
                        resId = R.drawable.list_associate_logo;
                    }
                    // With an icon URL, the loader gets a placeholder color for the current mode
                    // and resId as the fallback, and resId is then reset so that the local image
                    // is not set over the load.
                    if (!TextUtils.isEmpty(associationItem.iconUrl)) {
                        ImageLoader.with(context).load(associationItem.iconUrl, holder.icon1,
                                nightMode ? R.color.B041 : R.color.B040,
                                resId, iconSize, width, iconCallBack);
                        resId = -1;
                    }
                }
                break;
            // These types always show the globe icon.
            case 0:
            case 1:
            case 2:
            case 6:
                resId = R.drawable.public_globe;
                break;
            // Type 3 shows the globe when its URL is accepted by UrlUtils and the search icon
            // otherwise.
            case 3:
                if (!TextUtils.isEmpty(item.getUrl()) && UrlUtils.isUrl(item.getUrl())) {
                    resId = R.drawable.public_globe;
                } else {
                    resId = R.drawable.urlbar_search;
                }
                break;
            case 4:
            case 9:
            case 10:
            case 13:
                // These types check the title first and then the URL, so a URL-like title alone is
                // enough for the globe.
                if (!TextUtils.isEmpty(item.getTitle()) && UrlUtils.isUrl(item.getTitle())) {
                    resId = R.drawable.public_globe;
                } else if (!TextUtils.isEmpty(item.getUrl()) && UrlUtils.isUrl(item.getUrl())) {
                    resId = R.drawable.public_globe;
                } else {
                    resId = R.drawable.urlbar_search;
                }
                break;
            case 5:
                resId = R.drawable.urlbar_search;
                break;
            default:
                break;
        }
        // Only the search and globe drawables have night versions; every other resource is used
        // unchanged.
        if (nightMode) {
            switch (resId) {
                case R.drawable.urlbar_search:
                    resId = R.drawable.urlbar_search_night;
                    break;
                case R.drawable.public_globe:
                    resId = R.drawable.public_globe_night;
                    break;
            }
        }
        if (resId != -1) {
            holder.icon1.setImageResource(resId);
        }
    }

    /**
     * Clears the data manager's cached data and invalidates the views; the items list itself is
     * not cleared here.
     */
    public void invalidateData() {
        dataManager.clearData();
        notifyDataSetInvalidated();
    }

    /**
     * Stores the flag and then drops the cached data through invalidateData.
     */
    public void setForceReload(boolean forceReload) {
        this.forceReload = forceReload;
        invalidateData();
    }

    /**
     * 处理已读变化更新列表
     * @param event
     */
    public void onReadedEvent(NewsEvent event) {
        // Events without a news id are ignored. Type 1 updates a news row in this list, type 2
        // goes to the adapter of the last bound carousel, and any other type does nothing.
        if (event != null && !TextUtils.isEmpty(event.newsId)) {
            LogUtil.d("refreshReadedData", "readedEvent:type=" + event.type + "" + event.newsId);
            if(event.type == 1){
                //更新资讯
                int i = 0;
                // The index counts null entries too, so it stays aligned with items.get(i); the
                // loop stops at the first type-11 item whose id matches.
                for(IInput sertcItem : items){
                    if(sertcItem != null) {
                        if (sertcItem.getType() == 11 && TextUtils.equals(sertcItem.getId(), event.newsId)) {
                            break;
                        }
                    }
                    i++;
                }
                // No matching news row means there is nothing to update.
                if(i >= items.size()){
                    return;
                }
                // The found item is cast to RecomItemModel, the same assumption getView makes for
                // type-11 rows.
                RecomItemModel recomItemModel = (RecomItemModel)items.get(i);
                if(recomItemModel != null && recomItemModel.getNewsData() != null &&
                        recomItemModel.getNewsData().basicShowItem != null){
                    // Marks the model read and rebinds, so the title is drawn with read styling.
                    recomItemModel.getNewsData().basicShowItem.readed = true;
                    notifyDataSetChanged();
                }
            }else if(event.type == 2){
                // update video
                if(videoAdapter != null){
                    // Read events for videos reach only the most recently bound carousel's
                    // adapter, and only while one exists.
                    videoAdapter.markReadById(event);
                }
            }
        }
    }



    /**
     * Passing null removes the callback; news clicks null-check it before use.
     */
    public void setClickItemCallBack(ClickItemCallBack callback){
        this.clickCallback = callback;
    }

}
