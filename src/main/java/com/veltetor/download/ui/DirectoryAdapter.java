package com.veltetor.download.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The rows of the download directory: a folder's name with the number of its entries, a file's
 * name.
 */
public class DirectoryAdapter extends BaseAdapter {
    private final Context context;
    private final List<FileEntry> entries;
    private final boolean nightMode;

    public DirectoryAdapter(Context context, List<FileEntry> entries, boolean nightMode) {
        this.context = context;
        this.entries = entries;
        this.nightMode = nightMode;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public FileEntry getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setTextColor(nightMode ? Color.LTGRAY : Color.DKGRAY);
        FileEntry entry = getItem(position);
        String name = entry.getFile().getName();
        row.setText(entry.getFile().isDirectory() ? name + " (" + entry.getChildCount() + ")" : name);
        return row;
    }
}
