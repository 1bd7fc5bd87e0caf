package com.veltetor.module.novel.model;

import com.veltetor.base.model.INoProGuard;

import java.util.List;

/** The novel server's completions of a typed search word. */
public class NovelsSearchAutoCompleteBean implements INoProGuard {
    public boolean ok;
    public List<String> keywords;
}
