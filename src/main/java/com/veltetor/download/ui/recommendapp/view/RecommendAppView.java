/*
 * Lays out a downloads footer with a "load more" control and a recommendation panel that holds at
 * most two app rows. Child views are looked up and click handlers wired only after XML inflation
 * finishes; the panel starts hidden. Each bind method fills one row and tags both the row and its
 * download button with the app info, so a click handler can read the app back from the clicked
 * view; a null app hides the row instead. Clicks go to an optional action listener, and
 * setNightMode recolours the children. The bind-data flag and the recommend manager are only
 * stored here for callers to read back.
 */
package com.veltetor.download.ui.recommendapp.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.R;
import com.veltetor.base.util.ImageLoader;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.download.ui.recommend.DownloadRecommendManager;
import com.veltetor.qqstore.model.QQAppBodyBO;
import com.veltetor.utils.AppHelper;

public class RecommendAppView extends LinearLayout implements View.OnClickListener {

    /**
     * These public view references are set in initViews, so they are null until inflation has
     * finished.
     */
    public TextView loadMoreView;
    public View recommendLayout, firstLayout, secondLayout;
    public View dividerTwo;
    public ImageView changeIcon;
    private View changeLayout;
    private OnRecommendAppActionListener actionListener;
    private DownloadRecommendManager recommendManager;
    private ImageView iconOne, iconTwo;
    private TextView nameOne, nameTwo, downloadOne, downloadTwo, countOne, countTwo, sizeOne, sizeTwo;
    private boolean hasBindData;

    /**
     * One callback per clickable area; onRecommendAppClick receives the clicked download button,
     * which carries the app info set by the matching bind method as its tag.
     */
    public interface OnRecommendAppActionListener {
        void onChangeViewClick();

        void onMoreViewClick();

        void onRecommendAppClick(View view);
    }

    /**
     * Constructors do no lookups because the children only exist after the XML layout is inflated;
     * see onFinishInflate.
     */
    public RecommendAppView(Context context) {
        super(context);
    }

    public RecommendAppView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendAppView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Every id used here must be in the layout: a missing one gives null, and the
     * setOnClickListener calls then throw NullPointerException. The panel is set GONE here, and
     * binding a row never changes the panel's visibility.
     */
    private void initViews() {
        loadMoreView = (TextView) findViewById(R.id.download_list_load_more);
        loadMoreView.setOnClickListener(this);
        recommendLayout = findViewById(R.id.download_recommend_layout);
        recommendLayout.setVisibility(GONE);

        // Row views are searched inside the recommendation panel, so their ids only need to be
        // unique within that subtree.
        firstLayout = recommendLayout.findViewById(R.id.recommend_first_layout);
        secondLayout = recommendLayout.findViewById(R.id.recommend_second_layout);
        dividerTwo = recommendLayout.findViewById(R.id.recommend_divider_two);

        iconOne = (ImageView) recommendLayout.findViewById(R.id.download_record_icon_one);
        nameOne = (TextView) recommendLayout.findViewById(R.id.download_recommend_name_one);
        countOne = (TextView) recommendLayout.findViewById(R.id.download_recommend_count_one);
        sizeOne = (TextView) recommendLayout.findViewById(R.id.download_recommend_size_one);
        downloadOne = (TextView) recommendLayout.findViewById(R.id.download_recommend_download_one);
        // Only the download button gets a listener here, not the whole row, so taps elsewhere on
        // the row do not reach onRecommendAppClick.
        downloadOne.setOnClickListener(this);


        iconTwo = (ImageView) recommendLayout.findViewById(R.id.download_record_icon_two);
        nameTwo = (TextView) recommendLayout.findViewById(R.id.download_recommend_name_two);
        countTwo = (TextView) recommendLayout.findViewById(R.id.download_recommend_count_two);
        sizeTwo = (TextView) recommendLayout.findViewById(R.id.download_recommend_size_two);
        downloadTwo = (TextView) recommendLayout.findViewById(R.id.download_recommend_download_two);
        downloadTwo.setOnClickListener(this);

        changeIcon = (ImageView) recommendLayout.findViewById(R.id.download_recommend_change);
        changeLayout = recommendLayout.findViewById(R.id.download_recommend_change_layout);
        changeLayout.setOnClickListener(this);
    }

    /**
     * Shows row one and fills icon, name, size and download count. A null argument only hides the
     * row, so the tags from an earlier bind stay on the row and its button.
     */
    public void bindFirstApp(QQAppBodyBO.QQAppInfoBO appInfoBO) {
        if (appInfoBO == null) {
            hideFirstApp();
            return;
        }
        firstLayout.setVisibility(View.VISIBLE);
        firstLayout.setTag(appInfoBO);
        ImageLoader.getInstance(CompatBrowser.getApplication()).loadImage(appInfoBO.iconUrl, iconOne);
        nameOne.setText(appInfoBO.appName);
        sizeOne.setText(AppHelper.formatFileSize(appInfoBO.fileSize));
        // The count is turned into a string before formatting because formatDownloadCount takes a
        // string; a count of 12345 is passed as "12345".
        String countStr = appInfoBO.totalDownloadTimes + "";
        countOne.setText(AppHelper.formatDownloadCount(countStr));
        // The button's tag is what a click listener gets back through onRecommendAppClick(view).
        downloadOne.setTag(appInfoBO);
    }

