/*
 * Immutable limits that ImageCompressor reads directly through the package-private fields; an
 * instance comes either from the Builder or from LubanOptions.
 */
package com.garneren.business.ewallet.picture.takephoto.compress;

import com.garneren.business.ewallet.picture.takephoto.model.LubanOptions;

/**
 * 压缩配置：最大字节数、最长边像素（0 为不限）、是否保留原图。
 */
public class CompressOptions {

    /**
     * Byte limit for the output file, and also the target of the JPEG quality loop.
     */
    final int maxSize;
    final int maxPixel;
    final boolean enableRaw;

    private CompressOptions(int maxSize, int maxPixel, boolean enableRaw) {
        this.maxSize = maxSize;
        this.maxPixel = maxPixel;
        this.enableRaw = enableRaw;
    }

    /** 最长边取 Luban 宽高限制中较大的一个。 */
    public static CompressOptions fromLuban(LubanOptions options) {
        // Both sides share one limit, so maxWidth 800 and maxHeight 1200 give maxPixel 1200.
        // enableRaw is always true on this path.
        return new CompressOptions(options.getMaxSize(),
                Math.max(options.getMaxWidth(), options.getMaxHeight()), true);
    }

    public static class Builder {
        /**
         * Defaults are 102400 bytes, a maxPixel of 0 meaning no pixel limit, and enableRaw true.
         */
        private int maxSize = 100 * 1024;
        private int maxPixel;
        private boolean enableRaw = true;

        public Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            this.maxPixel = maxPixel;
            return this;
        }

        public Builder setEnableRaw(boolean enableRaw) {
            this.enableRaw = enableRaw;
            return this;
        }

        public CompressOptions build() {
            return new CompressOptions(maxSize, maxPixel, enableRaw);
        }
    }
}
