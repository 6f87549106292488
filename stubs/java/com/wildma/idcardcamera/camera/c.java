/*
 * Stand-in for the ID-card camera library (com.wildma.idcardcamera), which no registry serves. The
 * tree calls one member, under its shortened name: c.p(Intent), the path of the photo in the
 * camera screen's result.
 */
package com.wildma.idcardcamera.camera;

import android.content.Intent;

public class c {

    public static final String EXTRA_IMAGE_PATH = "image_path";

    public static String p(Intent data) {
        return data == null ? null : data.getStringExtra(EXTRA_IMAGE_PATH);
    }
}
