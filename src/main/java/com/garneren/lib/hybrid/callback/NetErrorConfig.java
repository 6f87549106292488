/*
 * Immutable holder of the retry text, empty-page tips and icon value fixed at construction; with
 * no setters, a change needs a new instance.
 */
package com.garneren.lib.hybrid.callback;

/**
 * 无网络页的文案与图标，NoNetActivity 用它替换布局里的默认值。
 */
public class NetErrorConfig {

    private final String retryText;
    private final String emptyTips;
    private final int emptyIcon;

    public NetErrorConfig(String retryText, String emptyTips, int emptyIcon) {
        this.retryText = retryText;
        this.emptyTips = emptyTips;
        this.emptyIcon = emptyIcon;
    }

    public String getRetryText() {
        return retryText;
    }

    public String getEmptyTips() {
        return emptyTips;
    }

    public int getEmptyIcon() {
        return emptyIcon;
    }
}
