/*
 * Decides which rows of a RecyclerView or ListView count as visible, meaning at least half shown,
 * and reports the suggestion news items in them through SuggestReporter. The ratio helpers return
 * the percentage of a view's height or width that lies inside its local visible rect.
 * getVisibleOffset and the reporters use 50 as the cut-off to skip the first row or include the
 * last. The two list reporters post their work on a Handler and read positions DELAY_MS later, not
 * at call time, and they print and swallow any exception.
 */
package com.veltetor.utils;

import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.veltetor.assoc.AdInfoUtils;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.util.CollectionUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.search.suggest.SuggestionsAdapter;
import com.veltetor.search.suggest.model.AssociationNewsItemModel;
import com.veltetor.search.suggest.model.AssociationNewsShowModel;
import com.veltetor.search.suggest.model.IInput;
import com.veltetor.search.suggest.model.RecomItemModel;
import com.veltetor.search.suggest.report.SuggestReporter;

import java.util.ArrayList;
import java.util.List;

public class ReportDataUtils {

    public static final String TAG = "ReportDataUtils";

    /**
     * Milliseconds that reportVisibleItems and reportVisibleList wait before reading the visible
     * range.
     */
    public static final long DELAY_MS = 1000;

    /**
     * Returns firstPositionOffset minus the first position that is at least half visible. Example:
     * first visible item 3 showing 40% makes 4 the first position, so an argument of 10 returns 6.
     * A null manager returns 0.
     */
    public static int getVisibleOffset(LinearLayoutManager linearLayoutManager,int firstPositionOffset){
        if (null==linearLayoutManager){
            return 0;
        }
        int firstVisibleItemPos = linearLayoutManager.findFirstVisibleItemPosition();
        View firstVisibleItemView = linearLayoutManager.findViewByPosition(firstVisibleItemPos);
        int offset;
        if (linearLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL){
            offset = getVerticalVisibleRatio(firstVisibleItemView);
        }else if (linearLayoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL){
            offset = getHorizontalVisibleRatio(firstVisibleItemView);
        }else {
            // An orientation that is neither vertical nor horizontal gives 0, which is under 50,
            // so the next item counts as first; a null view from findViewByPosition acts the same
            // way.
            offset=0;
        }
        int firstPosition;
        if (offset<50){
            firstPosition = firstVisibleItemPos+1 ;
        }else {
            firstPosition = firstVisibleItemPos;
        }
        return firstPositionOffset - firstPosition;
    }

    /**
     * 垂直方向可见性（百分比）
     */
    public static int getVerticalVisibleRatio(View view) {
        if (view == null) {
            return 0;
        }
        Rect rect = new Rect();
        // getLocalVisibleRect fills rect with the shown part in the view's own coordinates, so a
        // fully shown view spans 0 to its height.
        view.getLocalVisibleRect(rect);

        int height = view.getHeight();

        int visiblePercent = 100;
        // A cut top gives the share below rect.top: height 200 and top 50 give 75. A cut bottom
        // gives bottom/height: bottom 60 gives 30. A rect that fits neither case keeps 100.
        if (rect.top != 0 || rect.bottom != height) {
            if (rect.top > 0) {
                visiblePercent = (height - rect.top) * 100 / height;
            } else if (rect.bottom > 0 && rect.bottom < height) {
                visiblePercent = rect.bottom * 100 / height;
            }
        }
        return visiblePercent;
    }

    /**
     * 水平方向可见性（百分比）
     */
    public static int getHorizontalVisibleRatio(View view) {
        if (view == null) {
            return 0;
        }
        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);

        int width = view.getWidth();

