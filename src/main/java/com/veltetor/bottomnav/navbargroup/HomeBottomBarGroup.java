/*
 * Builds one bottom-bar tab view per item from BottomBarManager.getBottomItems(), shows them in a
 * RippleView, and sends clicks to an ITabClickListener while reporting statistics events. The
 * constructor runs init to fill tabViews, and showBarGroup must then add those views to the root.
 * refreshBarGroup rebuilds the list and tells the listener which tab is current, keeping the
 * earlier selection when its id still exists. tabViews, nightMode and attachedToWindow are shared
 * state that init, showBarGroup and the click handler all rely on.
 */
package com.veltetor.bottomnav.navbargroup;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veltetor.Browser;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.CollectionUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.widget.RippleView;
import com.veltetor.bottomnav.BottomBarManager;
import com.veltetor.bottomnav.BottomNavBarItemView;
import com.veltetor.bottomnav.BottomNavTab;
import com.veltetor.bottomnav.model.BottomBarModel;

import java.util.ArrayList;
import java.util.List;

public class HomeBottomBarGroup implements INavBarGroup , View.OnClickListener{
    private static final String TAG = "HomeBottomBarGroup";

    private Context context;
    /**
     * Rebuilt from scratch by each successful init call, in the same order as the manager's item
     * list, so index 0 is the first tab shown; getTabViews hands out this same list.
     */
    private List<BaseBottomBarItemView> tabViews = new ArrayList<>(5);
    private RippleView rippleView;
    /**
     * Set only by the attach listener that init puts on the last item view it builds, so it
     * follows that single view; isActive and refreshBarGroup read it.
     */
    private boolean attachedToWindow;
    /**
     * Kept so that showBarGroup can apply it to the fresh views that each init call creates.
     */
    private boolean nightMode;
    private LinearLayout.LayoutParams tabLayoutParams;

    /**
     * 标签页点击、更换事件监听
     */
    private ITabClickListener tabClickListener;

    public HomeBottomBarGroup(Context context, RippleView bottomBarGroup, LinearLayout.LayoutParams tabLayoutParams, ITabClickListener tabClickListener, boolean nightMode) {
        this.context = context;
        this.rippleView = bottomBarGroup;
        this.tabLayoutParams = tabLayoutParams;
        this.tabClickListener = tabClickListener;
        this.nightMode = nightMode;
        init(context,tabLayoutParams);
    }

    /**
     * 通过id查找当前选中的tab
     */
    private BottomNavTab findViewHolderById(int id) {
        if (CollectionUtils.isEmpty(tabViews)) {
            return null;
        }

        // Keeps the first tab whose id matches; null when there is no match or the list is empty.
        BottomNavTab holder = null;
        for (BaseBottomBarItemView view : tabViews) {
            if (view != null && view.getViewHolder() != null && view.getViewHolder().id == id) {
                holder = view.getViewHolder();
                break;
            }
        }
        LogUtil.d(TAG, "findSelectedTab: " + (holder != null ? holder.id : null));
        return holder;
    }

    /**
     * find selected tab's id
     * @return selected tab's id, return -1 when invalid
     */
    private int findSelectedTabId() {
        // -1 doubles as "nothing selected"; refreshBarGroup passes it on, and unless a tab really
        // has id -1 the later lookup returns null.
        int id = -1;
        if (CollectionUtils.isEmpty(tabViews)) {
            return  id;
        }

        for (BaseBottomBarItemView view : tabViews) {
            if (view != null && view.getViewHolder() != null && view.getViewHolder().selected) {
                id = view.getViewHolder().id;
                break;
            }
        }
        LogUtil.d(TAG, "findSelectedTabId: " + id);
        return id;
    }

    public void selectTab(int selectId) {
        // Every view receives the id and decides for itself whether it is the selected one.
        for (BaseBottomBarItemView view : tabViews) {
            view.onTabSelected(selectId);
        }
    }

    public BaseBottomBarItemView getSpecialTab() {
        // Lookup by id 11; null when no tab has that id.
        return getTabViewById(11);
    }

    public void refreshBarGroup() {
        // Read before init, because init clears tabViews and builds new holders whose selected
        // flags are set afresh.
        int id = findSelectedTabId();
        // When the manager has no items, init returns false and nothing here changes.
        if (init(context,tabLayoutParams)) {
            // This flag is read before showBarGroup adds the new views, so it still reflects the
            // views that init replaced.
            if (rippleView != null && attachedToWindow) {
                showBarGroup(rippleView);
                BottomNavTab holder = findViewHolderById(id);
                if (holder == null) {
                    // init returns true only after adding one view per item of a non-empty list,
                    // so index 0 exists here.
                    holder = tabViews.get(0).getViewHolder();
                }
                if (tabClickListener != null && holder != null) {
                    tabClickListener.onTabUpdateListener(holder);
                }
            }
        }
    }

