package com.garneren.lib.picture.pictureSelect;

/**
 * App-wide picking settings; while disabled, each picker screen takes the limit it was started
 * with.
 */
public class ImagePicker {

    private static final ImagePicker INSTANCE = new ImagePicker();

    private static boolean enable;
    private static int selectLimit = 9;

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public static boolean isEnable() {
        return enable;
    }

    public static int getSelectLimit() {
        return selectLimit;
    }
}
