package com.veltetor.search.suggest.model;

/**
 * 地址栏列表里的一项：输入记录、联想词、推荐、资讯或视频卡片。type 为项的种类
 * （0、1、2 书签历史，3 输入，6 网址，7 推荐，11 资讯，12 视频组，4/9/10/13 第三方联想词）。
 */
public interface IInput {

    String getId();

    int getType();

    String getTitle();

    String getUrl();

    String getTag();

    String getSuggestionTitle();

    String getSuggestionUrl();

    String getConfirmBtn();

    String getRecomType();

    String getRecomBtnOpenRule();

    String getAssociationUrl();
}
