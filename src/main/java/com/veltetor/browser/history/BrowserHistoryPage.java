package com.veltetor.browser.history;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.veltetor.R;
import com.veltetor.browser.BrowserContract;
import com.veltetor.browser.bookmark.HistoryAndFavoriteActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The history page: visited pages, newest first. A tap opens the page in the browser; in manage
 * mode a tap selects, and delete removes the selected pages, or all of them when none is selected.
 */
public class BrowserHistoryPage extends Fragment {

    private static final class Row {
        long id;
        String title;
        String url;
    }

    private final List<Row> rows = new ArrayList<>();
    private final Set<Long> selected = new HashSet<>();
    private boolean editMode;
    private boolean pendingData = true;
    private HistoryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        adapter = new HistoryAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowClick(rows.get(position));
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!editMode) {
                    editMode = true;
                    selected.add(rows.get(position).id);
                    host().historyManager();
                    notifySelection();
                }
                return true;
            }
        });
        load(null, true);
        return list;
    }

    private HistoryAndFavoriteActivity host() {
        return (HistoryAndFavoriteActivity) getActivity();
    }

    public boolean hasPendingData() {
        return pendingData;
    }

    /** Reads the visited pages again; a filter keeps those whose title or url holds it. */
    public void load(String filter, boolean refresh) {
        if (getActivity() == null || adapter == null) {
            pendingData = true;
            return;
        }
        rows.clear();
        String where = filter == null ? null : "title LIKE ? OR url LIKE ?";
        String[] args = filter == null ? null : new String[]{"%" + filter + "%", "%" + filter + "%"};
        Cursor cursor = getActivity().getContentResolver().query(BrowserContract.HistoryTable.HISTORY_URI,
                new String[]{"_id", "title", "url"}, where, args, "date DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Row row = new Row();
                row.id = cursor.getLong(0);
                row.title = cursor.getString(1);
                row.url = cursor.getString(2);
                rows.add(row);
            }
            cursor.close();
        }
        if (refresh) {
            selected.clear();
        }
        pendingData = false;
        adapter.notifyDataSetChanged();
        host().historyInitView(editMode);
    }

    public void reload() {
        load(null, true);
    }

    private void onRowClick(Row row) {
        if (editMode) {
            if (!selected.remove(row.id)) {
                selected.add(row.id);
            }
            notifySelection();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("url", row.url);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private void notifySelection() {
        adapter.notifyDataSetChanged();
        String text = getString(R.string.history_delete_count, selected.size());
        if (selected.isEmpty()) {
            host().historyItemSelectNone();
        } else if (selected.size() == rows.size()) {
            host().historyItemSelectAll(text);
        } else {
            host().historyItemSelectPart(text);
        }
    }

    public void selectAll() {
        for (Row row : rows) {
            selected.add(row.id);
        }
        adapter.notifyDataSetChanged();
        host().historySelectAll(getString(R.string.history_delete_count, selected.size()));
    }

    public void unselectAll() {
        selected.clear();
        adapter.notifyDataSetChanged();
        host().historyUnSelectAll();
    }

    /** Deletes the selected pages, or the whole history when none is selected. */
    public void deleteItems() {
        if (selected.isEmpty()) {
            getActivity().getContentResolver().delete(BrowserContract.HistoryTable.HISTORY_URI, null, null);
        } else {
            for (Long id : selected) {
                getActivity().getContentResolver().delete(BrowserContract.HistoryTable.HISTORY_URI,
                        "_id=?", new String[]{Long.toString(id)});
            }
        }
        editMode = false;
        load(null, true);
        host().historyDelete(editMode);
    }

    /** Leaves manage mode first; true when back was used for that. */
    public boolean onBackPressed() {
        if (!editMode) {
            return false;
        }
        editMode = false;
        selected.clear();
        adapter.notifyDataSetChanged();
        host().historyComplete(editMode);
        return true;
    }

    private class HistoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Row getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return rows.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);
            Row row = getItem(position);
            ((TextView) view.findViewById(R.id.history_title)).setText(row.title == null ? row.url : row.title);
            ((TextView) view.findViewById(R.id.history_url)).setText(row.url);
            CheckBox check = (CheckBox) view.findViewById(R.id.history_check);
            check.setVisibility(editMode ? View.VISIBLE : View.GONE);
            check.setChecked(selected.contains(row.id));
            return view;
        }
    }
}
