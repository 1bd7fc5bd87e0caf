/*
 * Backs a draggable grid of navigation sites in an edit screen. It holds the site list, gives each
 * site a stable id, and draws each cell's title, icon and delete button. It also applies drag and
 * delete actions to the list. The drag side uses reorderItems to move an item and recordDropItems
 * to renumber the index fields of the sites between the two positions, and saveNavSites converts
 * and persists the list and broadcasts an update. Deletes and drops set dataChanged, which callers
 * read through getDataChanged. Icons come from the image cache, from a remote load, or from a
 * letter tile built from the title.
 */
package com.veltetor.homepages.navsiteutils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltetor.R;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.structure.Callback;
import com.veltetor.base.util.HtmlTextUtil;
import com.veltetor.base.util.ImageLoader;
import com.veltetor.base.widget.TextDrawable;
import com.veltetor.commwebsite.CommWebsite;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.homepages.NavSiteConverter;
import com.veltetor.homepages.model.NavSite;
import com.veltetor.utils.BrowserApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DragNavSiteGridAdapter extends BaseAdapter implements DragGridAdapterInterface {
    /**
     * Returned by getItemId when a position is out of range or has no assigned id.
     */
    private static final int INVALID_ID = -1;
    private ArrayList<NavSite> navSites = new ArrayList<>();
    /**
     * Ids keyed by the NavSite objects themselves; assigned in addItems and not removed on delete,
     * so a site keeps its id while it is reordered.
     */
    private HashMap<NavSite, Integer> siteIds = new HashMap<>();
    private int columnCount = 6;
    /**
     * Next id to hand out, starting at 0 and growing by one per added site.
     */
    private int nextId = 0;
    private boolean nightMode;
    private boolean dataChanged;
    private DragNavSiteGridListener listener;

    public DragNavSiteGridAdapter(List<NavSite> items, int columnCount, boolean isNight) {
        this.columnCount = columnCount;
        nightMode = isNight;
        addItems(items);
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public int getCount() {
        return navSites == null ? 0 : navSites.size();
    }

    @Override
    public final long getItemId(int position) {
        long id = INVALID_ID;
        // The bound uses siteIds.size(), not the list size; deleted sites stay in siteIds, so a
        // position past the list end reaches getItem, gets null, and yields INVALID_ID.
        if (position < 0 || siteIds == null || position >= siteIds.size()) {
            return id;
        }

        NavSite object = (NavSite) getItem(position);
        if (object != null) {
            Integer value = siteIds.get(object);
            if (value != null) {
                id = value;
            }
        }
        return id;
    }

    @Override
    public NavSite getNavSite(int position) {
        return navSites != null && position >= 0 && position < navSites.size() ? navSites.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DragNavSiteViewHolder holder;
        if (convertView == null) {
            // Inflated from the application context with no parent.
            convertView = LayoutInflater.from(CompatBrowser.getApplication()).inflate(R.layout.home_drag_item_grid, null);
            holder = new DragNavSiteViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DragNavSiteViewHolder) convertView.getTag();
        }

        NavSite navSite = (NavSite) getItem(position);
        if (navSite != null) {
            // The formatted title is preferred; if formatting gives an empty string, the raw title
            // is rendered as HTML instead.
            String title = HtmlTextUtil.formatTitle(navSite.title);

            if (TextUtils.isEmpty(title)) {
                holder.titleText.setText(Html.fromHtml(navSite.title));
            } else {
                holder.titleText.setText(Html.fromHtml(title));
            }

            if (nightMode) {
                holder.titleText.setTextColor(CompatBrowser.getApplication().getResources().getColor(R.color.wbs_recommend_text_color_night));
                holder.removeImg.setImageResource(R.drawable.navsite_edit_delete_night);
            } else {
                holder.titleText.setTextColor(CompatBrowser.getApplication().getResources().getColor(R.color.wbs_recommend_text_color));
                holder.removeImg.setImageResource(R.drawable.navsite_edit_delete);
            }

            // isDelAbled 0 hides the delete button; any other value shows it.
            if (navSite.isDelAbled == 0) {
                holder.removeImg.setVisibility(View.GONE);
            } else {
                holder.removeImg.setVisibility(View.VISIBLE);
            }

            loadIcon(holder.image, navSite.iconUrl, navSite.title);
        }

        // For a null site bindDeleteButton returns without setting a listener.
        bindDeleteButton(holder.removeImg, navSite);
        return convertView;
    }

    @Override
    public boolean isLockedNavSiteWhenDrop(int position) {
        // Out-of-range positions report false; otherwise the site's remote lock flag decides.
        if (position >= 0 && navSites != null && navSites.size() > position) {
            return navSites.get(position).isLockedFromRemote();
        } else {
            return false;
        }
    }

    @Override
    public void recordDropItems(int oldPos, int newPos) {
        // Negative positions and drops onto the same position change nothing.
        if (oldPos < 0 || newPos < 0 || oldPos == newPos || navSites == null) {
            return;
        }
        List<NavSite> navSite = new ArrayList<>();
        // subList is a view over navSites, so index changes in updateDropIndexes land on the
        // stored sites. Example: oldPos 2 and newPos 5 cover positions 2..5 with a right shift,
        // and oldPos 5 and newPos 2 cover the same range with a left shift. An out-of-range
        // position leaves the list empty, and updateDropIndexes then returns.
        if (navSites.size() > oldPos && navSites.size() > newPos) {
            if (oldPos < newPos) {
                navSite = navSites.subList(oldPos, newPos + 1);
            } else {
                navSite = navSites.subList(newPos, oldPos + 1);
            }
        }
        updateDropIndexes(navSite, oldPos > newPos);
    }

    @Override
    public void reorderItems(int originalPosition, int newPosition) {
        // Targets at or past the end are ignored; DragListUtils.reorder does the move.
        if (newPosition < getCount()) {
            DragListUtils.reorder(navSites, originalPosition, newPosition);
            notifyDataSetChanged();
        }
    }

    private void addItems(List<NavSite> items) {
        // Ids are given in list order before the sites are appended.
        assignIds(items);
        if (navSites != null) {
            navSites.addAll(items);
        }
    }

    @Override
    public NavSite getItem(int position) {
        // Returns null for positions at or past the end.
        return navSites != null && navSites.size() > position ? navSites.get(position) : null;
    }

    private void assignId(NavSite object) {
        if (siteIds != null) {
            siteIds.put(object, nextId++);
        }
    }

    private void assignIds(List<NavSite> objects) {
        if (objects == null) {
            return;
        }
        for (NavSite object : objects) {
            assignId(object);
        }
    }

    public void saveNavSites() {
        if (navSites == null || navSites.size() == 0) {
            return;
        }
        // The whole list, index fields included, is converted and saved through NavSiteManager; an
        // empty list returns before saving.
        List<CommWebsite> list = NavSiteConverter.toCommWebsites(navSites);
        NavSiteManager.getInstance().saveCommWebsites(list);

        Intent intent = new Intent();
        // A local broadcast with action extra "update" tells receivers of this action that the
        // quick links changed.
        intent.putExtra("action", "update");
        intent.setAction("com.veltetor.ACTION_ADD_A_QUICK_LINK");
        LocalBroadcastManager.getInstance(CompatBrowser.getApplication()).sendBroadcast(intent);
    }

    private void updateDropIndexes(List<NavSite> dropItems, boolean isLeftShift) {
        if (dropItems == null || dropItems.size() == 0) {
            return;
        }
        dataChanged = true;
        // The range always has at least two sites, because equal positions return earlier, so
        // get(1) and size()-2 are valid. Left shift: the first site takes its neighbour's index
        // and the rest grow by one, so indexes 2,3,4,5 become 3,4,5,6. Right shift: the last site
        // takes the index before it and the rest drop by one, so 2,3,4,5 become 1,2,3,4.
        if (isLeftShift) {
            dropItems.get(0).index = dropItems.get(1).index;
            for (int i = 1; i < dropItems.size(); i++) {
                dropItems.get(i).index++;
            }
        } else {
            dropItems.get(dropItems.size() - 1).index = dropItems.get(dropItems.size() - 2).index;
            for (int i = 0; i < dropItems.size() - 1; i++) {
                dropItems.get(i).index--;
            }
        }

        for (NavSite site : navSites) {
            for (NavSite dropItem : dropItems) {
                if (dropItem == null) {
                    continue;
                }
                // Every non-null site in the dropped range is flagged movedByUser = 1.
                dropItem.movedByUser = 1;
                if (!TextUtils.isEmpty(site.id) ? TextUtils.equals(site.id, dropItem.id) : TextUtils.equals(site.title, dropItem.title)) {
                    site = dropItem;
                }
            }
        }
        notifyDataSetChanged();

        StatisticsReporter2.onEvent(new String[]{"recommendpic_move"});
    }

    private void bindDeleteButton(ImageView view, final NavSite site) {
        if (view == null || site == null) return;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the data changed and informs the listener before the site is removed by
                // equality and the grid redraws.
                dataChanged = true;
                if (listener != null) {
                    listener.onDeleteClicked(site);
                }
                navSites.remove(site);
                notifyDataSetChanged();

                StatisticsReporter2.onEvent(new String[]{"recommendpic_deleate"});
                // Reports the jump url and type, or empty strings when the site has no jumpBean.
                StatisticsReporter.onPropEvent(PropEvent.ofEventId("delete").type("hotsite").presentLink(site.jumpBean != null ? site.jumpBean.url : "")
                        .requestType(site.jumpBean != null ? site.jumpBean.type + "" : ""));
            }
        });
    }

    private void loadIcon(final ImageView view, final String iconUrl, String title) {
        if (view == null) {
            return;
        }

        // An empty url or the literal "default.png" means no remote icon. A rounded tile with the
        // upper-cased first character of the formatted title is drawn, or the default image when
        // that title is empty.
        if (TextUtils.isEmpty(iconUrl) || iconUrl.equals("default.png")) {
            String str = HtmlTextUtil.formatTitle(title);

            if (TextUtils.isEmpty(str)) {
                view.setImageResource(R.drawable.hot_navsite_default_img);
            } else {
                view.setImageDrawable(TextDrawable.builder().beginConfig()
                        .useFont(Typeface.DEFAULT)
                        .fontSize(CompatBrowser.getApplication().getResources().getDimensionPixelSize(R.dimen.F013))
                        .bold()
                        .toUpperCase()
                        .endConfig().buildRoundRect(String.valueOf(str.charAt(0)), ContextCompat.getColor(CompatBrowser.getApplication(), R.color.nav_site_defalut_grid_item_color),
                                CompatBrowser.getApplication().getResources().getDimensionPixelSize(R.dimen.nav_site_icon_radius)));
            }
            return;
        }

        // A bitmap already cached under the "navsite" group is used at once; otherwise a remote
        // load starts.
        Bitmap icon = ImageLoader.getInstance(CompatBrowser.getApplication()).getCachedBitmap(CompatBrowser.getApplication(), "navsite", iconUrl);
        if (icon != null) {
            view.setImageBitmap(icon);
            return;
        }
        loadRemoteIcon(view, iconUrl);
    }


    private void loadRemoteIcon(final ImageView view, final String iconUrl) {
        if (view == null) {
            return;
        }
        // rect_corner2_bg shows while the image loads.
        ImageLoader.getInstance(CompatBrowser.getApplication()).loadImage(iconUrl, view, R.drawable.rect_corner2_bg, new Callback() {

            @Override
            public void onError() {
                // On failure the default icon replaces the placeholder, except for
                // BrowserApi.navSiteIconUrl, where the placeholder stays.
                if (!TextUtils.equals(iconUrl, BrowserApi.navSiteIconUrl)) {
                    //失败显示默认icon
                    view.setImageResource(R.drawable.hot_navsite_default_img);
                }
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    public boolean getDataChanged() {
        return dataChanged;
    }

    public void setListener(DragNavSiteGridListener listener) {
        this.listener = listener;
    }

    @Override
    public final boolean hasStableIds() {
        // Ids come from siteIds, where each site object keeps the one number assigned when it was
        // added.
        return true;
    }

    public interface DragNavSiteGridListener {
        void onDeleteClicked(NavSite mSite);
    }

    /**
     * Holds the three cell views bound by ButterKnife; stored as the view tag so getView can reuse
     * it with recycled views.
     */
    static class DragNavSiteViewHolder {
        @BindView(R.id.nav_site_img)
        ImageView image;

        @BindView(R.id.nav_site_title)
        TextView titleText;

        @BindView(R.id.nav_site_remove_btn)
        ImageView removeImg;

        DragNavSiteViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
