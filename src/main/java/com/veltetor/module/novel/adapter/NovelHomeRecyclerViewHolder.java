package com.veltetor.module.novel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A row of the novel home list: a vertical container that the adapter fills. */
public class NovelHomeRecyclerViewHolder extends RecyclerView.ViewHolder {

    /** Told of a book opened (its page address) and of a tap on one of the list's controls (the view, and its row). */
    public interface NovelHomeListItemClickListener {
        void onHomeBookClick(String url);

        void onHomeListItemClick(View view, Object object);
    }

    final LinearLayout container;

    public NovelHomeRecyclerViewHolder(LinearLayout container) {
        super(container);
        this.container = container;
    }

    /** The row where the reader picks the boys' or the girls' channels. */
    public static class GenderSelectionHolder extends NovelHomeRecyclerViewHolder {
        final TextView boy;
        final TextView girl;

        public GenderSelectionHolder(LinearLayout container, TextView boy, TextView girl) {
            super(container);
            this.boy = boy;
            this.girl = girl;
        }

        public void selectBoy() {
            boy.setSelected(true);
            girl.setSelected(false);
        }

        public void selectGirl() {
            boy.setSelected(false);
            girl.setSelected(true);
        }
    }
}
