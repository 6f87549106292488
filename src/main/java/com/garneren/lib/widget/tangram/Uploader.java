/*
 * Binds an image view by forcing FIT_XY scaling, tagging a default image from the img key, then
 * loading the imgUrl value from extras.
 */
package com.garneren.lib.widget.tangram;

import android.view.View;
import android.widget.ImageView;

@Deprecated
public class Uploader extends BaseViewBinder {
    @Override
    protected void bindViewData(View view) {
        ImageView imageView = (ImageView) view;
        bindImageView(imageView);
    }

    protected void bindImageView(ImageView imageView) {
        // Parent binding runs first, before the image-specific setup.
        super.bindViewData(imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        setDefaultImageTag(imageView, "img");
        String imageUrl = getString(extras, "imgUrl");
        doLoadImageUrl(imageView, imageUrl);
    }
}
