/*
 * Carries the image list handed to CaptureListener; the list is stored and returned as the same
 * object, not a copy.
 */
package com.garneren.business.ewallet.picture.takephoto.model;

import java.util.ArrayList;

/**
 * 一次拍照/选图的结果。
 */
public class TakeResult {

    private final ArrayList<TakenImage> images;

    private TakeResult(ArrayList<TakenImage> images) {
        this.images = images;
    }

    public static TakeResult of(ArrayList<TakenImage> images) {
        return new TakeResult(images);
    }

    public ArrayList<TakenImage> getImages() {
        return images;
    }
}
