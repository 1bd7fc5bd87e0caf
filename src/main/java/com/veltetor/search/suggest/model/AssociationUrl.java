package com.veltetor.search.suggest.model;

import com.veltetor.base.model.INoProGuard;

/** 联想接口给出的一个网址。 */
public class AssociationUrl implements INoProGuard {
    public String title;
    public String url;
}
