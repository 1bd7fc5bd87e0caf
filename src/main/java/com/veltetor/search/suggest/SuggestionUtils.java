package com.veltetor.search.suggest;

import android.text.TextUtils;

import com.veltetor.IHomeControlService;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.search.suggest.model.AssociationNewsItemModel;
import com.veltetor.search.suggest.model.RecomItemModel;
import com.veltetor.services.ServiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 联想数据的管理：关键词交给 {@link AssociationDataProcessor} 去取服务端联想和第三方联想词，
 * 处理完把结果交给列表；资讯和视频的“更多”页从这里取全部条目。
 */
public class SuggestionUtils implements AssociationDataProcessor.DataProcessListener {

    /** 交给列表的结果，按顺序排好。 */
    public static class SuggestResult {
        public List<RecomItemModel> recomItems = new ArrayList<>();

        public void add(RecomItemModel item) {
            if (item != null) {
                recomItems.add(item);
            }
        }
    }

    private final SuggestionsAdapter adapter;
    private final AssociationDataProcessor processor = new AssociationDataProcessor();

    public SuggestionUtils(SuggestionsAdapter adapter) {
        this.adapter = adapter;
        processor.setLocalCount(adapter.getMaxLines());
        processor.setDataProcessListener(this);
    }

    /** 空关键词清空列表；否则同时请求第三方联想词和服务端联想，结果由 onCompleted 交给列表。 */
    public void query(String keyword) {
        processor.setKeyword(keyword);
        if (TextUtils.isEmpty(keyword)) {
            processor.clear();
            adapter.setSuggestData(new SuggestResult());
            return;
        }
        processor.requestThirdWords(keyword);
        processor.fetchAssociationData(keyword);
    }

    @Override
    public void onCompleted() {
        adapter.setSuggestData(processor.collectResults(processor.getKeyword()));
    }

    public AssociationDataProcessor.KeywordResults<AssociationNewsItemModel> getNewsInfo() {
        return processor.getNewsItems();
    }

    public AssociationDataProcessor.KeywordResults<AssociationNewsItemModel> getVideoInfo() {
        return processor.getVideoItems();
    }

    /** 服务端给的 sdk 信息，打开资讯时带上。 */
    public String getSource() {
        return processor.getSdkInfo();
    }

    public void clearData() {
        processor.clear();
    }

    public void cancel() {
        processor.release();
    }

    /** 在浏览器里打开一条资讯或视频，并上报这次点击。 */
    public static void openNews(String newsId, String url, String title, String dataBox, String sdkDataBox, String source, int type) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        IHomeControlService service = ServiceManager.getInstance().getService("BrowserActivity_Homepage", IHomeControlService.class);
        if (service != null) {
            service.showWeb(url, 1);
        }
        StatisticsReporter.report(PropEvent.ofEventId("click").type("search").pageName("assoc").position(String.valueOf(type)).presentLink(url).column1(newsId));
    }

    /** 放进 Intent 的列表：一份新的 ArrayList，空时为空列表。 */
    public static ArrayList<AssociationNewsItemModel> copyNewsList(List<AssociationNewsItemModel> list) {
        ArrayList<AssociationNewsItemModel> copy = new ArrayList<>();
        if (list != null) {
            copy.addAll(list);
        }
        return copy;
    }
}
