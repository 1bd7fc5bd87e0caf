package com.veltetor.search.suggest.model;

/** 联想列表里的一条资讯：atFirst 为资讯段的第一条，showMore 为有“更多”。 */
public class AssociationNewsShowModel {
    public boolean showMore;
    public boolean atFirst;
    public AssociationNewsItemModel basicShowItem;
}
