/*
 * Lets the user browse the folder that holds a downloaded file and open the files in it. onCreate
 * reads the "extraPath" intent extra as a URI and uses the parent of its path as the starting
 * folder. initViews then builds a breadcrumb bar and fills the shared entries list through
 * loadDirectory. Tapping a list row or a breadcrumb segment rewrites currentPath, rebuilds the
 * bar, refills entries in place and installs a new DirectoryAdapter, while tapping a non-directory
 * row goes to openFile instead. The nightMode field picks the breadcrumb backgrounds and the
 * adapter styling, and setNightMode recolours the title bar, divider and background.
 */
package com.veltetor.download.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltetor.INightInterface;
import com.veltetor.R;
import com.veltetor.base.BaseActivity;
import com.veltetor.base.util.ActivityHelper;
import com.veltetor.base.util.IntentHelper;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.base.util.ScreenUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.utils.AppHelper;
import com.veltetor.view.TitleBarLayout;
import com.veltetor.webframe.BrowserSettings;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

public class DownLoadDirManagerActivity extends BaseActivity implements INightInterface {

    private ListView dirListView = null;
    /**
     * Single list shared by every adapter; loadDirectory clears and refills it in place rather
     * than replacing it.
     */
    private ArrayList<FileEntry> entries = new ArrayList<FileEntry>();
    private DirectoryAdapter adapter;

    /**
     * Absolute folder path being shown; while it is empty, buildPathBar and loadDirectory do
     * nothing.
     */
    private String currentPath = "";
    private RelativeLayout pathContainer;
    private TitleBarLayout titleBar;
    private HorizontalScrollView pathScrollView;
    private int screenWidth;
    /**
     * Read once, when the instance is created, and used for adapters and breadcrumb backgrounds;
     * setNightMode is driven by mIsModeNight instead.
     */
    private boolean nightMode = BrowserSettings.getInstance().isNightMode();
    private View rootLayout;

