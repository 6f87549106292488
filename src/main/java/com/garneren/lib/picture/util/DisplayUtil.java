package com.garneren.lib.picture.util;

import android.content.Context;

public class DisplayUtil {

    /**
     * The height of the system status bar; defaultHeight when the system doesn't tell it.
     */
    public static int getStatusBarHeight(Context context, int defaultHeight) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : defaultHeight;
    }
}
