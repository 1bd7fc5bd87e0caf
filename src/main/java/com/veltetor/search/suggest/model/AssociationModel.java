package com.veltetor.search.suggest.model;

import com.veltetor.base.model.INoProGuard;

import java.util.List;

/**
 * 联想接口的回答：status 为 1 时 data 有效，searchWord 为这次回答的查询词。
 */
public class AssociationModel implements INoProGuard {

    public int status;
    public int code;
    public String msg;
    public Data data;

    public static class Data implements INoProGuard {
        public String searchWord;
        public List<AssociationItem> app;
        public AssociationNews news;
        public AssociationNews video;
        public List<AssociationUrl> sites;
        public List<String> suggestion;
        public Extra extra;

        /** 资讯或视频：firstPageNum 为直接显示的条数，more 为全部。 */
        public static class AssociationNews implements INoProGuard {
            public int firstPageNum;
            public List<AssociationNewsItemModel> more;
        }

        public static class Extra implements INoProGuard {
            public String sdkInfo;
        }
    }
}
