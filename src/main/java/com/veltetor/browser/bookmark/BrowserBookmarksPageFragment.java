package com.veltetor.browser.bookmark;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.veltetor.base.bus.BusProvider;
import com.veltetor.browser.BrowserContract;
import com.veltetor.browser.bookmark.syncbookmark.BookmarkCodec;
import com.veltetor.browser.bookmark.syncbookmark.BookmarkSyncHelper2;
import com.veltetor.browser.bookmark.syncbookmark.BookmarkSyncManager;
import com.veltetor.browser.bookmark.syncbookmark.SyncStateUtil;
import com.veltetor.utils.eventmodel.BookmarksPageEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The bookmarks page: the folder tree of the bookmark table, a tap opens a link in the browser or
 * a folder; in manage mode a tap selects and delete removes the selected bookmarks. Sync sends
 * and fetches the bookmarks of the logged-in user.
 */
public class BrowserBookmarksPageFragment extends Fragment {

    static final String ARG_TITLE = "title";
    static final String NEWS_CATEGORY = "news_collect";

    private final List<BookmarkNode> nodes = new ArrayList<>();
    private final Set<String> selected = new HashSet<>();
    /** The folders opened, the innermost last. */
    private final List<BookmarkNode> path = new ArrayList<>();
    private boolean editMode;
    private int syncType;
    private BookmarkAdapter adapter;

