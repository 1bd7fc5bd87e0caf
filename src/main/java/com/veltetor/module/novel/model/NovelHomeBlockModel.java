package com.veltetor.module.novel.model;

import com.veltetor.base.model.INoProGuard;

import java.util.List;

/** A block (node) of the novel home page: a titled list of books for one reader gender. */
public class NovelHomeBlockModel implements INoProGuard {
    public String title;
    public String gender;
    /** The block's place on the page, given by signNodes. */
    public int index;
    public List<Book> books;

    public static class Book implements INoProGuard {
        public String id;
        public String title;
        public String author;
    }

    /** Numbers the blocks in the order the server sent them. */
    public static void signNodes(List<NovelHomeBlockModel> nodes) {
        if (nodes == null) {
            return;
        }
        for (int i = 0; i < nodes.size(); i++) {
            if (nodes.get(i) != null) {
                nodes.get(i).index = i;
            }
        }
    }

    /** The gender the page was made for: that of its first block that names one, else null. */
    public static String fetchGenderFromNovelHomeNodesModels(NovelHomeBean.Data data) {
        if (data == null || data.nodes == null) {
            return null;
        }
        for (NovelHomeBlockModel node : data.nodes) {
            if (node != null && node.gender != null) {
                return node.gender;
            }
        }
        return null;
    }
}
