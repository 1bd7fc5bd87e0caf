package com.veltetor.search.suggest.model;

import android.text.TextUtils;

import com.veltetor.jump.JumpBean;
import com.veltetor.qqstore.model.QQAppBodyBO;

/**
 * 地址栏的一项输入或联想：title 为显示的文字，url 为地址或搜索词，text 为键盘上敲下的词；
 * clickSource 1 点条目、2 点按钮，clickState 2 表示点的是按钮。推荐内容由 {@link RecomItemModel} 给出。
 */
public class SuggestItem implements IInput {

    public String id;
    public int type;
    public String title;
    public String url;
    public String tag;
    public String icon;
    public String imageUrl;
    public String text;
    public int sourceType;
    public int clickFlag;
    public int clickSource;
    public int clickState;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getTitle() {
        return TextUtils.isEmpty(title) ? text : title;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public String getSuggestionTitle() {
        return getTitle();
    }

    @Override
    public String getSuggestionUrl() {
        return TextUtils.isEmpty(url) ? getTitle() : url;
    }

    @Override
    public String getConfirmBtn() {
        return null;
    }

    @Override
    public String getRecomType() {
        return null;
    }

    @Override
    public String getRecomBtnOpenRule() {
        return null;
    }

    @Override
    public String getAssociationUrl() {
        return url;
    }

    /** 搜索时用的文字：有地址用地址，否则用标题。 */
    public String getSearchText(String url, String title) {
        return TextUtils.isEmpty(url) ? title : url;
    }

    public String getRecomOpenRuleByClickType() {
        return null;
    }

    public String getRecomUrlByClickType() {
        return null;
    }

    public JumpBean getRecomJumpByClickType() {
        return null;
    }

    public String getDeepLinkJumpPackageName() {
        return null;
    }

    public QQAppBodyBO.QQAppInfoBO getQQAppInfo() {
        return null;
    }

    public int getRecomSource() {
        return 0;
    }
}
