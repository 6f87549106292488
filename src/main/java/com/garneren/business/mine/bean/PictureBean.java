package com.garneren.business.mine.bean;

/**
 * One picture of the picture pager (BrowsePicturesAdapter): its path or URL.
 */
public class PictureBean {
    public String path;
}
