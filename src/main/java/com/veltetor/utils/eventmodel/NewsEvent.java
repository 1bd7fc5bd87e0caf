package com.veltetor.utils.eventmodel;

/**
 * 资讯已读事件（otto）：type 1 资讯，2 视频；newsId 为已读条目的 id。
 */
public class NewsEvent {

    public final int type;
    public final String newsId;

    public NewsEvent(int type, String newsId) {
        this.type = type;
        this.newsId = newsId;
    }
}
