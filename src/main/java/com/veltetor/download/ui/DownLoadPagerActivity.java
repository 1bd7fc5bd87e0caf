package com.veltetor.download.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.veltetor.R;
import com.veltetor.base.BaseActivity;
import com.veltetor.downloadprovider.downloads.DownloadStatus;
import com.veltetor.view.TitleBarLayout;

import java.io.File;

/**
 * The download list page: the title bar, with the download directory at its right, over the
 * download list (DownloadListFragment).
 */
public class DownLoadPagerActivity extends BaseActivity {

    private DownloadListFragment listFragment;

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
        listFragment = new DownloadListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.download_list_container, listFragment).commitNow();
    }

    /** Shows the download list page again, with the latest downloads. */
    public void setCurrentItem(Activity activity) {
        listFragment.load();
    }

    private void openDirectory() {
        File root = new File(Environment.getExternalStorageDirectory().getPath() + DownloadStatus.getOtherDir());
        Intent intent = new Intent(this, DownLoadDirManagerActivity.class);
        intent.putExtra("extraPath", Uri.fromFile(root).toString());
        startActivity(intent);
    }
}
