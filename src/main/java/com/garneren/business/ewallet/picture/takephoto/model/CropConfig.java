/*
 * Holds two crop flags set through a Builder. Both default to false, and a built object cannot
 * change afterwards.
 */
package com.garneren.business.ewallet.picture.takephoto.model;

/**
 * 裁剪配置：是否用自带裁剪、是否用自带界面。
 */
public class CropConfig {

    private final boolean useOwnCrop;
    private final boolean withOwnView;

    /**
     * Copies the builder's values, so later changes to the Builder do not affect an object already
     * built.
     */
    private CropConfig(Builder builder) {
        useOwnCrop = builder.useOwnCrop;
        withOwnView = builder.withOwnView;
    }

    public boolean isUseOwnCrop() {
        return useOwnCrop;
    }

    public boolean isWithOwnView() {
        return withOwnView;
    }

    public static class Builder {
        private boolean useOwnCrop;
        private boolean withOwnView;

        public Builder setUseOwnCrop(boolean useOwnCrop) {
            this.useOwnCrop = useOwnCrop;
            return this;
        }

        public Builder setWithOwnView(boolean withOwnView) {
            this.withOwnView = withOwnView;
            return this;
        }

        public CropConfig build() {
            return new CropConfig(this);
        }
    }
}