    public void hideFirstApp() {
        firstLayout.setVisibility(View.GONE);
    }

    /**
     * Same as bindFirstApp for row two, except it also shows dividerTwo, so that divider is
     * visible only when row two is.
     */
    public void bindSecondApp(QQAppBodyBO.QQAppInfoBO appInfoBO) {
        if (appInfoBO == null) {
            hideSecondApp();
            return;
        }
        secondLayout.setVisibility(View.VISIBLE);
        dividerTwo.setVisibility(View.VISIBLE);
        secondLayout.setTag(appInfoBO);
        ImageLoader.getInstance(CompatBrowser.getApplication()).loadImage(appInfoBO.iconUrl, iconTwo);
        nameTwo.setText(appInfoBO.appName);
        sizeTwo.setText(AppHelper.formatFileSize(appInfoBO.fileSize));
        String countStr = appInfoBO.totalDownloadTimes + "";
        countTwo.setText(AppHelper.formatDownloadCount(countStr));
        downloadTwo.setTag(appInfoBO);
    }

    /**
     * The divider is hidden together with row two so that no stray separator line is left behind.
     */
    public void hideSecondApp() {
        secondLayout.setVisibility(View.GONE);
        dividerTwo.setVisibility(View.GONE);
    }

    public boolean isHasBindData() {
        return hasBindData;
    }

    public DownloadRecommendManager getRecommendManager() {
        return recommendManager;
    }

    /**
     * Dispatches on the view id. Both download buttons share one callback and are told apart by
     * the view passed on. With no listener set, clicks are dropped.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.download_recommend_change_layout:
                if (actionListener != null) {
                    actionListener.onChangeViewClick();
                }
                break;

            case R.id.download_list_load_more:
                if (actionListener != null) {
                    actionListener.onMoreViewClick();
                }
                break;

            case R.id.download_recommend_download_one:
            case R.id.download_recommend_download_two:
                if (actionListener != null) {
                    actionListener.onRecommendAppClick(view);
                }
                break;

            default:
                break;
        }
    }

    /**
     * initViews has to run here: before this point the children are not inflated. Calling a bind
     * method or setNightMode earlier hits null fields.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void setHasBindData(boolean hasBindData) {
        this.hasBindData = hasBindData;
    }

    /**
     * Picks the night or day member of each colour or drawable pair for every child. It also looks
     * up several ids directly on each call, so those ids must exist in the layout as well. Both
     * rows are recoloured even when hidden, so a later bind shows the right colours.
     */
    public void setNightMode(boolean isNightMode) {
        loadMoreView.setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), isNightMode ? R.color.B011 : R.color.B010));
        findViewById(R.id.middle_split_bar).setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), isNightMode ? R.color.B031 : R.color.B030));

        findViewById(R.id.download_recommend_header_layout).setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), isNightMode ? R.color.B011 : R.color.B010));
        TextView downloadRecommendText = (TextView) findViewById(R.id.download_recommend_text);
        downloadRecommendText.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), isNightMode ? R.color.C021 : R.color.C020));

        // The change icon swaps its drawable rather than being tinted.
        changeIcon.setImageResource(isNightMode ? R.drawable.download_change_night : R.drawable.download_change);
        TextView changeView = (TextView) findViewById(R.id.download_recommend_change_text);
        changeView.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), isNightMode ? R.color.C021 : R.color.C020));

        findViewById(R.id.recommend_divider_one).setBackgroundResource(isNightMode ? R.drawable.divider_line_shape_night : R.drawable.divider_line_shape);
        firstLayout.setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), isNightMode ? R.color.B011 : R.color.B010));
        nameOne.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), isNightMode ? R.color.C011 : R.color.C010));
        countOne.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), isNightMode ? R.color.C031 : R.color.C030));
        sizeOne.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), isNightMode ? R.color.C031 : R.color.C030));

        findViewById(R.id.recommend_divider_two).setBackgroundResource(isNightMode ? R.drawable.divider_line_shape_night : R.drawable.divider_line_shape);
        secondLayout.setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), isNightMode ? R.color.B011 : R.color.B010));
        nameTwo.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), isNightMode ? R.color.C011 : R.color.C010));
        countTwo.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), isNightMode ? R.color.C031 : R.color.C030));
        sizeTwo.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), isNightMode ? R.color.C031 : R.color.C030));

        findViewById(R.id.bottom_split_bar).setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), isNightMode ? R.color.B031 : R.color.B030));
    }

    /**
     * Replaces any earlier listener; null stops click forwarding.
     */
    public void setOnRecommendAppActionListener(OnRecommendAppActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Only stored for getRecommendManager; this view never calls the manager itself.
     */
    public void setRecommendAppManager(DownloadRecommendManager manager) {
        this.recommendManager = manager;
    }
}
