/*
 * Hosts a two-page pager, with bookmarks at index 0 and history at index 1, plus one bottom
 * toolbar of left, delete and manage buttons shared by both pages. The page fragments call the
 * public bookmarkX/historyX callbacks, which switch the toolbar between its normal, edit,
 * partly-selected and all-selected states. onClick then picks an action from the current page and
 * the label the button shows at that moment. Sync progress is faked by a runnable and a
 * weak-reference handler, and a sync-state listener ends it. A bus event can cover the pager with
 * a news-bookmark fragment, and back or title-back calls restoreBookmarkPage to undo that.
 */
package com.veltetor.browser.bookmark;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.veltetor.R;
import com.veltetor.account.session.AccountManager;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.NetworkUtils2;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.base.widget.LockableViewPager;
import com.veltetor.browser.bookmark.syncbookmark.BookmarkSyncHelper;
import com.veltetor.browser.bookmark.syncbookmark.SyncStateUtil;
import com.veltetor.browser.history.BrowserHistoryPage;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.setting.SlidingActivity;
import com.veltetor.utils.StatusBarUtils;
import com.veltetor.utils.eventmodel.BookmarksPageEvent;
import com.veltetor.view.TitleBarLayout;
import com.veltetor.widget.CustomToast;
import com.veltetor.widget.PagerSlidingTabStrip;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;

/**
 * Many methods here read views and fragments that only exist after onCreate has run initAll, so
 * the public callbacks must not be called before then.
 */
public class HistoryAndFavoriteActivity extends SlidingActivity implements View.OnClickListener {

    /**
     * Pager index of the bookmarks page; the history page is index 1, which the code compares as a
     * bare literal.
     */
    public static final int ITEM_BOOKMRAKS = 0;

    /**
     * Button labels are compared to these constants with contentEquals, so a branch in onClick or
     * updateHistoryViews runs only when the text set on the button equals the constant exactly.
     */
    public static final String DELETE = "删除";
    public static final String SELECT_ALL = "全选";
    public static final String UNSELECT_ALL = "取消全选";
    public static final String HISTORY_MANAGE_TEXT = "管理";
    public static final String HISTORY_CLEAR_TEXT = "清空";
    public static final String SYNC_DATA = "同步";

    /**
     * Message codes handled by ActivityHandler: one advances the fake progress bar, the other ends
     * it.
     */
    private static final int MSG_SYNC_PROGRESS = 11;
    private static final int MSG_SYNC_DONE = 12;

    /**
     * Passed to bookmarksFragment.setSyncType: AUTO by syncBookmarks during onCreate, USER when
     * the left button is tapped while it shows the sync label.
     */
    public static final int SYNC_TYPE_AUTO = 1;
    public static final int SYNC_TYPE_USER = 2;
    //data
    private HashSet<String> bookMarksSet = new HashSet<>();
    //ui
    private TitleBarLayout titleBarLayout;
    private TextView leftButton;
    private TextView deleteButton;
    private TextView manageButton;
    private TextView showTimeText;
    private LinearLayout showTimeLayout;
    private LinearLayout syncLayout;
    private ProgressBar syncProgressBar;
    private LockableViewPager viewPager;
    private PagerSlidingTabStrip pagerTabStrip;
    private HistoryFavoritePagerAdapter pagerAdapter;
    private FrameLayout folderFragmentContainer;
    private BrowserBookmarksPageFragment bookmarksFragment;
    private BrowserNewsBookmarksPageFragment newsBookmarksFragment;
    private SharedPreferences sharedPreferences;
    private BrowserHistoryPage historyPage;
    private Toast toast;
    public  String mTitleName;
    private ActivityHandler handler;
    
