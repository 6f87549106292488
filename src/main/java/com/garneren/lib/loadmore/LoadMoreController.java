/*
 * Drives a load-more footer through four states: setState records one, and applyTo shows the
 * matching view through a ViewController and hides the other two, while STATE_NONE hides all
 * three. Subclasses supply the footer layout and the ids of its loading, fail and end views; an
 * end id of 0 means the footer has no end view.
 */
package com.garneren.lib.loadmore;

import com.garneren.lib.adapter.base.ViewController;

public abstract class LoadMoreController {
    /**
     * setState accepts any int; a value outside the four constants makes applyTo change no view.
     */
    private int state = STATE_NONE;
    private boolean endEnabled = false;

    // 正在加载
    public static final int STATE_LOADING = 2;
    // 加载失败
    public static final int STATE_FAIL = 3;
    // 静止
    public static final int STATE_NONE = 1;
    // 加载end
    public static final int STATE_END = 4;

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void applyTo(ViewController controller) {
        // Every case sets all three views, so whatever the previous state showed is hidden.
        switch (state) {
            case STATE_NONE:
                setLoadingVisible(controller, false);
                setFailVisible(controller, false);
                setEndVisible(controller, false);
                break;
            case STATE_LOADING:
                setLoadingVisible(controller, true);
                setFailVisible(controller, false);
                setEndVisible(controller, false);
                break;
            case STATE_FAIL:
                setLoadingVisible(controller, false);
                setFailVisible(controller, true);
                setEndVisible(controller, false);
                break;
            case STATE_END:
                setLoadingVisible(controller, false);
                setFailVisible(controller, false);
                setEndVisible(controller, true);
                break;

        }
    }

    private void setLoadingVisible(ViewController viewController, boolean visible) {
        viewController.setVisible(getLoadingViewId(), visible);
    }

    private void setFailVisible(ViewController viewController, boolean visible) {
        viewController.setVisible(getFailViewId(), visible);

    }

    private void setEndVisible(ViewController viewController, boolean visible) {
        int endViewId = getEndViewId();
        // An id of 0 marks a footer without an end view, so it is skipped.
        if (endViewId != 0){
            viewController.setVisible(endViewId, visible);
        }
    }

    /**
     * 设置是否启动end布局
     */
    public final void setEndEnabled(boolean endEnabled) {
        this.endEnabled = endEnabled;
    }

    /**
     * 没有end布局时返回true,否则返回设置的值
     */
    public final boolean shouldShowEnd(){
        // With no end view this returns true whatever setEndEnabled set; with one, it returns the
        // flag, which stays false until it is set.
        if (getEndViewId() == 0){
            return true;
        }
        return endEnabled;
    }

    protected abstract int getLoadingViewId();

    protected abstract int getFailViewId();

    /**
     * end的资源id,不需要end的子类返回0即可
     */
    protected abstract int getEndViewId();

    public abstract int getLayoutId();
}