    @Override
    public boolean init(Context context, LinearLayout.LayoutParams tabLayoutParams) {
        //从全局数据中拿到BottomBar数据
        List<BottomBarModel.BottomItemData> bottomItemDataList = BottomBarManager.getBottomItems();
        // Returning early on null or empty data leaves the previous tabViews in place.
        if (bottomItemDataList == null || bottomItemDataList.isEmpty()) {
            return false;
        }

        // This only drops the references; the old views stay in the RippleView until showBarGroup
        // calls removeAllViews.
        tabViews.clear();

        //循环布局数据类生成对应的view ， 然后储存view
        RelativeLayout view = null;
        for (BottomBarModel.BottomItemData data : bottomItemDataList) {

            /** 批量生成 底部bar tab取照片。图标信息**/
            BottomNavBarItemView itemView = new BottomNavBarItemView(context);
            itemView.setLayoutParams(tabLayoutParams);

            BottomNavTab holder = BottomNavTab.from(data);
            itemView.setViewHolder(holder);

            // tab id 2 starts out selected and visible
            if (holder.id == 2) {
               holder.selected = true;
               holder.visible = true;
            }

            itemView.setOnClickListener(this);
            tabViews.add(itemView);

            // After the loop this holds only the last view built, so the attach listener below
            // goes on that one view.
            view = itemView;
        }



        if (view != null) {
            //添加窗口监听器
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    attachedToWindow = true;
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    attachedToWindow = false;
                }
            });
        }

        // The refresh is posted through Browser.runOnMainThread and reads tabViews when it runs,
        // so it uses whatever list is current at that moment.
        Browser.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                //刷新脚本图标
                if (!CollectionUtils.isEmpty(tabViews)) {
                    for (BaseBottomBarItemView view : tabViews) {
                        if(view != null && view instanceof BottomNavBarItemView) {
                            BottomNavBarItemView needUpdatedView = (BottomNavBarItemView) view;
                            needUpdatedView.refreshScriptIcon();
                        }
                    }
                }
            }
        });

        return true;
    }

    @Override
    public boolean isActive() {
        return attachedToWindow;
    }

    @Override
    public void onClick(View v) {
        if (tabClickListener != null) {
            if (v != null) {
                // The ripple centre is the view's middle in its parent's coordinates: for example,
                // left 200 and width 100 give x 250, and top 0 and height 56 give y 28.
                int radiusX = v.getLeft() + v.getWidth() / 2;
                int radiusY = v.getTop() + v.getHeight() / 2;
                tabClickListener.onClickEventForRippleAnim(radiusX, radiusY);
            }
        }

        // Only BottomNavBarItemView instances carry a holder; any other view gets just the ripple
        // callback.
        if (v instanceof BottomNavBarItemView) {
            BottomNavBarItemView view = (BottomNavBarItemView) v;
            //获取到view中保存的保存数据类，即是自定义bot
            BottomNavTab holder = view.getViewHolder();

            if (holder != null) {
                if (tabClickListener != null) {
                    tabClickListener.onTabClickListener(holder);
                }

                if(view.getScriptViewVisible()) {
                    view.onScriptClicked();
                }


                //底部node 标签页按钮，点击后数据统计
                StatisticsReporter2.onEvent(new String[]{});
                // For ids 3, 6, 13, 8, 9 and 10, a second event is sent, but only when the item
                // has a non-empty url.
                switch (holder.id) {
                    case 3:
                    case 6:
                    case 13:
                    case 8:
                    case 9:
                    case 10:
                        if (holder.itemData != null && !TextUtils.isEmpty(holder.itemData.url)) {
                            StatisticsReporter2.onEvent(new String[]{});
                        }
                        break;
                    default:
                        break;
                }
                PropEvent propEvent = PropEvent.ofEventId("click")
                        .type("")
                        .pageName("homepage")
                        .position("tab" + holder.id);
                BottomBarModel.BottomItemData itemData = holder.itemData;
                // The item text is passed as picId and jumpType as a string (for example, 1
                // becomes "1"); both fall back to "" when itemData is null.
                StatisticsReporter.report(propEvent.picId(itemData != null?itemData.text :"")
                        .requestType(holder.itemData != null?("" + holder.itemData.jumpType):""));
            }
        }
    }

    @Override
    public void setNightMode(boolean nightMode) {
        // Also stored, so that showBarGroup applies it again to views that a later init creates.
        this.nightMode = nightMode;
        for(BaseBottomBarItemView view : tabViews) {
            view.setNightMode(nightMode);
        }
    }

    @Override
    public void showBarGroup(RippleView rootView) {
        // Clearing first stops repeated calls from stacking old and new tabs in the root.
        rootView.removeAllViews();

        for(BaseBottomBarItemView view : tabViews) {
            view.setNightMode(nightMode);
            addTabView(rootView, view);
        }

    }

    private void addTabView(RippleView rootView, BaseBottomBarItemView view) {
        if (rootView == null || view == null) {
            return;
        }

        rootView.addView(view);
        // Lets this view's children draw outside its bounds.
        view.setClipChildren(false);
    }

    public int getFirstTabId() {
        if (tabViews == null || tabViews.isEmpty()) {
            return -1;
        }

        // Returns -1 when the list is empty or the first view has no holder.
        BaseBottomBarItemView view = tabViews.get(0);
        if (view != null && view.getViewHolder() != null) {
            return view.getViewHolder().id;
        }
        return -1;
    }

    public BaseBottomBarItemView getTabViewById(int id) {

        BaseBottomBarItemView findView = null;
        // There is no break, so when ids repeat the last matching view wins, unlike
        // findViewHolderById, which keeps the first; list entries are not null-checked here.
        for(BaseBottomBarItemView view : tabViews) {
            if (view.getViewHolder() != null) {
                if (id == view.getViewHolder().id) {

                    findView = view;
                }
            }
        }
        return findView;
    }

    public List<BaseBottomBarItemView> getTabViews() {
        return tabViews;
    }

    @Nullable
    public View getMenuTab() {
        // Same id-12 lookup that setMenuHintVisible uses; null when no tab has that id.
        return getTabViewById(12);
    }

    public void setMenuHintVisible(boolean visible) {
        BaseBottomBarItemView menuTab = getTabViewById(12);
        if (menuTab != null) {
            menuTab.setMenuHintShow(visible);
        }
    }
}
