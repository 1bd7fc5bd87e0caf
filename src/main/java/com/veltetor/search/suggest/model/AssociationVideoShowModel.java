package com.veltetor.search.suggest.model;

import java.util.List;

/** 联想列表里的一组短视频。 */
public class AssociationVideoShowModel {
    public boolean showMore;
    public List<AssociationNewsItemModel> basicShowList;
}
