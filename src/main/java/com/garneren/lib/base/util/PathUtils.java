/*
 * Builds paths under the app's internal cache. It needs AppProxy.init first, because getContext is
 * null before that.
 */
package com.garneren.lib.base.util;

import java.io.File;

import com.garneren.lib.base.AppProxy;

public class PathUtils {

    /**
     * The app's cache directory, ending with "/".
     */
    public static String getCacheDir() {
        File dir = AppProxy.getInstance().getContext().getCacheDir();
        return dir.getAbsolutePath() + File.separator;
    }
}
