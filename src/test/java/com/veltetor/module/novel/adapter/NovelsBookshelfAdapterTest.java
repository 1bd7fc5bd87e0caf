package com.veltetor.module.novel.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.veltetor.module.novel.model.db.NovelsBookshelfEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NovelsBookshelfAdapterTest {

    private static NovelsBookshelfEntity book(String id) {
        NovelsBookshelfEntity book = new NovelsBookshelfEntity();
        book.id = id;
        return book;
    }

    private static void click(NovelsBookshelfAdapter adapter, int position) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder((NovelsBookshelfAdapter.ViewHolder) holder, position);
        holder.itemView.performClick();
    }

    @Test
    public void editModeTicksBooksAndRemovesTheTickedOnes() {
        NovelsBookshelfAdapter adapter = new NovelsBookshelfAdapter();
        NovelsBookshelfEntity a = book("a"), b = book("b"), c = book("c");
        adapter.setData(Arrays.asList(a, b, c));
        assertEquals("three books and the add cell", 4, adapter.getItemCount());
        final List<Integer> counts = new ArrayList<>();
        adapter.setOnSelectStateChangeListener(counts::add);

        adapter.setEditMode(true);
        assertEquals(3, adapter.getItemCount());
        click(adapter, 2);
        click(adapter, 0);
        assertEquals(Arrays.asList(1, 2), counts);
        assertEquals(Arrays.asList(a, c), adapter.getSelectedItems());
        assertFalse(adapter.isAllSelected());

        click(adapter, 0);
        assertEquals(Arrays.asList(c), adapter.getSelectedItems());

        adapter.removeSelectedItems();
        assertEquals(Arrays.asList(a, b), adapter.getData());
        adapter.selectAll();
        assertTrue(adapter.isAllSelected());
    }
}