    //按住左侧按钮或删除按钮时暂时禁用管理按钮
    private View.OnTouchListener touchListener = new View.OnTouchListener() {        
        // Records whether this touch was the one that disabled the manage button, so only that
        // touch enables it again. If the button was already disabled by throttling or edit mode,
        // lifting the finger leaves it disabled.
        private boolean enable = false;
        
        @Override
        public boolean onTouch(View v, MotionEvent e) {
            
            if (e.getAction() == MotionEvent.ACTION_DOWN) {                
                if (manageButton.isEnabled()) {
                    manageButton.setEnabled(false);
                    enable = true;
                } else {
                    enable = false;
                }
            }
                
            if ((e.getAction() == MotionEvent.ACTION_CANCEL || e.getAction() == MotionEvent.ACTION_UP) && enable) {
                    manageButton.setEnabled(true);
            }
            // Returning false lets the normal click on the left or delete button still fire.
            return false;
        }
    };
   
    /**
     * Fake sync percentage shown by syncProgressBar. It is reset to 0 when a sync starts, ends or
     * the bookmark page is initialised.
     */
    private int syncProgress = 0;
    private Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            // Each run adds 5 and asks the handler to redraw. The handler posts this runnable
            // again after 50 ms until the value reaches 95, so 0 goes to 95 in 19 steps, about 950
            // ms, and then holds there.
            syncProgress += 5;
            if (handler != null) {
                handler.sendEmptyMessage(MSG_SYNC_PROGRESS);
            }
        }
    };

    private SyncStateUtil.OnSyncChangeListener syncChangeListener = new SyncStateUtil.OnSyncChangeListener() {

        // The isSyncing flag is ignored: any change in sync state posts MSG_SYNC_DONE, which stops
        // the fake progress and hides the sync layout.
        @Override
        public void onSyncChange(boolean isSyncing) {
            if (handler != null) {
                handler.sendEmptyMessage(MSG_SYNC_DONE);
            }
        }
    };

    //book marks item click list
    //Bookmarks on Delete
    public void bookmarkDelete(boolean isEdit) {
        updateBookmarkViews(isEdit);
    }

    //Bookmarks finish manage
    public void bookmarkComplete(boolean isEdit) {
        // showEditModeState disabled the title bar, so finishing manage mode turns it back on here
        // as well.
        updateBookmarkViews(isEdit);
        titleBarLayout.setEnabled(true);
    }

    //Bookmarks entry manage
    public void bookmarkManager() {
        showEditModeState();
    }

    //Bookmarks In the situation of not and all select show the style
    public void bookmarkItemSelectNone() {
        showEditModeState();
    }

    //All bookmarks items selected
    public void bookmarkItemSelectAll(String text) {
        showSelectedState(text);
    }

    //Partial bookmarks items selected
    public void bookmarkItemSelectPart(String text) {
        showPartSelectedState(text);
    }

    //All bookmarks items selected
    public void bookmarkSelectAll(String text) {
        showSelectedState(text);
    }

    //All bookmarks items unselected
    public void bookmarkUnSelectAll() {
        showDefaultSelectState();
    }

    /**
     * Called when a bookmark sync starts. handler must already exist, because initAll creates it
     * in onCreate.
     */
    public void bookmarkSyncing() {
        syncLayout.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.INVISIBLE);
        syncProgress = 0;
        // Cancels any pending runnable before posting, so two progress loops never run at once and
        // double the speed.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
        deleteButton.setVisibility(View.INVISIBLE);
        showTimeLayout.setVisibility(View.INVISIBLE);
        throttleManageButton();
        // Listens for the end of the sync, whose MSG_SYNC_DONE hides the progress layout and shows
        // the left button again.
        SyncStateUtil.getInstance().addListener(syncChangeListener);
    }

    //history item click list
    //History on Delete
    public void historyDelete(boolean isEdit) {
        updateHistoryViews(isEdit);
    }

    //History init view
    public void historyInitView(boolean isEdit) {
        updateHistoryViews(isEdit);
    }

    //History on finish manage
    public void historyComplete(boolean isEdit) {
        updateHistoryViews(isEdit);
    }

    //History on manage
    public void historyManager() {
        showEditModeState();
    }

    //All History item is selected
    public void historySelectAll(String text) {
        showSelectedState(text);
    }

    //All History item is selected
    public void historyItemSelectAll(String text) {
        showSelectedState(text);
    }

    //History Some item is selected
    public void historyItemSelectPart(String text) {
        showPartSelectedState(text);
    }

    //History all item no select
    public void historyItemSelectNone() {
        showEditModeState();
    }

    //History unselect all
    public void historyUnSelectAll() {
        showDefaultSelectState();
    }

    public void bookmarkInitView(boolean isEdit, String title) {
        // Stops any running progress loop before the normal bookmark toolbar is drawn.
        syncProgress = 0;
        handler.removeCallbacks(progressRunnable);
        updateBookmarkViews(isEdit);
        // mTitleName is kept because updateBookmarkViews compares it with the news-collection
        // title to decide whether the left button is shown.
        mTitleName =title;
        titleBarLayout.setTitle(title);
    }

    /**
     * Inflates a new custom view on every call but keeps a single Toast instance, swapping the
     * view in before show. If no inflater is available, nothing is shown.
     */
    public void showToast(String text) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(inflater == null) return;
        View customToastView = inflater.inflate(R.layout.custom_toast, null);
        TextView textView = (TextView) customToastView.findViewById(R.id.textView);
        textView.setText(text);
        if (toast == null) {
            toast = new Toast(this);
            toast.setView(customToastView);

        } else {
            toast.setView(customToastView);
        }
        toast.show();
    }

    @Override
    public void onClick(View v) {
        // The action depends on the current page and on the label the tapped button shows now,
        // which the state methods below set.
        int currentItem = viewPager.getCurrentItem();
        switch (v.getId()) {
            case R.id.activity_hf_left:
                if (currentItem == ITEM_BOOKMRAKS) {
                    // Sync is started only from the normal bookmarks page; it is ignored while the
                    // news-bookmark fragment covers the pager.
                    if (SYNC_DATA.contentEquals(leftButton.getText())) {
                        if (isNewsFragmentVisible()) {
                            return;
                        }
                        bookmarksFragment.setSyncType(SYNC_TYPE_USER);
                        bookmarksFragment.startSync();
                    } else if (SELECT_ALL.contentEquals(leftButton.getText())) {
                        if (isNewsFragmentVisible()) {
                            newsBookmarksFragment.selectAll();
                            return;
                        }
                        bookmarksFragment.selectAll();
                    } else if (UNSELECT_ALL.contentEquals(leftButton.getText())) {
                        if (isNewsFragmentVisible()) {
                            newsBookmarksFragment.unselectAll();
                            return;
                        }
                        bookmarksFragment.unselectAll();
                    }
                } else {
                    if (SELECT_ALL.contentEquals(leftButton.getText())) {
                        historyPage.selectAll();
                    } else if (UNSELECT_ALL.contentEquals(leftButton.getText())) {
                        historyPage.unselectAll();
                    }
                }
                break;
            case R.id.activity_hf_delete:
                if (currentItem == ITEM_BOOKMRAKS) {
                    // A delete label still equal to DELETE means no selection callback has set a
                    // count text, so the user is only prompted to choose items.
                    if (DELETE.contentEquals(deleteButton.getText())) {
                        CustomToast.makeText(R.string.bah_choose_del_item, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (isNewsFragmentVisible()) {
                    	newsBookmarksFragment.delete();
                    	return;
                    }
                    bookmarksFragment.deleteSelected(this);
                } else {
                    if (DELETE.contentEquals(deleteButton.getText())) {
                        CustomToast.makeText(R.string.bah_choose_del_item, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    historyPage.deleteItems();
                }
                break;
            case R.id.activity_hf_manage:
                if (currentItem == ITEM_BOOKMRAKS) {
                    // On the bookmarks page the manage button toggles: with the manage label it
                    // enters manage mode, with any other label, such as finish, it leaves it.
                    if (TextUtils.equals(manageButton.getText(), HISTORY_MANAGE_TEXT)) {
                        StatisticsReporter2.report(new String[]{"fav_manager"});
                        if (isNewsFragmentVisible()) {
                            newsBookmarksFragment.enterManage();
                        } else {
                            bookmarksFragment.enterManage();
                        }
                    } else {
                        if (isNewsFragmentVisible()) {
                            newsBookmarksFragment.exitManage();
                        } else {
                            bookmarksFragment.exitManage();
                        }
                    }
                } else {
                    // On the history page updateHistoryViews gives this button the clear label,
                    // and a tap then deletes history items.
                    if (TextUtils.equals(manageButton.getText(), HISTORY_CLEAR_TEXT)) {
                        historyPage.deleteItems();
                    }
                }
                // Disables the manage button for 300 ms after each tap so repeated taps cannot
                // toggle it twice.
                throttleManageButton();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleName = getString(R.string.bah_title);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.activity_historyfavorite);
        // Registers for onBookmarksPageEvent; onDestroy unregisters.
        BusProvider.getInstance().register(this);
        titleBarLayout = (TitleBarLayout) findViewById(R.id.titlebar);
        titleBarLayout.setTitleClickListener(new TitleBarLayout.OnTitleClickListener() {
            @Override
            public void onClickBack() {
                if (isNewsFragmentVisible()) {
                    restoreBookmarkPage();
                } else {
                    finish();
                }
            }
        });
        titleBarLayout.setTitle(mTitleName);
        titleBarLayout.setSplitLineShow(false);
        // Seeds the bookmarked-URL set before the history page is built, so it can mark those
        // URLs.
        bookMarksSet.clear();
        bookMarksSet.addAll(BookmarkSyncHelper.getBookmarkUrls(this));

        if (getWindow() != null) {
            StatusBarUtils.setStatusBarHeightById(getWindow().getDecorView(), R.id.immersion_bar_stub_transparent);
        }
        updateStatusBarFontColor();

        // initAll creates the views, fragments and handler that applyNightMode and syncBookmarks
        // use, so it must run first. syncBookmarks does nothing if bookmarksFragment is still
        // null.
        initAll();
        applyNightMode(mIsModeNight);
        createMask();

        syncBookmarks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        // Drops the sync listener that bookmarkSyncing added.
        SyncStateUtil.getInstance().removeListener(syncChangeListener);
    }

    @Override
    protected void onResume() {
        // On the history page the sync button is hidden when returning to the activity.
        if (viewPager != null && viewPager.getCurrentItem() == 1 && SYNC_DATA.contentEquals(leftButton.getText())) {
            leftButton.setVisibility(View.INVISIBLE);
        }
        super.onResume();
    }

    public boolean isHistoryShow() {
        return viewPager != null && viewPager.getCurrentItem() == 1;
    }

    /**
     * Returns the live set, not a copy, so callers see later changes and their own changes affect
     * this activity.
     */
    public HashSet<String> getBookMarksArray() {
        return bookMarksSet;
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    /**
     * When the history page is current: hides the sync button and sync time, and loads history
     * only if the page reports pending data.
     */
    public void reCheck() {
        if (viewPager != null) {
            if (viewPager.getCurrentItem() == 1) {
                if (SYNC_DATA.contentEquals(leftButton.getText())) {
                    leftButton.setVisibility(View.INVISIBLE);
                }
                if (historyPage != null && historyPage.hasPendingData()) {
                    historyPage.load(null, true);
                }
                showTimeLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * A null list is ignored. If historyPage does not exist yet, the set is left unchanged.
     * Otherwise the set is rebuilt from the nodes' URLs and history reloads to show the new marks.
     */
    public void refreshBookmarkForHis(List<BookmarkNode> bookmarkItems) {
        if (bookmarkItems == null)
            return;
        if (bookMarksSet != null && historyPage != null) {
            bookMarksSet.clear();
            int max = bookmarkItems.size();
            for (int i = 0; i < max; i++) {
                bookMarksSet.add(bookmarkItems.get(i).getUrl());
            }
            historyPage.reload();
        }
    }

    public void refreshUrl(String oldUrl, String newUrl) {
        // Only an existing URL is replaced; an unknown oldUrl changes nothing. If newUrl is
        // already present, the set still holds it once.
        if (bookMarksSet.contains(oldUrl)) {
            bookMarksSet.remove(oldUrl);
            bookMarksSet.add(newUrl);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs the slide-out animation on every finish, including the one from the title bar's
        // back.
        overridePendingTransition(R.anim.slide_in_right, R.anim.hot_slide_out_right);
    }

    /**
     * Holds the activity weakly so queued progress messages do not keep a closed activity in
     * memory. Messages that arrive after finishing or destruction are dropped; isDestroyed is only
     * checked on API 17 and above.
     */
    private static class ActivityHandler extends Handler {
        WeakReference<HistoryAndFavoriteActivity> activityRef;

        public ActivityHandler(HistoryAndFavoriteActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HistoryAndFavoriteActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= 17
                    && activity.isDestroyed())) {
                return;
            }
            switch (msg.what) {
                case MSG_SYNC_PROGRESS:
                    if (activity.syncProgressBar != null) {
                        activity.syncProgressBar.setProgress(activity.syncProgress);
                    }
                    if (activity.progressRunnable != null) {
                        // Posting stops once progress reaches 95, so the bar never fills
                        // completely; only MSG_SYNC_DONE clears it.
                        if (activity.syncProgress < 95) {
                            this.postDelayed(activity.progressRunnable, 50);
                        } else {
                            this.removeCallbacks(activity.progressRunnable);
                        }
                    }
                    break;
                case MSG_SYNC_DONE:
                    if (activity.progressRunnable != null) {
                        this.removeCallbacks(activity.progressRunnable);
                    }
                    // Resets progress and the bar, hides the sync layout and shows the left button
                    // again, then falls through to the default branch, which only breaks.
                    activity.syncProgress = 0;
                    if (activity.syncProgressBar != null) {
                        activity.syncProgressBar.setProgress(activity.syncProgress);
                    }
                    if (activity.syncLayout != null) {
                        activity.syncLayout.setVisibility(View.INVISIBLE);
                    }
                    if (activity.leftButton != null) {
                        activity.leftButton.setVisibility(View.VISIBLE);
                    }
                default:
                    break;
            }

        }
    }

    /**
     * Normal, non-edit toolbar for the bookmarks page. isEdit only decides whether the manage
     * button can be tapped.
     */
    private void updateBookmarkViews(boolean isEdit) {
        titleBarLayout.setEnabled(true);
        manageButton.setVisibility(View.VISIBLE);
        manageButton.setEnabled(!isEdit);
        manageButton.setText(HISTORY_MANAGE_TEXT);
        // The news-collection view has no sync action, so its left button is hidden.
        if (TextUtils.equals(mTitleName, getString(R.string.news_collect_title))) {
            leftButton.setVisibility(View.INVISIBLE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
            if (SyncStateUtil.getInstance().isSyncing()) {
                leftButton.setEnabled(true);
            } else {
                leftButton.setEnabled(false);
            }
            leftButton.setText(R.string.sync_data);
        }

        syncLayout.setVisibility(View.INVISIBLE);
        deleteButton.setVisibility(View.INVISIBLE);
        // The last sync time is shown only when a stored value exists, the account has credentials
        // and the news fragment is not covering the pager.
        String syncTime = sharedPreferences.getString("bookmarksynctime", "");
        if (!TextUtils.isEmpty(syncTime) && AccountManager.getInstance().hasCredentials() && !isNewsFragmentVisible()) {
            showTimeLayout.setVisibility(View.VISIBLE);
            showTimeText.setText(syncTime);
        } else {
            showTimeLayout.setVisibility(View.INVISIBLE);
        }

    }

    private void initViews() {
        leftButton = (TextView) findViewById(R.id.activity_hf_left);
        deleteButton = (TextView) findViewById(R.id.activity_hf_delete);
        manageButton = (TextView) findViewById(R.id.activity_hf_manage);
        showTimeText = (TextView) findViewById(R.id.activity_hf_showtime_tv);
        syncLayout = (LinearLayout) findViewById(R.id.activity_hf_sync_layout);
        syncProgressBar = (ProgressBar) findViewById(R.id.activity_hf_sync_progressbar);
        showTimeLayout = (LinearLayout) findViewById(R.id.activity_hf_showtime_layout);
        leftButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // Only the left and delete buttons get the touch listener, which blocks the manage button
        // while either is pressed.
        leftButton.setOnTouchListener(touchListener);
        deleteButton.setOnTouchListener(touchListener);
        manageButton.setOnClickListener(this);
    }

    /**
     * Edit state with nothing selected: delete is shown but disabled, and the title bar stays
     * disabled until bookmarkComplete or updateBookmarkViews enables it.
     */
    private void showEditModeState() {
        manageButton.setText(R.string.finish);
        leftButton.setEnabled(true);
        leftButton.setText(R.string.select_all);
        leftButton.setVisibility(View.VISIBLE);
        syncLayout.setVisibility(View.INVISIBLE);
        deleteButton.setText(R.string.delete);
        deleteButton.setEnabled(false);
        deleteButton.setVisibility(View.VISIBLE);
        showTimeLayout.setVisibility(View.INVISIBLE);
        titleBarLayout.setEnabled(false);
    }

    private void syncBookmarks() {
        // The statistic is reported even when offline. Auto sync then needs both a network and
        // account credentials, otherwise it is skipped silently.
        StatisticsReporter2.report(new String[]{"history_start_synchronize_bookmark"});
        if (!NetworkUtils2.isNetworkAvailable(CompatBrowser.getApplication(),false)) {
            return;
        }
        if (bookmarksFragment != null && AccountManager.getInstance().hasCredentials()) {
            StatisticsReporter2.report(new String[]{"logined_sync"});
            bookmarksFragment.setSyncType(SYNC_TYPE_AUTO);
            bookmarksFragment.sync(this, false);
        }
    }

    private void initAll() {
        // The pager and its fragments are built before the toolbar views, and the handler is
        // created last; bookmarkSyncing and bookmarkInitView need the handler.
        folderFragmentContainer = (FrameLayout) findViewById(R.id.folder_fragment_container);
        initViewPager();
        initViews();
        handler = new ActivityHandler(this);
    }

    /**
     * 处理跳转到收藏新闻界面及分割线显示
     */
    @Subscribe
    public void onBookmarksPageEvent(BookmarksPageEvent event) {
        if (event == null) {
            return;
        }
        // Type 1 covers the pager with a new news-bookmark fragment. Type 2 shows or hides the
        // title split line when its param is a Boolean. Other types are ignored.
        switch (event.eventType) {
            case 1:
                folderFragmentContainer.setVisibility(View.VISIBLE);
                pagerTabStrip.setVisibility(View.GONE);
                newsBookmarksFragment = BrowserNewsBookmarksPageFragment.newInstance(getString(R.string.news_collect_title));
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.folder_fragment_container,newsBookmarksFragment);
                // bookmarksFragment stays referenced so restoreBookmarkPage can show it again
                // through the pager adapter.
                transaction.remove(bookmarksFragment);
                transaction.commitAllowingStateLoss();
                mTitleName = getString(R.string.news_collect_title);
                // Detaching the adapter takes the pager's fragments off screen while the news
                // fragment is shown; restoreBookmarkPage sets the adapter again.
                if(viewPager != null) viewPager.setAdapter(null);
                break;
            case 2:
                if(event.eventParam instanceof Boolean) {
                    if ((Boolean)event.eventParam) {
                        titleBarLayout.setSplitLineShow(true);
                    } else {
                        titleBarLayout.setSplitLineShow(false);
                    }
                }
                break;
        }
    }

    private void initViewPager() {
        viewPager = (LockableViewPager) findViewById(R.id.pager);
        pagerTabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_sliding_tab);
        bookmarksFragment = BrowserBookmarksPageFragment.newInstance(getString(R.string.bah_title));
        mTitleName = getString(R.string.bah_title);
        historyPage = new BrowserHistoryPage();
        pagerAdapter = new HistoryFavoritePagerAdapter(getSupportFragmentManager(), bookmarksFragment, historyPage);
        viewPager.setAdapter(pagerAdapter);
        pagerTabStrip.setViewPager(viewPager);
        pagerTabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.F05));
        pagerTabStrip.setCurrentItem(0, true);
        pagerTabStrip.setNightModel(mIsModeNight);
        pagerTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // do nothing
            }

            @Override
            public void onPageSelected(int position) {
                // Returning to the bookmarks tab reloads it. Sliding is enabled only on page 0 and
                // turned off on other pages.
                if (position == 0 && bookmarksFragment != null) {
                    bookmarksFragment.reload();
                }
                if (position == 0) {
                    setCanSliding(true);
                } else if (isCanSliding()) {
                    setCanSliding(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //do nothing
            }
        });

    }

    private boolean isNewsFragmentVisible() {
        // True only while the news fragment exists and is currently shown, which routes toolbar
        // and back actions to it.
        return newsBookmarksFragment != null && newsBookmarksFragment.isVisible();
    }

    @Override
    public void onBackPressed() {
        // Back is tried in this order: the news fragment's own handling, closing the news
        // fragment, the bookmarks page, the history page, then the default back if the fragment
        // manager is not destroyed.
        if (newsBookmarksFragment != null && isNewsFragmentVisible() && newsBookmarksFragment.onBackPressed()) {
            //Fragment 中处理返回键
            return;
        } else if (isNewsFragmentVisible()) {
            restoreBookmarkPage();
        } else if (viewPager != null && viewPager.getCurrentItem() == 0 && bookmarksFragment != null && bookmarksFragment.onBackPressed()) {
            return;
        } else if (viewPager != null && viewPager.getCurrentItem() == 1 && historyPage != null && historyPage.onBackPressed()) {
            return;
        } else if (getSupportFragmentManager() != null && !getSupportFragmentManager().isDestroyed()) {
            super.onBackPressed();
        }
    }

    private void throttleManageButton() {
        // If the button is already disabled nothing happens, so a button disabled for another
        // reason is not re-enabled 300 ms later.
        if (manageButton.isEnabled()) {
            manageButton.setEnabled(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isActivityAlive() && manageButton != null) {
                        manageButton.setEnabled(true);
                    }
                }
            }, 300);
        }
    }

    private void restoreBookmarkPage() {

        // executePendingTransactions applies the removal immediately, before the adapter is set on
        // the pager again.
        getSupportFragmentManager().beginTransaction().remove(newsBookmarksFragment).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        folderFragmentContainer.setVisibility(View.GONE);
        pagerTabStrip.setVisibility(View.VISIBLE);
        mTitleName = getString(R.string.bah_title);
        titleBarLayout.setTitle(mTitleName);
        if (viewPager != null) {
            // Rebuilds the adapter if none exists, as long as both page objects are available.
            if (pagerAdapter == null && bookmarksFragment != null && historyPage != null) {
                pagerAdapter = new HistoryFavoritePagerAdapter(getSupportFragmentManager(), bookmarksFragment, historyPage);
            }
            if (pagerAdapter != null) {
                viewPager.setAdapter(pagerAdapter);
            }
        }
        if(bookmarksFragment != null) {
            bookmarksFragment.reload();
            // Reloads bookmarks and leaves edit mode, so the restored page starts in its normal
            // state.
            bookmarksFragment.setEditMode(false);
        }

    }


    /**
     * Edit state after unselect-all: the left button offers select-all again and delete is
     * disabled. Unlike showEditModeState, it does not change the manage label or the title bar.
     */
    private void showDefaultSelectState() {
        leftButton.setEnabled(true);
        leftButton.setText(R.string.download_select_all);
        leftButton.setVisibility(View.VISIBLE);
        syncLayout.setVisibility(View.INVISIBLE);
        deleteButton.setText(R.string.bah_delete);
        deleteButton.setEnabled(false);
        deleteButton.setVisibility(View.VISIBLE);
        showTimeLayout.setVisibility(View.INVISIBLE);
    }

    private void updateHistoryViews(boolean isEdit) {
        // On the bookmarks page this only re-shows the left button when it still has the sync
        // label. Otherwise it draws the history toolbar, where manage becomes a clear button that
        // isEdit can disable.
        if (viewPager != null && viewPager.getCurrentItem() == ITEM_BOOKMRAKS) {
            if (SYNC_DATA.contentEquals(leftButton.getText())) {
                leftButton.setVisibility(View.VISIBLE);
            }
        } else {
            leftButton.setVisibility(View.GONE);
            manageButton.setVisibility(View.VISIBLE);
            manageButton.setEnabled(!isEdit);
            manageButton.setText(HISTORY_CLEAR_TEXT);
            deleteButton.setVisibility(View.INVISIBLE);
            syncLayout.setVisibility(View.INVISIBLE);
            showTimeLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void applyNightMode(boolean isNightMode) {
        titleBarLayout.setNightMode(isNightMode);
        // Picks the B011 root color in night mode and B010 otherwise. Setting selected on the
        // shadow and bottom views gives them their night look.
        findViewById(R.id.history_favorite_rootview).setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), isNightMode ? R.color.B011 : R.color.B010));
        findViewById(R.id.tab_top_shadow).setSelected(isNightMode);
        findViewById(R.id.tab_bottom_shadow).setSelected(isNightMode);
        findViewById(R.id.download_bottom).setSelected(isNightMode);
    }

    /**
     * All items selected: the left button now unselects all, and delete is enabled with the
     * caller's text, such as a count.
     */
    private void showSelectedState(String text) {
        leftButton.setEnabled(true);
        leftButton.setText(R.string.unselect_all);
        leftButton.setVisibility(View.VISIBLE);
        syncLayout.setVisibility(View.INVISIBLE);
        deleteButton.setText(text);
        deleteButton.setEnabled(true);
        deleteButton.setVisibility(View.VISIBLE);
        showTimeLayout.setVisibility(View.INVISIBLE);
    }

    private boolean isActivityAlive() {
        // Evaluated as (API 17+ and not destroyed) or not finishing. On API 17+ a finishing but
        // not yet destroyed activity counts as alive, and below 17 only isFinishing decides.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !this.isDestroyed() || !this.isFinishing();
    }

    /**
     * Some items selected: the left button still offers select-all, and delete is enabled with the
     * caller's text.
     */
    private void showPartSelectedState(String text) {
        leftButton.setEnabled(true);
        leftButton.setText(R.string.download_select_all);
        leftButton.setVisibility(View.VISIBLE);
        syncLayout.setVisibility(View.INVISIBLE);
        deleteButton.setText(text);
        deleteButton.setEnabled(true);
        deleteButton.setVisibility(View.VISIBLE);
        showTimeLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * A null title keeps the current text. In edit mode the title bar is disabled and the pager
     * locked, so a swipe cannot switch pages during a selection.
     */
    public void setMyTitle(Object title, boolean isEditMode) {
        if (title != null) {
            titleBarLayout.setTitle(title.toString());
        }
        titleBarLayout.setEnabled(!isEditMode);
        viewPager.setLocked(isEditMode);
    }

    public void syncBookmarkField(HashSet<String> deleteUrlSet) {
        // A null or empty set removes nothing, but history still reloads; historyPage must already
        // exist.
        if (deleteUrlSet != null && !deleteUrlSet.isEmpty()) {
            bookMarksSet.removeAll(deleteUrlSet);
        }
        historyPage.reload();
    }
}
