// Stand-in for the Overview library's OverviewAdapter (com.wirelesspienetwork.overview.model), which
// no registry serves: makes and binds the cards that Overview shows, one per item.
package com.wirelesspienetwork.overview.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class OverviewAdapter<VH extends OverviewAdapter.ViewHolder> {
    private Runnable observer;

    public abstract int getItemCount();

    public abstract VH onCreateViewHolder(Context context, ViewGroup parent);

    public abstract void onBindViewHolder(VH holder, int position);

    /** The items changed: the Overview showing them makes its cards again. */
    public void notifyDataSetChanged() {
        if (observer != null) {
            observer.run();
        }
    }

    public void setObserver(Runnable observer) {
        this.observer = observer;
    }

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
