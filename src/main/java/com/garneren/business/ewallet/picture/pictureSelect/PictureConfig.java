/*
 * Lazily created singleton for picture-selection settings; only the camera flag and the selection
 * limit can be read, and a limit counts as enabled only when above zero.
 */
package com.garneren.business.ewallet.picture.pictureSelect;

import java.io.Serializable;

public class PictureConfig implements Serializable {

    public static final String TAG = "ʼ";
    private boolean enablePreview = true;
    private boolean isFullScreen = false;
    /**
     * Static, so it is shared by the class rather than held by the singleton instance like the
     * other fields.
     */
    private static int maxSelectable = -1;
    private boolean isShowCamera;

    /**
     * The JVM initializes this holder class once, on the first getInstance call, which creates the
     * instance at that point.
     */
    private static class SingletonHolder {
        private static final PictureConfig instance = new PictureConfig();
    }

    private PictureConfig() {
    }

    public static PictureConfig getInstance() {
        return SingletonHolder.instance;
    }

    public static boolean isLimitEnabled() {
        return getMaxSelectable() > 0;
    }

    public static int getMaxSelectable() {
        return maxSelectable;
    }

    public boolean isShowCamera() {
        return isShowCamera;
    }

}
