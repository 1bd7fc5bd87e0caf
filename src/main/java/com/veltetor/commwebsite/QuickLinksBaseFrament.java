package com.veltetor.commwebsite;

import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.veltetor.base.BaseFragment;

/**
 * A tab of the add-site page (bookmarks, history): a picked entry goes to the page's inputs.
 */
public abstract class QuickLinksBaseFrament extends BaseFragment {
    private Cursor cursor;

    /**
     * The add-site page, which takes the picked site.
     */
    public interface ParentActivityImpInf {
        void addQuickLinks(CommWebsite commSite);

        void addQuickLinks(String title, String url);
    }

    protected void pick(String title, String url) {
        if (getActivity() instanceof ParentActivityImpInf) {
            ((ParentActivityImpInf) getActivity()).addQuickLinks(title, url);
        }
    }

    /**
     * A list of the rows of uri (columns "_id", title, url in that order); a click picks the row's title and url.
     */
    protected ListView sites(LayoutInflater inflater, Uri uri, String title, String url, String selection, String order) {
        ListView listView = new ListView(inflater.getContext());
        cursor = inflater.getContext().getContentResolver().query(uri, new String[]{"_id", title, url}, selection, null, order);
        listView.setAdapter(new SimpleCursorAdapter(inflater.getContext(), android.R.layout.simple_list_item_2, cursor,
                new String[]{title, url}, new int[]{android.R.id.text1, android.R.id.text2}, 0));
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
