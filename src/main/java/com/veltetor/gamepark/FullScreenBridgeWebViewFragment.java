package com.veltetor.gamepark;

import android.os.Bundle;
import android.view.View;

/**
 * 全屏模式的H5页面：没有标题栏，返回按钮按backStyle显示在左上角、右上角或不显示
 */
public class FullScreenBridgeWebViewFragment extends BridgeWebViewFragment {

    private int backStyle = BridgeWebViewActivity.STYLE_BACK_NONE;

    public static FullScreenBridgeWebViewFragment newInstance(String url, String title, int backStyle) {
        Bundle args = new Bundle();
        // The first three keys are the ones BridgeWebViewFragment reads.
        args.putString("key_url", url);
        args.putString("h5live_title", title);
        args.putInt("key_has_titlebar", BridgeWebViewActivity.TITLEBAR_HIDE);
        args.putInt(BridgeWebViewActivity.KEY_BACKSTYLE, backStyle);
        FullScreenBridgeWebViewFragment fragment = new FullScreenBridgeWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void applyArguments(Bundle bundle) {
        backStyle = bundle.getInt(BridgeWebViewActivity.KEY_BACKSTYLE, BridgeWebViewActivity.STYLE_BACK_NONE);
    }

    @Override
    protected void updateTitleVisibility() {
        super.updateTitleVisibility();
        mFullscreenLeftBack.setVisibility(backStyle == BridgeWebViewActivity.STYLE_BACK_LEFT ? View.VISIBLE : View.GONE);
        mFullscreenRigthBack.setVisibility(backStyle == BridgeWebViewActivity.STYLE_BACK_RIGHT ? View.VISIBLE : View.GONE);
    }
}
