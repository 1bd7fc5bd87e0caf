/*
 * A full-screen editing layer for the home page's navigation sites, hidden until showSites hands
 * it a non-empty list. The sites go into a drag-enabled grid adapter, and every site the adapter
 * reports as deleted is queued in deletedSites. Tapping the close view first commits the queued
 * deletions through NavSiteManager, then calls onDone. onDone saves the adapter's order if it
 * changed, sends a local update broadcast, hides the view after a short delay through a weakly
 * held handler, and notifies the user guide and the listener.
 */
package com.veltetor.homepages.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltetor.R;
import com.veltetor.base.util.CollectionUtils;
import com.veltetor.commwebsite.CommWebsite;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.homepages.NavSiteConverter;
import com.veltetor.homepages.model.NavSite;
import com.veltetor.homepages.navsiteutils.DragNavSiteGridAdapter;
import com.veltetor.homepages.navsiteutils.NavSiteManager;
import com.veltetor.starunion.userguide.UserGuideManager;
import com.veltetor.utils.NightThemeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @see 首页导航网站的编辑模块
 *
 */
public class NavSiteEditView extends RelativeLayout {
    /**
     * Passed to the adapter constructor as the column limit of the edit grid.
     */
    public static final int MAX_SITES = 6;//编辑页导航网站的列数上限
    private Context context;
    @BindView(R.id.home_edit_site_grid)
    DragGridView mDragGridView;
    @BindView(R.id.done_text)
    TextView mDoneText;
    @BindView(R.id.nav_sites_edit_bottom_divider_line)
    View mBottomDividerLine;
    @BindView(R.id.home_nav_sites_edit_container)
    View mHomeEditContainer;
    @BindView(R.id.close_navsite_edit_page_ll)
    View mClosePageView;

    public static final int DEFAULT_MODE = 0;//编辑模式默认是关
    /**
     * Starts false because 0 is not greater than 0; each showSites call overwrites it.
     */
    private boolean editMode = DEFAULT_MODE > 0;
    private DragNavSiteGridAdapter gridAdapter;
    /**
     * Created on the first delete callback, so null means nothing has been deleted yet; emptied
     * after a commit.
     */
    private List<NavSite> deletedSites;
    private NavSiteClickListener clickListener;
    /**
     * Only created in showSites, so if onDone runs before any showSites call, the hide step is
     * skipped.
     */
    private Handler hideHandler;

    public NavSiteEditView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public NavSiteEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * The container and the bottom line get backgrounds chosen from editMode, and the done text's
     * selected state mirrors editMode.
     */
    private void refreshViews() {

        NightThemeUtils.setDividerBackground(mHomeEditContainer, editMode);
        NightThemeUtils.setContainerBackground(mBottomDividerLine, editMode);

        if (mDoneText != null) {
            mDoneText.setSelected(editMode);
        }
    }

    /**
     * Only user-added sites are deleted outright. Any other site is converted, and if it is not
     * already deleted and is an index site, its index flag is set to 0 and its type to 1; it is
     * then stored with updateSite rather than removed.
     */
    private void commitDeletions() {
        // With an empty list or no manager, the method returns early and leaves the queue as it
        // is.
        if (CollectionUtils.isEmpty(deletedSites)) {
            return;
        }

        NavSiteManager navSiteManager = NavSiteManager.getInstance();
        if (navSiteManager == null) {
            return;
        }

        for (NavSite site : deletedSites) {
            if (site == null) {
                continue;
            }

            if (site.isAddedByUser()) {
                navSiteManager.deleteSite(NavSiteConverter.toCommWebsite(site));
            } else {
                CommWebsite remoteSite = NavSiteConverter.toCommWebsite(site);
                if (!remoteSite.isDeleted() && remoteSite.isIndex()) {
                    remoteSite.setIndexFlag(0);
                    remoteSite.setType(1);
                }

                navSiteManager.updateSite(remoteSite);
            }
        }
        // Emptying the queue keeps the next close from submitting the same sites again.
        deletedSites.clear();
    }


    public interface NavSiteClickListener {
        void onDoneClick();
    }

    public void setNavSiteClickListener(NavSiteClickListener listener) {
        this.clickListener = listener;
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.home_nav_sites_edit_page, this);
        ButterKnife.bind(this);
        // Stays hidden until showSites makes it visible.
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //不希望事件传到下层去，所以目的为空.


            }
        });
    }

    public void showSites(final List<NavSite> sites, final boolean editMode) {
        // A null or empty list returns without touching the mode, the adapter or the visibility.
        if (sites == null || sites.size() == 0) {
            return;
        }

        this.editMode = editMode;
        // A new adapter is made on each call, so change and deletion state from an earlier adapter
        // is dropped.
        gridAdapter = new DragNavSiteGridAdapter(sites, MAX_SITES, this.editMode);
        gridAdapter.setListener(new DragNavSiteGridAdapter.DragNavSiteGridListener() {
            @Override
            public void onDeleteClicked(NavSite deletedNavSite) {
                if (deletedSites == null) {
                    deletedSites = new ArrayList<>();
                }

                deletedSites.add(deletedNavSite);

            }
        });
        mDragGridView.setAdapter(gridAdapter);

        mDragGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The site is read from the list passed to showSites. Returning true consumes the
                // long press, so no ordinary item click follows the drag start.
                if (sites.size() > position) {
                    NavSite lockedNavSite = sites.get(position);//判断无论：远程/本地
                    mDragGridView.startDrag(position, lockedNavSite.isLockedFromRemote());

                }

                return true;
            }
        });
        // A fully transparent selector stops the default press highlight from showing over the
        // grid items.
        mDragGridView.setSelector(new ColorDrawable(0x00000000));


        hideHandler = new HideHandler(this);

        setVisibility(VISIBLE);


        mClosePageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletions are committed before onDone saves the adapter and hides the view.
                commitDeletions();
                onDone();
            }
        });

        refreshViews();
    }

    //编辑完成
    public void onDone() {
        // Saving and the "update" broadcast only happen when the adapter reports a change.
        if (gridAdapter != null && gridAdapter.getDataChanged()) {
            gridAdapter.saveNavSites();

            Intent intent = new Intent();
            intent.putExtra("action", "update");
            intent.setAction("com.veltetor.ACTION_ADD_A_QUICK_LINK");
            LocalBroadcastManager.getInstance(CompatBrowser.getApplication()).sendBroadcast(intent);
        }

        if (hideHandler != null) {
            // Message 0 hides the view after 200 ms.
            hideHandler.sendEmptyMessageDelayed(0, 200);
        }

        // Runs on every done, whether or not anything changed.
        UserGuideManager.getInstance().notifyEditDone();

        if (clickListener != null) {
            clickListener.onDoneClick();
        }
    }


    /**
     * Holds the view through a WeakReference, so a pending hide message does not keep it alive.
     * Once the view is collected, or for any message other than 0, the handler does nothing.
     */
    private static class HideHandler extends Handler {
        WeakReference<View> viewRef;

        HideHandler(View view) {
            viewRef = new WeakReference<View>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            if (viewRef != null && viewRef.get() != null) {
                if (msg.what == 0) {
                    viewRef.get().setVisibility(GONE);
                }
            }
        }
    }


}
