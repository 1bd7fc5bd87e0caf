package com.veltetor.search.suggest.model;

import com.veltetor.base.model.INoProGuard;

import java.util.List;

/**
 * 联想接口给出的一条资讯或短视频；readed 为本地记下的已读。
 */
public class AssociationNewsItemModel implements INoProGuard {
    public String newsId;
    public String title;
    public String url;
    public String source;
    public String date;
    public List<String> images;
    public String videoalltimeForHuman;
    public String dataBox;
    public String sdkDataBox;
    public int order;
    public boolean readed;

    /** 第一张图，没有图时为 null。 */
    public String getPicUrl() {
        return images == null || images.isEmpty() ? null : images.get(0);
    }
}
