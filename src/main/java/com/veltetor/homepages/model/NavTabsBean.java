package com.veltetor.homepages.model;

import com.veltetor.base.model.INoProGuard;
import com.veltetor.bottomnav.model.BottomBarModel;
import com.veltetor.uimatrix.ColorMartrixManager;

/**
 * 首页配置接口里的底部导航栏和页面色彩矩阵。
 */
public class NavTabsBean implements INoProGuard {

    public BottomBarModel bottombar;

    public ColorMartrixManager.MatrixBean matrixBean;
}
