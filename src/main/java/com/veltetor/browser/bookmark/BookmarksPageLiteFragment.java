package com.veltetor.browser.bookmark;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.veltetor.browser.BrowserContract;
import com.veltetor.commwebsite.QuickLinksBaseFrament;

/**
 * The bookmarks tab of the add-site page: the bookmarked links, latest first; a click picks one.
 */
public class BookmarksPageLiteFragment extends QuickLinksBaseFrament {
    private Cursor cursor;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        cursor = inflater.getContext().getContentResolver().query(BrowserContract.BookmarksTable.BOOKMARKS_URI,
                new String[]{"_id", "title", "url"}, "folder=0 AND deleted=0", null, "_id DESC");
        listView.setAdapter(new SimpleCursorAdapter(inflater.getContext(), android.R.layout.simple_list_item_2, cursor,
                new String[]{"title", "url"}, new int[]{android.R.id.text1, android.R.id.text2}, 0));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cursor c = (Cursor) parent.getItemAtPosition(position);
                pick(c.getString(1), c.getString(2));
            }
        });
        return listView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
    }
}