    public static BrowserBookmarksPageFragment newInstance(String title) {
        BrowserBookmarksPageFragment fragment = new BrowserBookmarksPageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    /** True for the page of saved news, which lists only those. */
    boolean newsOnly() {
        return false;
    }

    HistoryAndFavoriteActivity host() {
        return (HistoryAndFavoriteActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        adapter = new BookmarkAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onNodeClick(nodes.get(position));
            }
        });
        reload();
        return list;
    }

    /** Reads the open folder again and tells the history page which urls are bookmarked. */
    public void reload() {
        if (getActivity() == null || adapter == null) {
            return;
        }
        nodes.clear();
        String where;
        String[] args;
        if (newsOnly()) {
            where = "deleted=0 AND category=?";
            args = new String[]{NEWS_CATEGORY};
        } else if (path.isEmpty()) {
            where = "deleted=0 AND (parent=? OR parent=?) AND (sourceid IS NULL OR sourceid<>?)";
            args = new String[]{BookmarkCodec.rootParentId, BookmarkCodec.rootFolderId, BookmarkCodec.rootFolderId};
        } else {
            where = "deleted=0 AND parent=?";
            args = new String[]{path.get(path.size() - 1).getSourceId()};
        }
        Cursor cursor = getActivity().getContentResolver().query(BrowserContract.BookmarksTable.BOOKMARKS_URI,
                new String[]{"_id", "title", "url", "folder", "parent", "sourceid", "created"},
                newsOnly() ? where : where + " AND (category IS NULL OR category<>?)",
                newsOnly() ? args : append(args, NEWS_CATEGORY), "folder DESC, _id DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                BookmarkNode node = new BookmarkNode();
                node.setId(cursor.getString(0));
                node.setName(cursor.getString(1));
                node.setUrl(cursor.getString(2));
                node.setFolder(cursor.getString(3));
                node.setParentId(cursor.getString(4));
                node.setSourceId(cursor.getString(5));
                node.setCreated(cursor.getString(6));
                nodes.add(node);
            }
            cursor.close();
        }
        if (!newsOnly() && path.isEmpty() && BookmarkSyncHelper2.hasCategory(getActivity(), NEWS_CATEGORY)) {
            BookmarkNode news = new BookmarkNode();
            news.setId(NEWS_CATEGORY);
            news.setFolder("1");
            news.setName(getString(R.string.news_collect_title));
            nodes.add(0, news);
        }
        selected.clear();
        adapter.notifyDataSetChanged();
        host().refreshBookmarkForHis(nodes);
        host().bookmarkInitView(editMode, path.isEmpty() ? getArguments().getString(ARG_TITLE)
                : path.get(path.size() - 1).getName());
    }

    private static String[] append(String[] args, String last) {
        String[] all = new String[args.length + 1];
        System.arraycopy(args, 0, all, 0, args.length);
        all[args.length] = last;
        return all;
    }

    private void onNodeClick(BookmarkNode node) {
        if (editMode) {
            if (!selected.remove(node.getId())) {
                selected.add(node.getId());
            }
            adapter.notifyDataSetChanged();
            String text = getString(R.string.history_delete_count, selected.size());
            if (selected.isEmpty()) {
                host().bookmarkItemSelectNone();
            } else if (selected.size() == nodes.size()) {
                host().bookmarkItemSelectAll(text);
            } else {
                host().bookmarkItemSelectPart(text);
            }
        } else if (NEWS_CATEGORY.equals(node.getId())) {
            BusProvider.getInstance().post(new BookmarksPageEvent(1, null));
        } else if ("1".equals(node.getFolder())) {
            path.add(node);
            reload();
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.putExtra("url", node.getUrl());
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void enterManage() {
        setEditMode(true);
        host().bookmarkManager();
    }

    public void exitManage() {
        selected.clear();
        setEditMode(false);
        host().bookmarkComplete(false);
    }

    public void selectAll() {
        for (BookmarkNode node : nodes) {
            selected.add(node.getId());
        }
        adapter.notifyDataSetChanged();
        host().bookmarkSelectAll(getString(R.string.history_delete_count, selected.size()));
    }

    public void unselectAll() {
        selected.clear();
        adapter.notifyDataSetChanged();
        host().bookmarkUnSelectAll();
    }

    public void deleteSelected(Activity activity) {
        for (BookmarkNode node : nodes) {
            if (selected.contains(node.getId()) && node.getUrl() != null) {
                BookmarkSyncHelper2.removeBookmark(activity, node.getUrl());
            }
        }
        editMode = false;
        reload();
        host().bookmarkDelete(false);
    }

    /** Back closes the open folder first; true when back was used here. */
    public boolean onBackPressed() {
        if (editMode) {
            exitManage();
            return true;
        }
        if (!path.isEmpty()) {
            path.remove(path.size() - 1);
            reload();
            return true;
        }
        return false;
    }

    /** HistoryAndFavoriteActivity.SYNC_TYPE_AUTO or SYNC_TYPE_USER. */
    public void setSyncType(int syncType) {
        this.syncType = syncType;
    }

    public void startSync() {
        sync(getActivity(), true);
    }

    /** Sends the local changes and fetches the cloud's bookmarks; the page shows it syncing when asked. */
    public void sync(Activity activity, boolean showProgress) {
        if (showProgress || syncType == HistoryAndFavoriteActivity.SYNC_TYPE_USER) {
            host().bookmarkSyncing();
        }
        new BookmarkSyncManager(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == BookmarkSyncManager.MSG_SUCCESS || msg.what == BookmarkSyncManager.MSG_FAILED
                        || msg.what == BookmarkSyncManager.MSG_LOGIN_ERROR || msg.what == BookmarkSyncManager.MSG_SESSION_EXPIRED) {
                    SyncStateUtil.getInstance().setSynced(true);
                    reload();
                }
            }
        }).startSync();
    }

    private class BookmarkAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return nodes.size();
        }

        @Override
        public BookmarkNode getItem(int position) {
            return nodes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);
            BookmarkNode node = getItem(position);
            boolean folder = "1".equals(node.getFolder());
            ((TextView) view.findViewById(R.id.history_title)).setText(node.getName());
            ((TextView) view.findViewById(R.id.history_url)).setText(folder ? "" : node.getUrl());
            CheckBox check = (CheckBox) view.findViewById(R.id.history_check);
            check.setVisibility(editMode ? View.VISIBLE : View.GONE);
            check.setChecked(selected.contains(node.getId()));
            return view;
        }
    }
}
