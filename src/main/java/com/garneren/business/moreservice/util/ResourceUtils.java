package com.garneren.business.moreservice.util;

import android.content.Context;
import android.text.TextUtils;

public class ResourceUtils {

    /**
     * @return the id of the app's drawable with that name, or null when there is none (the name is
     * then a URL)
     */
    public static Integer getDrawableId(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : id;
    }
}
