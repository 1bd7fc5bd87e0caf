package com.veltetor.download.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veltetor.R;
import com.veltetor.base.BaseActivity;
import com.veltetor.database.DownloadDatabase;
import com.veltetor.database.DownloadsDao;
import com.veltetor.downloadprovider.downloads.DownloadInfo;
import com.veltetor.downloadprovider.downloads.DownloadManager;
import com.veltetor.downloadprovider.downloads.DownloadStatus;
import com.veltetor.downloadprovider.downloads.Downloads;
import com.veltetor.view.TitleBarLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The download list: running and finished downloads, newest first. A tap opens a finished file,
 * pauses a running download or continues a stopped one; a long press deletes, renames or
 * downloads again.
 */
public class DownLoadPagerActivity extends BaseActivity implements DownloadManager.OnDownloadChangeListener {

    private final List<DownloadInfo> downloads = new ArrayList<>();
    private DownloadAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_pager);
        TitleBarLayout titleBar = (TitleBarLayout) findViewById(R.id.titlebar);
        titleBar.setTitle(R.string.download_list_title);
        titleBar.setRightMenuTitle(R.string.download_dir);
        titleBar.setRightMenuShow(true);
        titleBar.setRightMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDirectory();
            }
        });
        ListView list = (ListView) findViewById(R.id.download_list);
        list.setEmptyView(findViewById(R.id.download_empty));
        adapter = new DownloadAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemTap(downloads.get(position));
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showItemMenu(downloads.get(position));
                return true;
            }
        });
        load();
    }

    /** Shows the download list page again, with the latest downloads. */
    public void setCurrentItem(Activity activity) {
        load();
    }

    private void load() {
        downloads.clear();
        DownloadManager manager = DownloadManager.getInstance();
        for (Downloads row : DownloadDatabase.getInstance().query(DownloadsDao.Properties._id.isNotNull())) {
            DownloadInfo info = manager.getDownloadInfo(row._id);
            if (info != null) {
                downloads.add(info);
                manager.addListener(info.url, this);
            }
        }
        Collections.reverse(downloads);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDownloadChange(DownloadInfo download) {
        adapter.notifyDataSetChanged();
    }

    private void onItemTap(DownloadInfo info) {
        if (DownloadStatus.isSuccessStatus(info.status)) {
            if (new File(info.localPath).exists()) {
                DownloadFileUtils.openFile(this, info);
            } else {
                DownloadFileUtils.showRedownloadDialogWithDelete(this, info.id,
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
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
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
        final EditText input = new EditText(this);
        input.setText(new File(info.localPath).getName());
        new AlertDialog.Builder(this).setTitle(R.string.download_rename).setView(input)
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

    private void openDirectory() {
        File root = new File(Environment.getExternalStorageDirectory().getPath() + DownloadStatus.getOtherDir());
        Intent intent = new Intent(this, DownLoadDirManagerActivity.class);
        intent.putExtra("extraPath", Uri.fromFile(root).toString());
        startActivity(intent);
    }

    private class DownloadAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return downloads.size();
        }

        @Override
        public DownloadInfo getItem(int position) {
            return downloads.get(position);
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_download, parent, false);
            DownloadInfo info = getItem(position);
            ((TextView) row.findViewById(R.id.download_title)).setText(DownloadFileUtils.getFileName(info));
            ((TextView) row.findViewById(R.id.download_state)).setText(stateOf(info));
            DownloadFileUtils.setThumbnail(DownLoadPagerActivity.this,
                    (android.widget.ImageView) row.findViewById(R.id.download_icon),
                    DownloadFileUtils.getFileType(info.localPath), info);
            return row;
        }
    }

    private String stateOf(DownloadInfo info) {
        if (DownloadStatus.isSuccessStatus(info.status)) {
            return DownloadFileUtils.formatSize(this, info);
        }
        if (info.isActive()) {
            return DownloadFileUtils.formatProgressSize(this, info) + " " + DownloadFileUtils.getProgress(info) + "%";
        }
        if (info.status == DownloadStatus.STATUS_PAUSED || info.status == DownloadStatus.STATUS_QUEUED_FOR_WIFI) {
            return getString(R.string.download_paused) + " " + DownloadFileUtils.formatProgressSize(this, info);
        }
        return DownloadFileUtils.getErrorMessage(info);
    }
}
