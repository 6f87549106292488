/*
 * Keeps a view's layout height equal to the bottom edge of the window's visible display frame. It
 * re-checks on every global layout pass, so when something covers the lower part of the window,
 * such as the soft keyboard, the view shrinks with it. A static check also reports whether a
 * navigation bar is shown, from a framework resource overridden by a system property.
 */
package com.garneren.lib.scanqr.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.reflect.Method;

public class ScreenLayoutHelper {

    private View contentView;
    private int previousHeight;
    private ViewGroup.LayoutParams layoutParams;

    /**
     * No reference is returned; the listener registered on the view tree observer keeps the helper
     * alive.
     */
    public static void assistView(View content) {
        new ScreenLayoutHelper(content);
    }

    private ScreenLayoutHelper(View content) {
        this.contentView = content;
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustHeight();
            }
        });
        // The view must already have layout params when assistView is called, since they are read
        // once here and changed in place on each update.
        this.layoutParams = contentView.getLayoutParams();
    }

    private void adjustHeight() {
        int newHeight = computeVisibleBottom();
        // requestLayout triggers another global layout pass, so updating only on a change stops an
        // endless loop; previousHeight starts at 0, so the first nonzero result is always applied.
        if (newHeight != previousHeight) {
            layoutParams.height = newHeight;
            contentView.requestLayout();
            previousHeight = newHeight;
        }
    }

    private int computeVisibleBottom() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // The bottom coordinate is returned, not the frame height, so a frame spanning 60 to 1800
        // gives 1800.
        return r.bottom;
    }

    /**
     * 根据资源文件和系统属性判断是否有虚拟按键栏
     *
     * @param context context
     * @return boolean
     */
    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // getIdentifier returns 0 when the resource does not exist, leaving the default false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // A lookup or call failure through this reflection is swallowed below, keeping the
            // resource-based answer.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            //虚拟键优于资源文件
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;
    }
}
