package com.veltetor.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 地址输入页的根布局，输入页量它的高度来判断软键盘是否弹出。
 */
public class UrlEnterRelativeLayout extends RelativeLayout {

    public UrlEnterRelativeLayout(Context context) {
        super(context);
    }

    public UrlEnterRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
