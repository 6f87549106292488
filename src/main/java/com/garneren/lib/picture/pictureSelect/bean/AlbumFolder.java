package com.garneren.lib.picture.pictureSelect.bean;

import com.garneren.lib.picture.pictureSelect.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An album (a folder of pictures on the device) and its pictures.
 */
public class AlbumFolder implements Serializable {

    private final String name;
    private final ArrayList<ImageItem> images = new ArrayList<>();

    public AlbumFolder(String name, List<ImageItem> images) {
        this.name = name;
        if (images != null) {
            this.images.addAll(images);
        }
    }

    public String getName() {
        return name;
    }

    public List<ImageItem> getImages() {
        return images;
    }

    public int getImageCount() {
        return images.size();
    }
}