        int visiblePercent = 100;
        // The same rule applies along the x axis: width 300 with left 240 gives 20.
        if (rect.left != 0 || rect.right != width) {
            if (rect.left > 0) {
                visiblePercent = (width - rect.left) * 100 / width;
            } else if (rect.right > 0 && rect.right < width) {
                visiblePercent = rect.right * 100 / width;
            }
        }
        return visiblePercent;
    }

    /**
     * 延迟1秒后上报当前可见的子项，mHandler为null时新建Handler。
     */
    public static void reportVisibleItems(Handler mHandler, final LinearLayoutManager linearLayoutManager, final List<AssociationNewsItemModel> list,
                                          final String keyWord, final String from, final String retCode) {
        // Nothing is posted for a null or empty list.
        if (list == null || list.size() <= 0) {
            return;
        }

        // A Handler passed in decides which thread the report runs on. The fallback new Handler()
        // binds to the calling thread's Looper.
        Handler handler = mHandler;
        if (handler == null) {
            handler = new Handler();
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {

                    int startPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int endPosition = linearLayoutManager.findLastVisibleItemPosition();
                    LogUtil.i(TAG, "before: start = " + startPosition + ", end = " + endPosition);
                    if (linearLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                        if (getVerticalVisibleRatio(linearLayoutManager.findViewByPosition(startPosition)) < 50) {
                            // start moves past a first item that is under half shown. end goes up
                            // by one when the last item is at least half shown, because subList's
                            // end index is exclusive.
                            startPosition++;
                        }
                        if (getVerticalVisibleRatio(linearLayoutManager.findViewByPosition(endPosition)) >= 50) {
                            endPosition++;
                        }
                    } else if (linearLayoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                        if (getHorizontalVisibleRatio(linearLayoutManager.findViewByPosition(startPosition)) < 50) {
                            startPosition++;
                        }
                        if (getHorizontalVisibleRatio(linearLayoutManager.findViewByPosition(endPosition)) >= 50) {
                            endPosition++;
                        }
                    } else {
                        // Any other orientation reports nothing.
                        return;
                    }

                    // Adapter positions are used directly as indices into list, and end is capped
                    // at its size. Example: visible positions 2 to 5 with item 5 fully shown give
                    // subList(2,6) on a six-item list.
                    if (endPosition > list.size()) {
                        endPosition = list.size();
                    }
                    LogUtil.i(TAG, "after: start = " + startPosition + ", end = " + endPosition);

                    List<AssociationNewsItemModel> items = list.subList(startPosition, endPosition);
                    SuggestReporter.reportShowList(items, keyWord, from, "1", retCode);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, DELAY_MS);
    }

    /**
     * Reports one suggestion row. An ad show event is sent when the item's type maps to an ad
     * source, then a news show event when the item is a RecomItemModel with news data. Only lists
     * backed by SuggestionsAdapter are handled.
     */
    public static void reportSuggestionItem(AbsListView view, int position) {
        if (view == null) {
            return;
        }
        try {
            int startPosition = view.getFirstVisiblePosition();
            if (view.getAdapter() instanceof SuggestionsAdapter) {
                SuggestionsAdapter adapter = (SuggestionsAdapter) view.getAdapter();
                IInput item = adapter.getItem(position);
                if (item != null && !TextUtils.isEmpty(AdInfoUtils.SuggestAdUtils.getAdSource(item.getType()))) {
                    StatisticsReporter.reportPropEvent(PropEvent.ofEventId("show").type("search").pageName("assoc").adsource(
                            AdInfoUtils.SuggestAdUtils.getAdSource(item.getType())).picId(AdInfoUtils.SuggestAdUtils.getPicId(item.getType())));
                }
                // Non-news items stop here, after any ad report.
                if (!(item instanceof RecomItemModel)) {
                    return;
                }
                RecomItemModel recomItemModel = (RecomItemModel) item;
                AssociationNewsShowModel newsShowModel = recomItemModel.getNewsData();
                if (newsShowModel == null) {
                    return;
                }
                AssociationNewsItemModel newsItemModel = newsShowModel.basicShowItem;
                if (newsItemModel == null) {
                    return;
                }
                int location;
                // If the first visible row has type 11, location is the offset from it, so
                // position 7 with first visible 4 gives 3. Otherwise location is the item's order
                // minus one.
                if (adapter.getItem(startPosition).getType() == 11) {
                    location = position - startPosition;
                } else {
                    location = newsItemModel.order - 1;
                }
                SuggestReporter.reportShowItem(newsItemModel, adapter.getKeywordText(), "one_mini", "1", location, newsItemModel.order - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports, DELAY_MS later, the news data of type-11 RecomItemModel rows in the
     * at-least-half-visible range of a vertical ListView.
     */
    public static void reportVisibleList(Handler mHandler, final AbsListView listView, final String retCode) {
        if (listView == null) {
            return;
        }

        Handler handler = mHandler;
        if (handler == null) {
            handler = new Handler();
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    int start = listView.getFirstVisiblePosition();
                    int end = listView.getLastVisiblePosition();
                    LogUtil.i(TAG, "before:start=" + start + ", end=" + end);

                    if (listView.getAdapter() instanceof SuggestionsAdapter) {
                        SuggestionsAdapter adapter = (SuggestionsAdapter) listView.getAdapter();
                        if (CollectionUtils.isEmpty(adapter.getItems())) {
                            return;
                        }

                        int reportStart = start;
                        // Child indices count from the first visible row, so the last row is child
                        // end - start. reportStart is kept separate so that this index still uses
                        // the original start.
                        if (getVerticalVisibleRatio(listView.getChildAt(0)) < 50) {
                            reportStart = start + 1;
                        }
                        if (getVerticalVisibleRatio(listView.getChildAt(end - start)) >= 50) {
                            end += 1;
                        }

                        LogUtil.i(TAG, "after:start=" + reportStart + ", end=" + end);

                        List<IInput> inputList = adapter.getItems().subList(reportStart, end);
                        List<AssociationNewsItemModel> newsItemModels = new ArrayList<>();
                        for (IInput input : inputList) {
                            // Only type-11 RecomItemModel rows count, so the reported list can be
                            // shorter than the visible range, or empty.
                            if (!(input instanceof RecomItemModel) || input.getType() != 11) {
                                continue;
                            }
                            AssociationNewsShowModel newsShowModel = ((RecomItemModel)input).getNewsData();
                            if (newsShowModel != null) {
                                newsItemModels.add(newsShowModel.basicShowItem);
                            }
                        }
                        SuggestReporter.reportShowList(newsItemModels, adapter.getKeywordText(), "one_mini", "1", retCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, DELAY_MS);
    }

}
