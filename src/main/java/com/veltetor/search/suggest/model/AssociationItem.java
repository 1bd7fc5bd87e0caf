package com.veltetor.search.suggest.model;

import android.text.TextUtils;

import com.veltetor.base.model.INoProGuard;
import com.veltetor.jump.JumpBean;
import com.veltetor.qqstore.model.QQAppBodyBO;

/**
 * 联想接口给出的一条推荐（应用、小说、视频或网址）：点条目按 itemOpenRule / itemUrl / itemJump 打开，
 * 点按钮（btnText）按 btnOpenRule / btnUrl / btnJump 打开；open rule 为 "download" 时下载 app 里的应用，
 * 为 "deeplink" 时先记下 packageName。
 */
public class AssociationItem implements INoProGuard {

    public static final String OPEN_RULE_DOWNLOAD = "download";

    public long id;
    public String title;
    public String subtitle;
    public String url;
    public String iconUrl;
    public String tag;
    public String recomType;
    public int source;
    public String itemOpenRule;
    public String itemUrl;
    public JumpBean itemJump;
    public String btnText;
    public String btnOpenRule;
    public String btnUrl;
    public JumpBean btnJump;
    public String packageName;
    public QQAppBodyBO.QQAppInfoBO app;

    /** 有标题才能显示。 */
    public boolean isValid() {
        return !TextUtils.isEmpty(title);
    }

    public boolean itemOpenRuleIsDownload() {
        return TextUtils.equals(OPEN_RULE_DOWNLOAD, itemOpenRule);
    }
}
