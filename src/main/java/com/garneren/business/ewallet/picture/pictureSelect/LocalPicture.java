/*
 * Holds one picture's file path and a selected flag, and is serializable so it can be passed
 * between components; the grid adapter reads both, and the preview pager reads the path.
 */
package com.garneren.business.ewallet.picture.pictureSelect;

import java.io.Serializable;

/**
 * equals is not overridden, so lists of selected pictures match entries by instance identity, not
 * by path.
 */
public class LocalPicture implements Serializable {

    public String path;

    public boolean selected = false;

    private String tag;
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public LocalPicture(){

    }

    public LocalPicture(String path){
        this.path = path;
    }
    public void setTag(String tag){
        this.tag = tag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
