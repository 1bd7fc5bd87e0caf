package com.veltetor.starunion.view;

import com.veltetor.R;

/**
 * The home page's search guide: its picture under the search bar.
 */
public class SearchGuideComponent extends SearchGuideView2 {

    public SearchGuideComponent() {
        super(R.drawable.pic_search);
    }
}
