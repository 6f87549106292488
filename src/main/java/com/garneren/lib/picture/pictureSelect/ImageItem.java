package com.garneren.lib.picture.pictureSelect;

import java.io.Serializable;

/**
 * A picture on the device, by its file path; two items with the same path are the same picture.
 */
public class ImageItem implements Serializable {

    public String path;
    private boolean selected;

    public ImageItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageItem)) {
            return false;
        }
        return path == null ? ((ImageItem) o).path == null : path.equals(((ImageItem) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
