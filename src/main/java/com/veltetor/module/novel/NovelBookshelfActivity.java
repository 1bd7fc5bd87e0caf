/*
 * Shows the user's novel bookshelf as a three-column grid loaded from the local database, with an
 * edit mode for selecting and deleting books, and keeps that shelf in step with a remote account
 * and a local-storage copy. Each resume reloads the database rows and starts
 * NovelsHelper.syncBookshelf, which is handed four callback objects: delete, sync, local-storage
 * load and upload. The static callback classes reach the activity only through weak references and
 * mostly check that it is alive and not finishing before touching it. They write results into the
 * database and then either refresh the adapter or start another sync round. A TOKEN_INVALID reply
 * makes the delete and sync callbacks fetch a new token and restart the whole sync. Login and
 * logout arrive as bus events, and a preference listener redraws the grid when the no-image
 * settings change.
 */
package com.veltetor.module.novel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.veltetor.R;
import com.veltetor.account.session.AccountManager;
import com.veltetor.account.view.CircleImageView;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.ImageLoader;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.database.NovelDbManager;
import com.veltetor.module.novel.adapter.NovelsBookshelfAdapter;
import com.veltetor.module.novel.model.NovelsBookshelfDeleteResult;
import com.veltetor.module.novel.model.NovelsBookshelfModel;
import com.veltetor.module.novel.model.NovelsLocalStorageShelfModel;
import com.veltetor.module.novel.model.NovelsLoginUpdateBookshelfBean;
import com.veltetor.module.novel.model.db.NovelsBookshelfEntity;
import com.veltetor.module.novel.request.NovelsRequest;
import com.veltetor.setting.SlidingActivity;
import com.veltetor.usercenter.LoginCallback;
import com.veltetor.usercenter.UserCenterManager;
import com.veltetor.utils.DeeplinkHelper;
import com.veltetor.webframe.BrowserSettings;
import com.veltetor.widget.CustomDialog;
import com.veltetor.widget.CustomToast;
import com.lzy.okgo.model.Response;
import com.squareup.otto.Subscribe;
import com.usercenter2345.library1.model.User;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * mIsModeNight is not declared here and comes from SlidingActivity. It is read at many points to
 * choose between the night and day colors and drawables.
 */
public class NovelBookshelfActivity extends SlidingActivity {

    /**
     * Created in onCreate and destroyed in onDestroy. It is passed into every syncBookshelf call
     * and is read back by the callbacks through their weak references. It is null-checked before
     * use in deleteSelected and in LocalStorageLoadCallback.
     */
    private LocalStorageProvider localStorageProvider;

    /**
     * All bound views below are null until ButterKnife.bind runs in onCreate. Any method that
     * touches them, such as applyTheme, updateAvatar and setEditMode, must run after that call.
     */
    @BindView(R.id.ll_bookshelf)
    LinearLayout mBgBookshelf;
    @BindView(R.id.rel_bookshelf_avatar)
    RelativeLayout mRelAvatar;
    @BindView(R.id.img_bookshelf_avatar_default)
    ImageView mImgDefaultAvatar;
    @BindView(R.id.img_bookshelf_avatar_login)
    CircleImageView mImgLoginAvatar;
    @BindView(R.id.tv_bookshelf_title)
    TextView mTvTitle;
    @BindView(R.id.img_bookshelf_search)
    ImageView mImgSearch;
    @BindView(R.id.recycler_bookshelf)
    RecyclerView mRecyclerBookshelf;
    @BindView(R.id.rel_bookshelf_default_bottom)
    RelativeLayout mRelDefaultBottom;
    @BindView(R.id.tv_bookshelf_editor)
    TextView mTvEditor;
    @BindView(R.id.rel_bookshelf_bottom_back)
    RelativeLayout mRelBackBottom;
    @BindView(R.id.img_bookshelf_bottom_back)
    ImageView mImgBackBottom;
    @BindView(R.id.rel_bookshelf_editor_bottom)
    RelativeLayout mRelEditorBottom;
    @BindView(R.id.tv_bookshelf_check_all)
    TextView mTvCheckAll;
    @BindView(R.id.tv_bookshelf_complete)
    TextView mTvComplete;
    @BindView(R.id.tv_bookshelf_delete)
    TextView mTvDelete;
    @BindView(R.id.news_shadow)
    View mShadowTop;
    @BindView(R.id.bottom_navbar_shadow)
    View mShadowBottom;

    /**
     * Built in setupRecyclerView. It owns both the book rows and the selection state. The
     * preference listener and the delete click check it for null because they can fire
     * independently of the setup order.
     */
    private NovelsBookshelfAdapter adapter;
    /**
     * True while the selection bar is shown. onBackPressed reads it so that Back leaves edit mode
     * instead of closing the screen.
     */
    private boolean editMode;
    /**
     * Lets the anonymous listeners and callbacks pass the activity as a Context, because inside
     * them `this` is the listener itself.
     */
    private NovelBookshelfActivity activity = this;
    Unbinder unbinder;
    /**
     * Built lazily on the first delete tap and reused afterwards. Its confirm and cancel listeners
     * are attached only once, at creation.
     */
    private CustomDialog dialog;

