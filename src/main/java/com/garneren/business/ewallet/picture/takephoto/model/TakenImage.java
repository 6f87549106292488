/*
 * One image that was obtained, with its source. Only compressedPath can change, when
 * ImageCompressor replaces it; everything else is fixed at creation.
 */
package com.garneren.business.ewallet.picture.takephoto.model;

/**
 * 一张取得的图片：原图路径，压缩后的路径（未压缩时同原图）。
 */
public class TakenImage {

    public enum Source {
        CAMERA, ALBUM
    }

    private final String path;
    private final Source source;
    private String compressedPath;

    private TakenImage(String path, Source source) {
        this.path = path;
        this.source = source;
        // Starts equal to path so callers can always read compressedPath, even when no compression
        // ran.
        this.compressedPath = path;
    }

    public static TakenImage of(String path, Source source) {
        return new TakenImage(path, source);
    }

    public String getPath() {
        return path;
    }

    public Source getSource() {
        return source;
    }

    public String getCompressedPath() {
        return compressedPath;
    }

    public void setCompressedPath(String compressedPath) {
        this.compressedPath = compressedPath;
    }

    @Override
    public String toString() {
        // Returns the original path, not the compressed one.
        return path;
    }
}
