package com.veltetor.search.suggest.report;

import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.search.suggest.model.AssociationNewsItemModel;

import java.util.List;

/**
 * 联想页的上报：搜索出去的地址，资讯和视频的展示与点击（from 为展示的位置，如 "one_mini"、"mini_video"）。
 */
public class SuggestReporter {

    public static void report(String url) {
        StatisticsReporter.report(PropEvent.ofEventId("search").type("search").pageName("assoc").presentLink(url));
    }

    public static void reportShowList(List<AssociationNewsItemModel> items, String keyword, String from, String pageNum, String retCode) {
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            reportShowItem(items.get(i), keyword, from, pageNum, i, i);
        }
    }

    public static void reportShowItem(AssociationNewsItemModel item, String keyword, String from, String pageNum, int position, int index) {
        report("show", item, keyword, from, position, index);
    }

    public static void reportClick(AssociationNewsItemModel item, String keyword, String from, String pageNum, int position, int index) {
        report("click", item, keyword, from, position, index);
    }

    private static void report(String eventId, AssociationNewsItemModel item, String keyword, String from, int position, int index) {
        if (item == null) {
            return;
        }
        StatisticsReporter.report(PropEvent.ofEventId(eventId).type("search").pageName(from)
                .position(position + "_" + index).presentLink(item.url).column1(keyword));
    }
}
