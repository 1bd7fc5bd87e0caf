package com.veltetor.download.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.veltetor.R;
import com.veltetor.database.DownloadDatabase;
import com.veltetor.database.DownloadsDao;
import com.veltetor.download.ui.recommend.DownloadRecommendManager;
import com.veltetor.downloadprovider.downloads.DownloadInfo;
import com.veltetor.downloadprovider.downloads.DownloadManager;
import com.veltetor.downloadprovider.downloads.DownloadStatus;
import com.veltetor.downloadprovider.downloads.Downloads;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The download list: running and finished downloads, newest first, with the recommended apps in
 * its footer. A tap opens a finished file, pauses a running download or continues a stopped one;
 * a long press deletes, renames or downloads again.
 */
public class DownloadListFragment extends Fragment implements DownloadManager.OnDownloadChangeListener {

    private DownloadListAdapter adapter;
    private DownloadRecommendManager recommendManager;
    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_download_list, container, false);
        emptyView = root.findViewById(R.id.download_empty);
        ListView list = (ListView) root.findViewById(R.id.download_list);
        adapter = new DownloadListAdapter(getActivity());
        recommendManager = new DownloadRecommendManager(this, true);
        list.addFooterView(recommendManager.createView(inflater, list), null, false);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemTap(adapter.getItem(position));
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showItemMenu(adapter.getItem(position));
                return true;
            }
        });
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                recommendManager.refreshVisibility(adapter.getContentHeight());
            }
        });
        load();
        recommendManager.loadApps();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DownloadManager.getInstance().removeListener(this);
    }

    public DownloadListAdapter getListAdapter() {
        return adapter;
    }

    /** Reads the downloads again, newest first. */
    public void load() {
        List<DownloadInfo> downloads = new ArrayList<>();
        DownloadManager manager = DownloadManager.getInstance();
        for (Downloads row : DownloadDatabase.getInstance().query(DownloadsDao.Properties._id.isNotNull())) {
            DownloadInfo info = manager.getDownloadInfo(row._id);
            if (info != null) {
                downloads.add(info);
                manager.addListener(info.url, this);
            }
        }
        Collections.reverse(downloads);
        adapter.setDownloads(downloads);
    }

    @Override
    public void onDownloadChange(DownloadInfo download) {
        adapter.notifyDataSetChanged();
    }

    private void onItemTap(DownloadInfo info) {
        if (DownloadStatus.isSuccessStatus(info.status)) {
            if (new File(info.localPath).exists()) {
                DownloadFileUtils.openFile(getActivity(), info);
            } else {
                DownloadFileUtils.showRedownloadDialogWithDelete(getActivity(), info.id,
                        getString(R.string.dialog_file_missing_body), false);
            }
        } else if (info.isActive()) {
            DownloadManager.getInstance().pause(info.id);
        } else {
            DownloadManager.getInstance().resume(info.id);
        }
    }

    private void showItemMenu(final DownloadInfo info) {
        String[] items = {getString(R.string.download_delete), getString(R.string.download_rename),
                getString(R.string.download_again)};
        new AlertDialog.Builder(getActivity()).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    List<DownloadInfo> deleted = new ArrayList<>();
                    deleted.add(info);
                    DownloadManager.getInstance().remove(info.id, false);
                    DownloadFileUtils.deleteFiles(deleted, true);
                    load();
                } else if (which == 1) {
                    showRenameDialog(info);
                } else {
                    DownloadManager.getInstance().restart(info.id);
                }
            }
        }).show();
    }

    private void showRenameDialog(final DownloadInfo info) {
        final EditText input = new EditText(getActivity());
        input.setText(new File(info.localPath).getName());
        new AlertDialog.Builder(getActivity()).setTitle(R.string.download_rename).setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String oldPath = info.localPath;
                        String name = input.getText().toString().trim();
                        if (DownloadManager.getInstance().rename(info.id, name)) {
                            DownloadFileUtils.scanRenamedFile(oldPath, name);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }).setNegativeButton(R.string.no, null).show();
    }
}
