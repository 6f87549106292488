package com.garneren.lib.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads a URL (or local path) into an ImageView with Glide: placeholder while loading, error image
 * when the load fails or the URL is empty. load and loadImage are the same call.
 */
public class ImageLoader {

    private ImageLoader() {
    }

    public static void loadImage(Context context, ImageView imageView, String url, int placeholder, int error) {
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(error).fallback(error))
                .into(imageView);
    }

    public static void load(Context context, ImageView imageView, String url, int placeholder, int error) {
        loadImage(context, imageView, url, placeholder, error);
    }
}
