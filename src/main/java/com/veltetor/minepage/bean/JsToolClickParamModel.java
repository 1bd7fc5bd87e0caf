package com.veltetor.minepage.bean;

/**
 * 我的页面点击工具时传来的参数：toolType 是工具的编号。
 */
public class JsToolClickParamModel {
    public String toolType;
}
