/*
 * Loads a typeface from the app's assets and keeps it through a weak reference, so repeat calls
 * reuse it until the garbage collector reclaims it.
 */
package com.garneren.business.ewallet.common.util;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.ref.WeakReference;

public class FontUtil {

    static private WeakReference<Typeface> cachedTypeface;

    public static Typeface createTypeface(Context context, String assets) {
        // A typeface still held is returned without reading assets; after it has been reclaimed,
        // the next call loads the given asset again.
        if (cachedTypeface != null && cachedTypeface.get() != null) {
            return cachedTypeface.get();
        }
        Typeface typeface;
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), assets);
            cachedTypeface = new WeakReference<Typeface>(typeface);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return cachedTypeface.get();
    }

    public static Typeface getDinTypeface(Context context) {
        return createTypeface(context, "fonts/DIN-Medium.otf");
    }
}
