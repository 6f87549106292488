/*
 * Tracks the soft keyboard by watching layout passes of the Activity's content view. The
 * constructor registers the listener right away. On each global layout it measures how far the
 * visible window frame ends above the bottom of the screen and treats that gap as the keyboard
 * height. A flag turns raw heights into shown, hidden and height-changed events. unregister must
 * be called to stop listening.
 */
package com.garneren.lib.hybrid.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

/**
 * Description: 监听键盘显隐状态和键盘高度
 */
public class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private Context mContext;
    private Window window;
    private View contentView;

    private KeyboardHeightCallback callback;
    private boolean keyboardVisible = false;

    /**
     * The context must be an Activity, or the cast throws ClassCastException; registration
     * silently does nothing if the window, decor or content view is missing.
     */
    public KeyboardHeightListener(Context context) {
        this.mContext = context;
        window = ((Activity) mContext).getWindow();
        if (window == null) return;
        View decor = window.getDecorView();
        if (decor == null) return;
        contentView = decor.findViewById(android.R.id.content);
        if (contentView == null) return;
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }


    @Override
    public void onGlobalLayout() {
        // With no callback set, layouts are ignored and the visible flag is not updated.
        if (callback == null || contentView == null) return;
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        // Example: screen height 2000 and visible bottom 1200 give a keyboard height of 800.
        int hiddenHeight = screenHeight - r.bottom;

        // Zero or less means no keyboard, and hidden is reported only on the visible-to-hidden
        // transition.
        if (hiddenHeight <= 0) {
            // 隐藏键盘
            if (keyboardVisible) {
                keyboardVisible = false;
                callback.onKeyboardHidden();
            }
        } else {
            // 显示键盘
            if (hiddenHeight > 0) {
                // While it stays visible, every layout pass reports the height, even when it has
                // not changed.
                if (keyboardVisible) {
                    callback.onKeyboardHeightChanged(hiddenHeight);
                } else {
                    keyboardVisible = true;
                    callback.onKeyboardShown(hiddenHeight);
                }
            }
        }

    }

    public void unregister() {
        if (contentView == null) return;
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    public void setCallback(KeyboardHeightCallback callback) {
        this.callback = callback;
    }

    public interface KeyboardHeightCallback {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden();

        void onKeyboardHeightChanged(int keyboardHeight);
    }
}
