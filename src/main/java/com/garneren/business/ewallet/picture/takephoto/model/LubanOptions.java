/*
 * Immutable byte and dimension limits built through a Builder; CompressOptions.fromLuban folds the
 * two dimensions into one limit on the longest side.
 */
package com.garneren.business.ewallet.picture.takephoto.model;

/**
 * 压缩限制：最大字节数与最大宽高（像素，0 为不限）。
 */
public class LubanOptions {

    final int maxSize;
    final int maxWidth;
    final int maxHeight;

    /**
     * Values are copied from the builder when build is called.
     */
    private LubanOptions(Builder builder) {
        maxSize = builder.maxSize;
        maxWidth = builder.maxWidth;
        maxHeight = builder.maxHeight;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public static class Builder {
        /**
         * All three default to 0. A maxSize of 0 makes ImageCompressor re-encode every non-empty
         * image down to quality 20, because any such file exceeds it.
         */
        private int maxSize;
        private int maxWidth;
        private int maxHeight;

        public Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public LubanOptions build() {
            return new LubanOptions(this);
        }
    }
}
