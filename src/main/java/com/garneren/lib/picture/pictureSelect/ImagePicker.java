package com.garneren.lib.picture.pictureSelect;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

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

    /** Opens the camera for a picture written to target, which the app's file provider shares. */
    public static void takePhoto(Activity activity, File target, int requestCode) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", target);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }
}
