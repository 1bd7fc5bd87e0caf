package com.veltetor.module.novel.event;

/** An update request to the novel home (otto): type 1000 refreshes the bookshelf. */
public class NovelTypeEvent {

    public final int type;

    public NovelTypeEvent(int type) {
        this.type = type;
    }
}
