/*
 * Serializable album model: a name and a mutable list of pictures that callers fill through
 * getImages.
 */
package com.garneren.business.ewallet.picture.pictureSelect.model;

import com.garneren.business.ewallet.picture.pictureSelect.LocalPicture;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册：一个图片目录（或“全部图片”）及其中的图片，随 Intent 交给选图页。
 */
public class ImageFolder implements Serializable {

    private final String name;
    /**
     * Declared as ArrayList, which is Serializable; serializing the folder also needs LocalPicture
     * to be Serializable.
     */
    private final ArrayList<LocalPicture> images = new ArrayList<>();

    public ImageFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<LocalPicture> getImages() {
        return images;
    }

    public int getCount() {
        return images.size();
    }
}
