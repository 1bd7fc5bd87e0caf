package com.veltetor.utils.eventmodel;

import com.veltetor.adhome.newsad.NewsAdItem;

/**
 * 金币奖励弹窗的广告加载结果（otto），没有广告时 adModel 为 null。
 */
public class RewardGoldAdEvent {

    public final NewsAdItem adModel;

    public RewardGoldAdEvent(NewsAdItem adModel) {
        this.adModel = adModel;
    }
}
