/*
 * Display settings for the card view: a title, null until it is set, and a column count of 3 that
 * has no setter.
 */
package com.garneren.lib.ecardbag.out;

/**
 * 视图配置
 */
public class ViewConfig {
    private String viewTitle;      //电子卡包标题
    private int columns = 3;        //电子卡包列数

    public int getColumns() {
        return columns;
    }

    public String getViewTitle() {
        return viewTitle;
    }

    public void setViewTitle(String viewTitle) {
        this.viewTitle = viewTitle;
    }
}
