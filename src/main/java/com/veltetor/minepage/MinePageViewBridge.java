/*
 * Passes tool clicks and status refreshes from the JS bridge to the presenter, but only while the
 * presenter reports its webview as valid. The constructor rejects a null presenter, so neither
 * method needs to check it.
 */
package com.veltetor.minepage;

import android.text.TextUtils;

import com.veltetor.jsbridge.BaseBridgeWebViewFragment;
import com.veltetor.jsbridge.FragmentBridgeHandler;
import com.veltetor.minepage.bean.JsToolClickParamModel;

public class MinePageViewBridge extends FragmentBridgeHandler {
    private MinePagePresenter presenter;

    public MinePageViewBridge(BaseBridgeWebViewFragment bridgeWebViewFragment, MinePagePresenter presenter) {
        super(bridgeWebViewFragment);
        // Failing here is what lets the other methods call the presenter without a null check.
        if (presenter == null) {
            throw new IllegalArgumentException("Invalid MinePageViewBridge param");
        }
        this.presenter = presenter;
    }

    public void onToolClick(JsToolClickParamModel jsToolClickParamModel) {
        // The model and toolType are checked again here, so callers other than the bridge handler
        // are guarded too.
        if (jsToolClickParamModel != null && !TextUtils.isEmpty(jsToolClickParamModel.toolType) && presenter.isWebviewValid()) {
            presenter.clickTool(jsToolClickParamModel);
        }
    }

    public void refreshMenuToolsStatus() {
        if (presenter.isWebviewValid()) {
            presenter.onGetMenuToolsStatus();
        }
    }
}