    /**
     * Returns a negative left margin of 20 dp so each breadcrumb segment overlaps the one before
     * it, e.g. density 2.0 gives -40 px and density 1.5 gives -30 px (the cast truncates toward
     * zero); returns 0 for a null or finishing activity.
     */
    public static int getCrumbOverlapMargin(Activity mActivity) {
        if (mActivity == null || mActivity.isFinishing()) {
            return 0;
        }
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int padding = (int) (  -20 * dm.density);
        return padding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaddirmanager);
        updateStatusBarFontColor();
        createMask();
        screenWidth=ScreenUtils.getScreenWidth(CompatBrowser.getApplication());
        try {
            String uri = new URI(getIntent().getStringExtra("extraPath")).getPath();
            File mFile = new File(uri);
            currentPath = mFile.getParent();
        } catch (URISyntaxException e) {
            e.printStackTrace();
            currentPath = "";
        } catch (NullPointerException e) {
            e.printStackTrace();
            currentPath = "";
        }
        // Must run after currentPath is set, since it builds the bar and list from it.
        initViews();
        ActivityHelper.register(this);
    }

    @Override
    public void setNightMode(Boolean type) {
        titleBar.setNightMode(type);
        if (type) {
            dirListView.setDivider(getResources().getDrawable(R.color.B041));
            rootLayout.setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.status_bar_color_night));

        } else {
            dirListView.setDivider(getResources().getDrawable(R.color.B040));
            rootLayout.setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.B010));
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (entries.get(position) != null) {
                currentPath = entries.get(position).getFile().getPath();
                if (!entries.get(position).getFile().isDirectory()) {
                    openFile(currentPath);
                    return;
                }
                // The bar is rebuilt from the new path first, then entries is refilled and wrapped
                // in a fresh adapter so the list shows the new folder.
                buildPathBar();
                loadDirectory(currentPath, entries);
                adapter = new DirectoryAdapter(DownLoadDirManagerActivity.this, entries,nightMode);
                dirListView.setAdapter(adapter);
            }
        }

    };

    /**
     * Replaces the contents of entries with one FileEntry per child of currentPath, in listFiles
     * order with no sorting or filtering. An empty path or null list leaves entries untouched, and
     * an unreadable folder (listFiles returns null) leaves it empty.
     */
    private static void loadDirectory(String currentPath, ArrayList<FileEntry> entries) {
        if (TextUtils.isEmpty(currentPath) || entries == null) {
            return;
        }

        if (entries.size() != 0) {
            entries.clear();
        }

        File[] files = new File(currentPath).listFiles();
        // Children are gathered in a separate list and appended only after entries has been
        // cleared.
        ArrayList<FileEntry> items = new ArrayList<FileEntry>();
        if (files != null) {
            File[] subitem;
            for (File f : files) {
                FileEntry fe = new FileEntry();
                if (f.isDirectory()) {
                    fe.setFile(f);
                    // Child count is the number of items listed inside the folder, e.g. 3 for a
                    // folder holding three files, or 0 when the listing is empty or fails.
                    subitem = f.listFiles();
                    if (subitem == null || subitem.length == 0) {
                        fe.setChildCount(0);
                    } else {
                        fe.setChildCount(subitem.length);
                    }
                    items.add(fe);
                } else {
                    fe.setFile(f);
                    // listFiles returns null for a plain file, so files normally get a count of 0.
                    if ((subitem = f.listFiles()) != null) {
                        fe.setChildCount(subitem.length);
                    } else {
                        fe.setChildCount(0);
                    }
                    items.add(fe);
                }
            }
        }
        entries.addAll(items);
    }

    private void initViews() {
        titleBar = (TitleBarLayout) findViewById(R.id.titlebar);
        titleBar.setTitle(R.string.download_management_title);
        dirListView = (ListView) findViewById(R.id.list_dir);
        pathScrollView = (HorizontalScrollView) findViewById(R.id.hscrollview);
        pathContainer = (RelativeLayout) findViewById(R.id.real_linearlayout);
        rootLayout=findViewById(R.id.root_layout);

        buildPathBar();
        loadDirectory(currentPath, entries);

        // An empty start folder leaves the list with no adapter until the user navigates.
        if (entries != null && entries.size() != 0) {
            adapter = new DirectoryAdapter(this, entries,nightMode);
            dirListView.setAdapter(adapter);
        }

        dirListView.setOnItemClickListener(itemClickListener);
        // Called last because setNightMode uses titleBar, dirListView and rootLayout found above.
        setNightMode(mIsModeNight);
    }

    private void openFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Attaches the file to the view intent using the provider authority supplied by AppHelper.
        IntentHelper.putFileInfo(this, intent, AppHelper.getFileProviderAuthority(), path);

        // startActivity throws when no app handles the intent; any exception is caught and a short
        // toast is shown.
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "没有可以打开该文件的应用", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Splits currentPath after its first character into segments, e.g. "/sdcard/Download" gives
     * "sdcard" and "Download", and adds one clickable TextView per segment. A path that is empty
     * or just "/" leaves the previous bar in place.
     */
    private void buildPathBar() {
        if (!TextUtils.isEmpty(currentPath) && currentPath.length() > 1) {
            final String paths[] = currentPath.substring(1).split("/");
            pathContainer.removeAllViews();
            if (paths != null) {
                TextView text;
                for (int i = 0; i < paths.length; i++) {
                    text = (TextView) View.inflate(this, R.layout.textview, null);
                    text.setText(paths[i]);
                    // Ids start at 1 so the RIGHT_OF rule below can point at the previous segment,
                    // e.g. segment i=2 (id 3) is placed right of id 2, the second segment.
                    text.setId(i + 1);// 设置id 方便排序
                    text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    text.setTextColor(getResources().getColor(R.color.download_item_size));
                    final int pathIndex = i;
                    text.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            StringBuilder stringBuilder = new StringBuilder();
                            // Rebuilds an absolute path from the first pathIndex+1 segments, e.g.
                            // tapping index 1 in "/sdcard/Download/x" gives "/sdcard/Download".
                            for (int j = 0; j <= pathIndex; j++) {
                                stringBuilder.append("/");
                                stringBuilder.append(paths[j]);
                            }
                            currentPath = stringBuilder.toString();
                            buildPathBar();
                            loadDirectory(currentPath, entries);
                            adapter = new DirectoryAdapter(DownLoadDirManagerActivity.this, entries,nightMode);
                            dirListView.setAdapter(adapter);
                        }

                    });
                    // The first segment gets its own background, full height and no overlap
                    // margin; later ones overlap it by the negative margin.
                    if (i == 0) {
                        if (nightMode){
                            text.setBackgroundResource(R.drawable.downloaddirchoose_tv_bg_n);
                        }else {
                            text.setBackgroundResource(R.drawable.downloaddirchoose_tv_bg);
                        }
                        pathContainer.addView(text, new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT));
                    } else {
                        if (nightMode){
                            text.setBackgroundResource(R.drawable.downloaddirchoose_tv_bg_a_n);
                        }else {
                            text.setBackgroundResource(R.drawable.downloaddirchoose_tv_bg_a);
                        }
                        RelativeLayout.LayoutParams layParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        layParams.setMargins(getCrumbOverlapMargin(this), 0, 0, 0);
                        layParams.addRule(RelativeLayout.RIGHT_OF, i);
                        pathContainer.addView(text, layParams);
                    }
                }
            }
            //滑动出屏幕的部分
            ViewTreeObserver vto = pathContainer.getViewTreeObserver();
            // After layout, when the bar is wider than the screen, scrolls to its right end so the
            // deepest segment is visible; the listener removes itself so it runs once per rebuild.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    pathContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int pathViewWidth = pathContainer.getWidth();
                    if (screenWidth < pathViewWidth) {
                        pathScrollView.scrollTo(pathViewWidth, 0);
                    }
                }
            });

        }
    }
}
