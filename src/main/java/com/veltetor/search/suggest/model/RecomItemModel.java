package com.veltetor.search.suggest.model;

import android.text.TextUtils;

import com.veltetor.jump.JumpBean;
import com.veltetor.qqstore.model.QQAppBodyBO;

import java.util.List;

/**
 * 联想列表的一项：推荐（type 7，带 {@link AssociationItem}）、资讯（11）、视频组（12），
 * 或只有标题和地址的网址（6）与联想词（4、9、10、13）。
 */
public class RecomItemModel extends SuggestItem {

    public static final int TYPE_RECOMMEND = 7;
    public static final int TYPE_NEWS = 11;
    public static final int TYPE_VIDEO_GROUP = 12;

    private AssociationItem associationItem;
    private AssociationNewsShowModel newsShowModel;
    private AssociationVideoShowModel videoShowModel;

    public RecomItemModel(String title, String url, int type) {
        this.title = title;
        this.url = url;
        this.type = type;
    }

    public RecomItemModel(AssociationItem item) {
        this(item.title, item.url, TYPE_RECOMMEND);
        this.associationItem = item;
        this.tag = item.tag;
        this.id = String.valueOf(item.id);
    }

    public RecomItemModel(AssociationNewsShowModel newsShowModel) {
        this(newsShowModel.basicShowItem.title, newsShowModel.basicShowItem.url, TYPE_NEWS);
        this.newsShowModel = newsShowModel;
        this.id = newsShowModel.basicShowItem.newsId;
    }

    public RecomItemModel(AssociationVideoShowModel videoShowModel) {
        this(null, null, TYPE_VIDEO_GROUP);
        this.videoShowModel = videoShowModel;
    }

    public AssociationItem getAssociationItem() {
        return associationItem;
    }

    public AssociationNewsShowModel getNewsData() {
        return newsShowModel;
    }

    public List<AssociationNewsItemModel> getVideoList() {
        return videoShowModel == null ? null : videoShowModel.basicShowList;
    }

    /** 资讯或视频还有没显示的，显示“更多”。 */
    public boolean hasMore() {
        if (newsShowModel != null) {
            return newsShowModel.showMore;
        }
        return videoShowModel != null && videoShowModel.showMore;
    }

    /** 资讯段的第一条带段头。 */
    public boolean isNewsPart() {
        return newsShowModel != null && newsShowModel.atFirst;
    }

    public String getSubtitle() {
        return associationItem == null ? null : associationItem.subtitle;
    }

    @Override
    public String getConfirmBtn() {
        return associationItem == null ? null : associationItem.btnText;
    }

    @Override
    public String getRecomType() {
        return associationItem == null ? null : associationItem.recomType;
    }

    @Override
    public String getRecomBtnOpenRule() {
        return associationItem == null ? null : associationItem.btnOpenRule;
    }

    @Override
    public String getAssociationUrl() {
        if (associationItem == null) {
            return url;
        }
        return TextUtils.equals(AssociationItem.OPEN_RULE_DOWNLOAD, associationItem.btnOpenRule) ? associationItem.btnUrl : associationItem.url;
    }

    @Override
    public String getSuggestionUrl() {
        return associationItem == null ? super.getSuggestionUrl() : associationItem.url;
    }

    private boolean buttonClicked() {
        return clickState == 2;
    }

    @Override
    public String getRecomOpenRuleByClickType() {
        if (associationItem == null) {
            return null;
        }
        return buttonClicked() ? associationItem.btnOpenRule : associationItem.itemOpenRule;
    }

    @Override
    public String getRecomUrlByClickType() {
        if (associationItem == null) {
            return null;
        }
        return buttonClicked() ? associationItem.btnUrl : associationItem.itemUrl;
    }

    @Override
    public JumpBean getRecomJumpByClickType() {
        if (associationItem == null) {
            return null;
        }
        return buttonClicked() ? associationItem.btnJump : associationItem.itemJump;
    }

    @Override
    public String getDeepLinkJumpPackageName() {
        return associationItem == null ? null : associationItem.packageName;
    }

    @Override
    public QQAppBodyBO.QQAppInfoBO getQQAppInfo() {
        return associationItem == null ? null : associationItem.app;
    }

    @Override
    public int getRecomSource() {
        return associationItem == null ? 0 : associationItem.source;
    }
}
