package com.veltetor.homepages.navsiteutils;

import java.util.List;

public class DragListUtils {

    /**
     * Moves the item at from to to; the items between shift by one.
     */
    public static <T> void reorder(List<T> list, int from, int to) {
        if (list == null || from < 0 || to < 0 || from >= list.size() || to >= list.size() || from == to) {
            return;
        }
        list.add(to, list.remove(from));
    }
}
