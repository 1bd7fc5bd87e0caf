package com.veltetor.minepage;

import com.veltetor.minepage.bean.JsToolClickParamModel;

/**
 * 我的页面：桥接调用交给页面处理。
 */
public interface MinePagePresenter {
    boolean isWebviewValid();

    void onGetMenuToolsStatus();

    void clickTool(JsToolClickParamModel paramModel);
}
