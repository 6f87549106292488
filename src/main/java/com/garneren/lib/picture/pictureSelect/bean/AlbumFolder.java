/*
 * Holds an album's name and its own list of pictures. allPictures builds a single album from every
 * image the MediaStore lists on external storage.
 */
package com.garneren.lib.picture.pictureSelect.bean;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.garneren.lib.picture.pictureSelect.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An album (a folder of pictures on the device) and its pictures.
 */
public class AlbumFolder implements Serializable {

    private final String name;
    /**
     * The constructor copies into this list, so later changes to the list passed in do not reach
     * the album, and null gives an empty album. getImages returns this same list, so changes made
     * through it do.
     */
    private final ArrayList<ImageItem> images = new ArrayList<>();

    public AlbumFolder(String name, List<ImageItem> images) {
        this.name = name;
        if (images != null) {
            this.images.addAll(images);
        }
    }

    /** Every picture on the device, newest first, as one album of the given name. */
    public static AlbumFolder allPictures(Context context, String name) {
        ArrayList<ImageItem> images = new ArrayList<>();
        // Reads only the DATA column, the file path, over all rows (no selection), sorted by
        // DATE_ADDED descending. A null cursor gives an empty album rather than an error.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Index 0 is the single path column requested in the projection.
                images.add(new ImageItem(cursor.getString(0)));
            }
            cursor.close();
        }
        return new AlbumFolder(name, images);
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
