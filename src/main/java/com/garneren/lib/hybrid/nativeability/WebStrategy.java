/*
 * Serializable settings for opening one web page, so it can travel in an Intent extra; each setter
 * returns this, so calls chain, e.g. new WebStrategy().setUrl(u).setTitle(t).
 */
package com.garneren.lib.hybrid.nativeability;

import java.io.Serializable;

/**
 * 打开一个网页的方式：地址、标题与显示模式。
 * displayMode 1 shows the native title bar (the default), 0 hides it.
 */
public class WebStrategy implements Serializable {

    public String url;

    public String title;

    public int displayMode = 1;

    public WebStrategy setUrl(String url) {
        this.url = url;
        return this;
    }

    public WebStrategy setTitle(String title) {
        this.title = title;
        return this;
    }

    public WebStrategy setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        return this;
    }
}