    private SharedPreferences preferences;
    /**
     * The listener is kept in a field because SharedPreferences does not hold registered listeners
     * strongly. Held only as a local, it could be garbage collected and would stop firing.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;
    public static final String TAG = NovelBookshelfActivity.class.getSimpleName();

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reports one exposure event each time the screen is created, not on each resume.
        StatisticsReporter2.onEvent(new String[]{"novel_bookshelf_exposure"});

        setContentView(R.layout.activity_novels_bookshelf);
        updateImmersionBar();

        // Makes the window background transparent, so only the layout's own backgrounds (set in
        // applyTheme) are visible.
        this.getWindow().setBackgroundDrawableResource(R.color.transparent);
        unbinder = ButterKnife.bind(this);

        createMask();

        applyTheme(mIsModeNight);
        updateAvatar();
        // Must exist before onResume runs reloadAndSync, which passes this provider straight into
        // NovelsHelper.syncBookshelf.
        localStorageProvider = new LocalStorageProvider(this);

        setupRecyclerView();
        setupClickListeners();

        // Registers with the bus so that onAccountLogStautsChanged receives NovelAccountEvent
        // posts. onDestroy undoes this registration.
        BusProvider.getInstance().register(this);

        registerNoImageModeListener(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the bus and destroys the provider, so no new bus events or
        // local-storage calls reach this instance afterwards.
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        localStorageProvider.destroy();
    }

    @Override
    protected void onPause() {
        // Pairs with onPageStart in onResume, so the dwell-time statistic covers only the time the
        // screen is in the foreground.
        super.onPause();
        //小说模块停留时长统计
        StatisticsReporter.onPageEnd(this, "novel_module_show_time");
    }

    @Override
    protected void onResume() {
        super.onResume();
        reloadAndSync();

        //小说模块停留时长统计
        StatisticsReporter.onPageStart(this, "novel_module_show_time");
    }

    /**
     * 处理用户登陆 登出事件
     */
    @Subscribe
    public void onAccountLogStautsChanged(NovelAccountEvent event) {
        // The bus may deliver a null event, which is ignored.
        if ( event == null ) {
            return;
        }
        // Message 0 means login and 1 means logout. Any other value does nothing.
        switch (event.getMessage()) {
            case 0:
                // 登陆
                mImgLoginAvatar.setVisibility(View.VISIBLE);
                mImgDefaultAvatar.setVisibility(View.GONE);
                // The raw avatar stored in AccountManager goes through NovelsHelper.getAvatarUrl
                // before it is loaded into the round image view.
                String avatarUrl =
                        NovelsHelper.getAvatarUrl(AccountManager.getInstance().getNovelsUserAvatar());
                ImageLoader.with(this).load(avatarUrl, mImgLoginAvatar);
                // After login the full sync runs with both reload flags true. A successful delete
                // therefore triggers a follow-up sync, and a successful local-storage write is
                // read back.
                NovelsHelper.syncBookshelf(localStorageProvider, new BookshelfDeleteCallback(this,
                        true), new BookshelfSyncCallback(this), new LocalStorageLoadCallback(
                        this, true), new UploadLocalStorageCallback(this));
                break;
            // Logout only switches the avatar back to the default icon. The shelf rows and the
            // local database are left as they are.
            case 1:
                // 登出
                mImgLoginAvatar.setVisibility(View.GONE);
                mImgDefaultAvatar.setVisibility(View.VISIBLE);
                if (mIsModeNight) {
                    mImgDefaultAvatar.setImageResource(R.drawable.news_novel_login_night);
                } else {
                    mImgDefaultAvatar.setImageResource(R.drawable.news_novel_login);
                }
                break;
            default:
                    break;
        }

    }

