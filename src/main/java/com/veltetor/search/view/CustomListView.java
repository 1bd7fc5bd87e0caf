package com.veltetor.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 地址栏下的联想列表。
 */
public class CustomListView extends ListView {

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