    @Override
    public void onBackPressed() {
        // While editing, Back only leaves edit mode; a second Back closes the screen.
        if (editMode) {
            setEditMode(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Only the keys "NoChartPatterns" and "NoImageMode" trigger a redraw. notifyDataSetChanged
     * rebinds every cell and also fires the data observer's onChanged, which re-evaluates the edit
     * button.
     */
    public void registerNoImageModeListener(Context context){
        preferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                if (TextUtils.equals(key, "NoChartPatterns") ||
                        TextUtils.equals(key, "NoImageMode")){
                    //无图模式改变，更新图片显示
                    if(adapter != null){
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        };
        // Uses the app-wide default preferences file, so changes to these keys made from settings
        // screens reach this listener. The listener is registered here and is not unregistered
        // anywhere in this class.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.registerOnSharedPreferenceChangeListener(preferenceChangeListener);
    }

    /**
     * Switches the layout between browsing and editing. The avatar and search icons become
     * INVISIBLE rather than GONE, so they keep their space and the title does not shift, while the
     * two bottom bars are swapped with GONE. It needs adapter to be non-null.
     */
    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        mRelAvatar.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
        mImgSearch.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
        mRelDefaultBottom.setVisibility(editMode ? View.GONE : View.VISIBLE);
        mRelEditorBottom.setVisibility(editMode ? View.VISIBLE : View.GONE);
        adapter.setEditMode(editMode);

        // Whenever edit mode is entered or left, the Delete and Check-all labels are reset to
        // their plain texts and Delete is made unclickable. Its color is set to C041/C040, the
        // same colors the selection listener uses when zero items are selected.
        mTvTitle.setText(editMode ?
                CompatBrowser.getApplication().getString(R.string.novel_book_shelf_edit_title) :
                CompatBrowser.getApplication().getString(R.string.novel_book_shelf));
        mTvDelete.setText(CompatBrowser.getApplication().getString(R.string.novel_book_shelf_del));
        mTvCheckAll.setText(CompatBrowser.getApplication().getString(R.string.novel_book_shelf_check_all));
        mTvDelete.setClickable(false);

        if(mIsModeNight){
            mTvDelete.setTextColor(ContextCompat.getColor(CompatBrowser.getApplication(),
                    R.color
                    .C041));
        } else {
            mTvDelete.setTextColor(ContextCompat.getColor(CompatBrowser.getApplication(),
                    R.color
                    .C040));
        }
    }

    /**
     * Called once from onCreate. A stored novels token means signed in: the avatar is loaded with
     * a day or night placeholder. Without a token the default icon is shown. Later login state
     * changes are handled by onAccountLogStautsChanged.
     */
    private void updateAvatar() {
        if (AccountManager.getInstance().hasNovelsToken()) {
            String avatarUrl =
                    NovelsHelper.getAvatarUrl(AccountManager.getInstance().getNovelsUserAvatar());
            if(mIsModeNight){
                ImageLoader.with(this).loadWithPlaceholder(avatarUrl, mImgLoginAvatar, R.drawable
                        .news_novel_login_night);
            } else {
                ImageLoader.with(this).loadWithPlaceholder(avatarUrl, mImgLoginAvatar, R.drawable
                        .news_novel_login);
            }
            mImgDefaultAvatar.setVisibility(View.GONE);
            mImgLoginAvatar.setVisibility(View.VISIBLE);
        } else {
            mImgDefaultAvatar.setVisibility(View.VISIBLE);
            mImgLoginAvatar.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up a vertical grid with three columns per row. The adapter receives the night flag
     * once, at creation.
     */
    private void setupRecyclerView() {
        adapter = new NovelsBookshelfAdapter();
        adapter.setNightMode(mIsModeNight);
        GridLayoutManager manager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerBookshelf.setLayoutManager(manager);
        // 关闭子项变化动画
        ((SimpleItemAnimator) mRecyclerBookshelf.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerBookshelf.setAdapter(adapter);
        // The observer's onChanged runs on whole-data notifications such as notifyDataSetChanged.
        // It keeps the bottom Edit button in step with whether the shelf has books.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

            @Override
            public void onChanged() {
                super.onChanged();
                // For example, with zero books or null data, Edit is given the C041/C040 colors
                // and made unclickable. With one or more books it gets C011/C010 and becomes
                // clickable.
                if (adapter.getData() != null && adapter.getData().size() > 0) {
                    if(mIsModeNight) {
                        mTvEditor.setTextColor(ContextCompat.getColor(activity, R.color.C011));
                    } else {
                        mTvEditor.setTextColor(ContextCompat.getColor(activity, R.color.C010));
                    }
                    mTvEditor.setClickable(true);
                } else {
                    if(mIsModeNight){
                        mTvEditor.setTextColor(ContextCompat.getColor(activity, R.color.C041));
                    }else {
                        mTvEditor.setTextColor(ContextCompat.getColor(activity, R.color.C040));
                    }
                    mTvEditor.setClickable(false);
                }
            }
        });
        // The adapter reports the new number of selected items after each selection change.
        adapter.setOnSelectStateChangeListener(new NovelsBookshelfAdapter.OnSelectStateChangeListener() {
            @Override
            public void onSelectStateChange(int selectCount) {
                // With zero selected, Delete shows its plain label and cannot be clicked. With,
                // say, 3 selected, it shows the count-formatted label with 3 and becomes
                // clickable.
                if (selectCount == 0) {
                    mTvDelete.setClickable(false);
                    mTvDelete.setText(CompatBrowser.getApplication().getString(R.string.novel_book_shelf_del));
                    if(mIsModeNight){
                        mTvDelete.setTextColor(ContextCompat.getColor(CompatBrowser.getApplication(),
                                R.color.C041));
                    } else {
                        mTvDelete.setTextColor(ContextCompat.getColor(CompatBrowser.getApplication(),
                                R.color.C040));
                    }
                } else {
                    mTvDelete.setClickable(true);
                    mTvDelete.setText(CompatBrowser.getApplication().getString(R.string.novel_book_shelf_del_and_count,
                            selectCount));
                    if(mIsModeNight){
                        mTvDelete.setTextColor(ContextCompat.getColor(CompatBrowser.getApplication(),
                                R.color.C011));
                    } else{
                        mTvDelete.setTextColor(ContextCompat.getColor(CompatBrowser.getApplication(),
                                R.color.C010));
                    }
                }
                // The Check-all label follows the adapter's own isAllSelected check rather than
                // the count. It offers "cancel" only when every item is selected.
                if (adapter.isAllSelected()) {
                    mTvCheckAll.setText(
                            CompatBrowser.getApplication().getString(R.string.novel_book_shelf_check_all_cancel));
                } else {
                    mTvCheckAll.setText(
                            CompatBrowser.getApplication().getString(R.string.novel_book_shelf_check_all));
                }
            }
        });
        adapter.setOnItemClickListener(new NovelsBookshelfAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, NovelsBookshelfEntity itemData) {
                // An order of zero or below is raised to 1. For example, a book with order 0 opens
                // at chapter path 1, and order 5 opens at 5. The path is book id, then order.
                int order = itemData.order <= 0 ? 1 : itemData.order;
                String url = "http://m.zhuishushenqi.com/book/" + itemData.id + "/" + order;
                DeeplinkHelper.openBrowserUrl(NovelBookshelfActivity.this, url);
                //更新访问时间
                NovelDbManager.getInstance().updateAccessTime(itemData);
                StatisticsReporter2.onEvent(new String[]{"novel_bookshelf_item"});

                // The extra user event is sent only when a novels token exists, that is, only for
                // signed-in readers.
                if (AccountManager.getInstance().hasNovelsToken()) {
                    StatisticsReporter2.onEvent(new String[]{"novel_bookshelf_user"});
                }
            }

            @Override
            public void onAddItemClick() {
                DeeplinkHelper.openBrowserUrl(NovelBookshelfActivity.this.activity, "http://m.zhuishushenqi" +
                        ".com/");
                if (AccountManager.getInstance().hasNovelsToken()) {
                    StatisticsReporter2.onEvent(new String[]{"novel_bookshelf_user"});
                }
            }
        });
    }

    private void setupClickListeners() {
        // setOnClickListener makes a view clickable again. The observer's and setEditMode's
        // setClickable(false) calls only hold because these listeners are attached here, before
        // any data is loaded in onResume.
        mTvEditor.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsReporter2.onEvent(new String[]{"novel_bookshelf_edit"});
                setEditMode(true);
            }
        });
        mTvCheckAll.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between selecting all and deselecting all, based on the adapter's
                // current state. The label is switched at the same time, so it matches the state
                // without waiting for the selection listener.
                if (adapter.isAllSelected()) {
                    adapter.deselectAll();
                    mTvCheckAll.setText(
                            CompatBrowser.getApplication().getString(R.string.novel_book_shelf_check_all));

                    StatisticsReporter2.onEvent(new String[]{"novel_bookshelf_edit_deselectAll"});
                } else {
                    adapter.selectAll();
                    mTvCheckAll.setText(
                            CompatBrowser.getApplication().getString(R.string.novel_book_shelf_check_all_cancel));

                    StatisticsReporter2.onEvent(new String[]{"novel_bookshelf_edit_selectAll"});
                }
            }
        });
        mTvComplete.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving edit mode through Complete goes through the same reset as Back.
                setEditMode(false);

                StatisticsReporter2.onEvent(new String[]{"novel_bookshelf_edit_complete"});
            }
        });
        mTvDelete.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Delete is still clickable before the first setEditMode call, so an empty or
                // missing selection is rejected here before any dialog opens.
                if(adapter == null){
                    return;
                }

                if (null == adapter.getSelectedItems() || adapter.getSelectedItems().size() == 0) {
                    return;
                }

                StatisticsReporter2.onEvent(new String[]{"novel_bookshelf_edit_delete"});
                if (AccountManager.getInstance().hasNovelsToken()) {
                    StatisticsReporter2.onEvent(new String[]{"novel_bookshelf_user"});
                }

                // The first tap builds the dialog, configures it, shows it and attaches its
                // listeners. Later taps only show it again.
                if (dialog == null) {
                    dialog = new CustomDialog(activity, R.layout.dialog_alert);
                    dialog.setShowButtons(true);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();

                    // The night colors are applied right after show(), each time the dialog is
                    // shown. The decision reads BrowserSettings at tap time, not the activity's
                    // mIsModeNight.
                    if(BrowserSettings.getInstance().isNightMode()){
                        TextView dialogContent = dialog.findViewById(R.id.alert_container_statement);
                        LinearLayout dialogContainer = dialog.findViewById(R.id.alert_container);
                        View dialogHorizontalDivider =  dialog.findViewById(R.id.divider_horizontal);
                        View dialogVerticalDivider =  dialog.findViewById(R.id.divider_vertical);
                        dialogContent.setTextColor(ContextCompat.getColor(NovelBookshelfActivity.this,R.color.dialog_text_n_color));
                        dialogContainer.setBackgroundColor(ContextCompat.getColor(NovelBookshelfActivity.this, R.color.B011));
                        dialogHorizontalDivider.setBackgroundColor(ContextCompat.getColor(NovelBookshelfActivity.this,R.color.B051));
                        dialogVerticalDivider.setBackgroundColor(ContextCompat.getColor(NovelBookshelfActivity.this,R.color.B051));
                    }

                    dialog.setOnConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The deletion runs only after confirmation. Cancel, a tap outside the
                            // dialog or Back just closes the dialog and leaves the selection as it
                            // is.
                            deleteSelected();
                            dialog.dismiss();
                            StatisticsReporter2.onEvent(new String[]{"novel_bookshelf_PopDelete_delete"});
                        }
                    });
                    dialog.setOnCancelClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            StatisticsReporter2.onEvent(new String[]{"novel_bookshelf_PopDelete_cancel"});
                        }
                    });
                } else {
                    dialog.show();
                    if(BrowserSettings.getInstance().isNightMode()){
                        TextView dialogContent = dialog.findViewById(R.id.alert_container_statement);
                        LinearLayout dialogContainer = dialog.findViewById(R.id.alert_container);
                        View dialogHorizontalDivider =  dialog.findViewById(R.id.divider_horizontal);
                        View dialogVerticalDivider =  dialog.findViewById(R.id.divider_vertical);
                        dialogContent.setTextColor(ContextCompat.getColor(NovelBookshelfActivity.this,R.color.dialog_text_n_color));
                        dialogContainer.setBackgroundColor(ContextCompat.getColor(NovelBookshelfActivity.this, R.color.B011));
                        dialogHorizontalDivider.setBackgroundColor(ContextCompat.getColor(NovelBookshelfActivity.this,R.color.B051));
                        dialogVerticalDivider.setBackgroundColor(ContextCompat.getColor(NovelBookshelfActivity.this,R.color.B051));
                    }
                }
            }
        });

        mRelBackBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom back area closes the screen directly, even while in edit mode.
                finish();
            }
        });
        mRelAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are three cases. With a novels token, the account settings page opens.
                // With stored credentials but no novels token, the app logs in to the novels
                // account directly. Otherwise the user-center login opens first, and the novels
                // login runs only after it succeeds.
                if (AccountManager.getInstance().hasNovelsToken()) {
                    DeeplinkHelper.openBrowserUrl(activity, "http://m.zhuishushenqi" +
                            ".com/setting");
                } else if (AccountManager.getInstance().hasCredentials()) {
                    // 已有凭据，直接登录小说账号
                    NovelsHelper.login(localStorageProvider, true, true);
                } else {
                    // The login screen is opened only while the activity is still valid.
                    if (ActivityUtils.isValid(activity)) {
                        UserCenterManager.getInstance().toLogin(true, new LoginCallback("ld_login_fromNovel") {
                            @Override
                            protected void onLoginSuccess(String message, User responseInfo, int errorCode) {
                                NovelsHelper.login(localStorageProvider, true, false);
                            }
                        });
                    }
                }
            }
        });
        mImgSearch.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search screen. When the user returns, onResume reloads and syncs the
                // shelf.
                startActivity(new Intent(activity, NovelSearchActivity.class));

                StatisticsReporter2.onEvent(new String[]{"novel_bookshelf_search"});
            }
        });
    }

    /**
     * Reads only from the database and involves no network. LocalStorageLoadCallback calls it
     * after writing parsed local-storage data.
     */
    private void refreshBookshelf() {
        List<NovelsBookshelfEntity> books = NovelDbManager.getInstance().queryBookshelf();
        adapter.setData(books);
    }

    /**
     * Shows the database rows at once, then starts the full sync. Remote results reach the adapter
     * later through the sync callback's setData.
     */
    private void reloadAndSync() {
        List<NovelsBookshelfEntity> books = NovelDbManager.getInstance().queryBookshelf();
        adapter.setData(books);
        NovelsHelper.syncBookshelf(localStorageProvider, new BookshelfDeleteCallback(this,
                        true), new BookshelfSyncCallback(this), new LocalStorageLoadCallback(this,
                        true),
                new UploadLocalStorageCallback(
                        this));

    }

    /**
     * Runs just the network sync, without the delete or local-storage steps.
     * BookshelfDeleteCallback calls it after a server delete succeeds.
     */
    private void syncBookshelf() {
        NovelsRequest.syncBookshelf(new BookshelfSyncCallback(activity));
    }

    /**
     * Applied once in onCreate. The shadow views' selected state is used as the night flag for
     * their own drawables.
     */
    private void applyTheme(boolean isNightMode) {
        if (isNightMode) {
            mBgBookshelf.setBackgroundResource(R.color.B011);
            mImgDefaultAvatar.setImageResource(R.drawable.news_novel_bookshelf_login_night);
            mRelAvatar.setBackgroundResource(R.drawable.selector_bookshelf_pressed_bg_night);
            mTvTitle.setTextColor(ContextCompat.getColor(CompatBrowser.getApplication(), R.color
                    .C011));
            mImgSearch.setImageResource(R.drawable.news_novel_bookshelf_search_night);
            mImgSearch.setBackgroundResource(R.drawable.selector_bookshelf_pressed_bg_night);
            mImgBackBottom.setImageResource(R.drawable.toolbar_back_night);
            mRelBackBottom.setBackgroundResource(R.drawable.selector_bookshelf_pressed_bg_night);
            mTvEditor.setTextColor(ContextCompat.getColor(CompatBrowser.getApplication(), R.color
                    .C011));
            mTvEditor.setBackgroundResource(R.drawable.selector_bookshelf_pressed_bg_night);
            mTvCheckAll.setTextColor(ContextCompat.getColor(CompatBrowser.getApplication(), R
                    .color.C011));
            mTvCheckAll.setBackgroundResource(R.drawable.selector_bookshelf_pressed_bg_night);
            mTvDelete.setTextColor(ContextCompat.getColor(CompatBrowser.getApplication(), R.color
                    .C011));
            mTvDelete.setBackgroundResource(R.drawable.selector_bookshelf_pressed_bg_night);
            mTvComplete.setTextColor(ContextCompat.getColor(CompatBrowser.getApplication(), R
                    .color.C011));
            mTvComplete.setBackgroundResource(R.drawable.selector_bookshelf_pressed_bg_night);
            mShadowTop.setSelected(true);
            mShadowBottom.setSelected(true);
        } else {
            mBgBookshelf.setBackgroundResource(R.color.B010);
            mImgDefaultAvatar.setImageResource(R.drawable.news_novel_bookshelf_login);
            mRelAvatar.setBackgroundResource(R.drawable.selector_bookshelf_pressed_bg);
            mTvTitle.setTextColor(ContextCompat.getColor(CompatBrowser.getApplication(), R.color
                    .C010));
            mImgSearch.setImageResource(R.drawable.news_novel_bookshelf_search);
            mImgSearch.setBackgroundResource(R.drawable.selector_bookshelf_pressed_bg);
            mImgBackBottom.setImageResource(R.drawable.toolbar_back);
            mRelBackBottom.setBackgroundResource(R.drawable.selector_bookshelf_pressed_bg);
            mTvEditor.setTextColor(ContextCompat.getColor(CompatBrowser.getApplication(), R.color
                    .C010));
            mTvEditor.setBackgroundResource(R.drawable.selector_bookshelf_pressed_bg);
            mTvCheckAll.setTextColor(ContextCompat.getColor(CompatBrowser.getApplication(), R
                    .color.C010));
            mTvCheckAll.setBackgroundResource(R.drawable.selector_bookshelf_pressed_bg);
            mTvDelete.setTextColor(ContextCompat.getColor(CompatBrowser.getApplication(), R.color
                    .C010));
            mTvDelete.setBackgroundResource(R.drawable.selector_bookshelf_pressed_bg);
            mTvComplete.setTextColor(ContextCompat.getColor(CompatBrowser.getApplication(), R
                    .color.C010));
            mTvComplete.setBackgroundResource(R.drawable.selector_bookshelf_pressed_bg);
            mShadowTop.setSelected(false);
            mShadowBottom.setSelected(false);
        }
    }

    /**
     * Deletes from the database first. Signed-in users then get a server delete; guests get the
     * selection written back to local storage. Finally the rows are removed from the adapter and
     * edit mode ends.
     */
    private void deleteSelected() {
        if (adapter.getSelectedItems().size() > 0) {
            // The list is captured before removeSelectedItems runs, so the server delete receives
            // the items the user actually chose.
            List<NovelsBookshelfEntity> deleteList = adapter.getSelectedItems();
            NovelDbManager.getInstance().deleteBooks(adapter.getSelectedItems());
            if (AccountManager.getInstance().hasNovelsToken()) {
                // The reload flag is false, so a successful server delete only clears deleted
                // records and does not start a follow-up sync.
                NovelsRequest.deleteBooks(deleteList,
                                new BookshelfDeleteCallback(activity, false));
            }else {
                if (localStorageProvider != null) {
                    // With uploadOnSuccess false, a successful write only clears the pending-write
                    // flag and is not read back.
                    localStorageProvider.setLocalStorage(new LocalStorageLoadCallback
                            (this, false));
                }
            }
            adapter.removeSelectedItems();
            setEditMode(false);
        }
    }

    /**
     * Handles the local-storage read in the login upload path. Its result replaces the database
     * shelf, then the shelf is posted to the server through loginUpdateBookshelf.
     */
    public static class UploadLocalStorageCallback extends LocalStorageCallback<NovelBookshelfActivity> {

        UploadLocalStorageCallback(NovelBookshelfActivity mainActivity) {
            super(mainActivity);
        }

        @Override
        public void onLocalStorageReceived(String value) {
            super.onLocalStorageReceived(value);
            // A null value skips the database step, but the server update below still runs if the
            // activity is alive.
            if (value != null) {
                try {
                    // The value is parsed as a JSON array. A parse or conversion failure is
                    // printed and ignored, and the server update still follows.
                    List<NovelsLocalStorageShelfModel> bookshelfModes = JSON.parseArray(value, NovelsLocalStorageShelfModel.class);
                    List<NovelsBookshelfEntity> bookshelfEntities = NovelsHelper.localStorageModelsToEntities(bookshelfModes);
                    // A non-empty result is saved. An empty or null conversion clears the whole
                    // database shelf, so an empty array empties the shelf.
                    if (bookshelfEntities != null && bookshelfEntities.size() != 0) {
                        NovelDbManager.getInstance().saveLocalBookshelf(bookshelfEntities);
                    } else {
                        NovelDbManager.getInstance().clearBookshelf();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The update callback holds its own weak reference. It is created only while the
            // activity exists and is not finishing.
            if (activityReference != null && activityReference.get() != null && !activityReference.get().isFinishing()) {
                NovelsRequest.loginUpdateBookshelf(new BookshelfUpdateCallback(activityReference.get()));
            }
        }

        @Override
        public void onSetLocalStorageSuccessed() {
            super.onSetLocalStorageSuccessed();
        }

        @Override
        public String toString() {
            return "UpLoadLocalStorageInfoCallback toString()";
        }

    }

    /**
     * Handles the server reply to loginUpdateBookshelf by merging the returned shelf into the
     * database and then restarting the full sync.
     */
    public static class BookshelfUpdateCallback
            extends network.http.request.callback.BaseJsonCallback<NovelsLoginUpdateBookshelfBean> {
        WeakReference<NovelBookshelfActivity> activityRef;

        public BookshelfUpdateCallback(NovelBookshelfActivity activity) {
            super();
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(Response<NovelsLoginUpdateBookshelfBean> response) {
            super.onSuccess(response);

            // Nothing happens unless the body exists, ok is true and a bookshelf list is present.
            if (response.body() != null && response.body().ok) {
                List<NovelsBookshelfModel> models = response.body().bookshelf;
                if (models != null) {
                    // The merge into the database happens even if the activity is gone. Only the
                    // steps below need it.
                    NovelDbManager.getInstance().mergeBookshelf(NovelsHelper.bookshelfModelsToEntities(models));
                    if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()) {
                        return;
                    }
                    // The upload-pending flag is cleared only when the activity is still alive. If
                    // the screen has closed, the flag stays set.
                    PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "sp_key_need_upload", false);
                    NovelsHelper.syncBookshelf(activityRef.get().localStorageProvider,
                            new BookshelfDeleteCallback(activityRef.get(), true),
                            new BookshelfSyncCallback(activityRef.get()),
                            new LocalStorageLoadCallback(activityRef.get(), true),
                            new UploadLocalStorageCallback(activityRef.get()));
                }
            }
        }
    }

    /**
     * Reads and writes the local-storage copy of the shelf. uploadOnSuccess decides whether a
     * successful write is followed by a read-back.
     */
    public static class LocalStorageLoadCallback extends LocalStorageCallback<NovelBookshelfActivity> {
        private boolean uploadOnSuccess;

        LocalStorageLoadCallback(NovelBookshelfActivity activity, boolean uploadOnSuccess) {
            super(activity);
            this.uploadOnSuccess = uploadOnSuccess;
        }

        @Override
        public void onLocalStorageReceived(String value) {
            super.onLocalStorageReceived(value);

            // On a non-null value the shelf is parsed and saved, or cleared if empty, and then the
            // grid is refreshed from the database. Any exception, including one from
            // refreshBookshelf, is printed and swallowed.
            if (value != null) {
                try {
                    // For example, "[]" parses to an empty list, so clearBookshelf runs and the
                    // refreshed grid shows no books.
                    List<NovelsLocalStorageShelfModel> bookshelfModels = JSON.parseArray(value, NovelsLocalStorageShelfModel.class);
                    List<NovelsBookshelfEntity> bookshelfEntities = NovelsHelper.localStorageModelsToEntities(bookshelfModels);
                    if (bookshelfEntities != null && bookshelfEntities.size() != 0) {
                        NovelDbManager.getInstance().saveLocalBookshelf(bookshelfEntities);
                    } else {
                        NovelDbManager.getInstance().clearBookshelf();
                    }
                    ((NovelBookshelfActivity) this.activityReference.get()).refreshBookshelf();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onSetLocalStorageSuccessed() {
            super.onSetLocalStorageSuccessed();
            // The pending-write flag is cleared as soon as the write succeeds, whether or not the
            // activity is still alive.
            PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "sp_key_need_set_local_storage", false);
            if (activityReference != null && activityReference.get() != null && !activityReference.get().isFinishing()) {
                // When uploadOnSuccess is true, the value just written is read back with this same
                // callback, so onLocalStorageReceived stores it and refreshes the grid.
                if (((NovelBookshelfActivity) activityReference.get()).localStorageProvider != null && uploadOnSuccess) {
                    ((NovelBookshelfActivity) activityReference.get()).localStorageProvider.getLocalStorage(this);
                }
            }
        }
    }

    /**
     * Handles a bookshelf sync reply. An invalid token triggers a token refresh followed by a full
     * resync; a successful reply updates the database and the grid.
     */
    public static class BookshelfSyncCallback
            extends network.http.request.callback.BaseJsonCallback<NovelsLoginUpdateBookshelfBean> {
        private WeakReference<NovelBookshelfActivity> activityRef;

        public BookshelfSyncCallback(NovelBookshelfActivity activity) {
            super();
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(Response<NovelsLoginUpdateBookshelfBean> response) {
            super.onSuccess(response);

            if (response.body() != null) {
                // On TOKEN_INVALID, a new token is requested. Once it arrives, the full sync
                // restarts with fresh callbacks, provided the activity is still alive.
                if (!response.body().ok && TextUtils.equals("TOKEN_INVALID", response.body().code)) {
                    NovelsHelper.requestToken(new NovelsHelper.GetTokenListener() {
                        @Override
                        public void getTokenSuccess() {
                            if (BookshelfSyncCallback.this.activityRef != null &&
                                    BookshelfSyncCallback.this.activityRef.get() != null &&
                                    !BookshelfSyncCallback.this.activityRef.get().isFinishing()) {
                                NovelsHelper.syncBookshelf(BookshelfSyncCallback.this.activityRef.get().localStorageProvider,
                                        new BookshelfDeleteCallback(BookshelfSyncCallback.this.activityRef.get(), true),
                                        new BookshelfSyncCallback(BookshelfSyncCallback.this.activityRef.get()),
                                        new LocalStorageLoadCallback(BookshelfSyncCallback.this.activityRef.get(), true),
                                        new UploadLocalStorageCallback(BookshelfSyncCallback.this.activityRef.get()));
                            }
                        }
                    });
                } else if (response.body().ok) {
                    // The server list updates the database even if the activity has closed. The
                    // success toast and the grid reload happen only for a live activity.
                    List<NovelsBookshelfModel> models = response.body().bookshelf;
                    if (models != null) {
                        NovelDbManager.getInstance().updateBookshelf(NovelsHelper.bookshelfModelsToEntities(models));
                    }
                    if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()) {
                        return;
                    }
                    CustomToast.show(CompatBrowser.getApplication(), CompatBrowser.getApplication().getString(R.string.novel_update_success));
                    List<NovelsBookshelfEntity> books = NovelDbManager.getInstance().queryBookshelf();
                    activityRef.get().adapter.setData(books);
                }
            }
        }

    }

    /**
     * Handles the reply to a server delete. reloadOnSuccess decides whether a successful delete is
     * followed by a network sync.
     */
    public static class BookshelfDeleteCallback
            extends network.http.request.callback.BaseJsonCallback<NovelsBookshelfDeleteResult> {
        private WeakReference<NovelBookshelfActivity> activityRef;
        private boolean reloadOnSuccess;


        public BookshelfDeleteCallback(NovelBookshelfActivity activity, boolean reloadOnSuccess) {
            super();
            this.activityRef = new WeakReference<>(activity);
            this.reloadOnSuccess = reloadOnSuccess;
        }

        @Override
        public void onSuccess(Response<NovelsBookshelfDeleteResult> response) {
            super.onSuccess(response);

            if (response.body() != null) {
                // On TOKEN_INVALID, the refreshed-token sync passes this callback's
                // reloadOnSuccess into both the new delete callback and the local-storage load
                // callback.
                if (!response.body().ok && TextUtils.equals("TOKEN_INVALID", response.body().code)) {
                    NovelsHelper.requestToken(new NovelsHelper.GetTokenListener() {
                        @Override
                        public void getTokenSuccess() {
                            if (BookshelfDeleteCallback.this.activityRef != null &&
                                    BookshelfDeleteCallback.this.activityRef.get() != null &&
                                    !BookshelfDeleteCallback.this.activityRef.get().isFinishing()) {
                                NovelsHelper.syncBookshelf(BookshelfDeleteCallback.this.activityRef.get().localStorageProvider,
                                        new BookshelfDeleteCallback(BookshelfDeleteCallback.this.activityRef.get(), BookshelfDeleteCallback.this.reloadOnSuccess),
                                        new BookshelfSyncCallback(BookshelfDeleteCallback.this.activityRef.get()),
                                        new LocalStorageLoadCallback(BookshelfDeleteCallback.this.activityRef.get(), BookshelfDeleteCallback.this.reloadOnSuccess),
                                        new UploadLocalStorageCallback(BookshelfDeleteCallback.this.activityRef.get()));
                            }
                        }
                    });
                } else if (response.body().ok) {
                    // Once the server confirms, the locally kept deletion records are cleared.
                    NovelDbManager.getInstance().clearDeletedRecords();
                    if (this.reloadOnSuccess &&
                            this.activityRef != null &&
                            this.activityRef.get() != null &&
                            !this.activityRef.get().isFinishing()) {

                        // Only login, resume and token-retry paths pass true. The delete started
                        // by deleteSelected passes false and stops here.
                        this.activityRef.get().syncBookshelf();
                    }
                }

            }
        }

    }
}
