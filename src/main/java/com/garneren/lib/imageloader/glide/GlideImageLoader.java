/*
 * Implements ImageEngine on top of Glide: each display method builds a GlideRequest bound to the
 * target ImageView and passes it a URL, file path or resource id, with RequestOptions for
 * placeholder, error image and scaling. init stores the application context, which only preload
 * uses, and may replace the default placeholder resource that display, loadInto and
 * displayResource rely on. Several overloads chain into one another: displayWithPlaceholder with a
 * scale type calls displayWithError, then displayWithOptions, then displayWithCallback, where a
 * non-null DisplayOptions is told when the network load finishes.
 */
package com.garneren.lib.imageloader.glide;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garneren.lib.imageloader.DisplayOptions;
import com.garneren.lib.imageloader.ImageEngine;
import com.garneren.lib.imageloader.R;
import com.garneren.lib.imageloader.glide.progress.ProgressListener;

/**
 * 基于Glide的图片加载库。
 */
public class GlideImageLoader implements ImageEngine {

    /**
     * Stays null until init receives a non-null context; until then preload does nothing.
     */
    private Context mContext;

    /**
     * Default placeholder drawable, kept unless init is given an id that resolves to a real
     * resource.
     */
    private int placeholderResId = R.color.violet_f0f5ff;


    @Override
    public void init(Context applicationContext, int degradeStrategy, int placeholderResId) {
        // A null context leaves both the context and the placeholder unchanged.
        if (applicationContext != null) {
            // Storing the application context rather than the one passed in keeps this long-lived
            // engine from holding on to an Activity.
            mContext = applicationContext.getApplicationContext();
            if (isValidResource(applicationContext, placeholderResId)) {
                this.placeholderResId = placeholderResId;
            }
        }

    }

    /**
     * 核实 resId 是否真实存在
     *
     * @param context
     *         context
     * @param resId
     *         resId
     * @return placeholderResId 是否真实存在
     */
    private boolean isValidResource(Context context, int resId) {
        // getResourceName throws Resources.NotFoundException for an id with no entry, so a
        // successful lookup is the existence test; a null context also counts as missing.
        if (context != null) {
            try {
                String name = context.getResources().getResourceName(resId);
                if (name != null) {
                    return true;
                }
            } catch (Resources.NotFoundException e) {
                //抛异常 则矫正resId
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;

    }


    @Override
    public void display(String url, ImageView imageView) {
        // The default placeholder goes through squareOptions, so it serves as both the placeholder
        // and the error image.
        displayWithPlaceholder(url, placeholderResId, imageView);
    }

    public void displayWithPlaceholder(String url, int placeholderResId, ImageView imageView) {
        GlideRequest.with(imageView)
                .loadPlaceholder(url, placeholderResId);
    }

    @Override
    public void displayWithPlaceholder(String url, ImageView imageView, int scaleType) {
        displayWithError(url, imageView,
                scaleType, placeholderResId);
    }

    @Override
    public void displayWithError(String url, ImageView imageView,
                                 int errorPlaceholder, int scaleType) {
        displayWithOptions(url, imageView, errorPlaceholder, scaleType, null);
    }

    @Override
    public void displayWithPlaceholders(String url, ImageView imageView,
                                        int width, int height, int scaleType) {
        GlideRequest.with(imageView).loadUrl(url, new RequestOptions()
                .placeholder(width).error(height).fallback(scaleType));
    }

    @Override
    public void displayWithOptions(String url, ImageView imageView,
                                   int errorPlaceholder, int scaleType,
                                   DisplayOptions callback) {
        displayWithCallback(url, imageView,
                errorPlaceholder, scaleType,
                0, callback);
    }

    public void displayWithCallback(String url, ImageView imageView,
                                    int width, int height,
                                    int scaleType, DisplayOptions callback) {
        // One request object handles both the progress registration and the load, so its progress
        // listener and its Glide RequestListener share the same byte counts.
        GlideRequest request = GlideRequest.with(imageView);
        // Without a callback, no progress listener is registered and the load runs untracked.
        if (callback != null) {
            request.loadUrlWithProgress(url, new ProgressListener() {

                @Override
                public void onProgress(String url, long bytesRead, long totalBytes, boolean isDone, Exception exception) {
                    // Only events with isDone reach the callback: success when no exception is
                    // attached, error otherwise; intermediate progress is ignored.
                    if (callback != null) {
                        if (isDone && exception == null) {
                            callback.onSuccess();
                        } else if (isDone && exception != null) {
                            callback.onError();
                        }
                    }
                }
            });
        }
        // scaleOptions picks the scale mode, and the error and placeholder drawables are then
        // layered onto the same options.
        request.loadUrl(url, scaleOptions(scaleType)
                .error(height).placeholder(width));
    }


    @Override
    public void preload(final String url) {
        if (mContext != null) {
            // Glide's preload fetches the image into its caches without any target view.
            Glide.with(mContext).load(url).preload();
        }
    }

    @Override
    public void loadInto(String url, ImageView imageView) {
        GlideRequest.with(imageView).loadPlaceholder(url, placeholderResId);
    }

    /**
     * Maps the integer code to a Glide transformation: 2 gives centerCrop and 1 gives
     * centerInside.
     */
    private static RequestOptions scaleOptions(int scaleType) {
        RequestOptions options = new RequestOptions();
        // Any value other than 1 or 2, including 0, falls back to fitCenter.
        if (scaleType == 2) {
            return options.centerCrop();
        } else if (scaleType == 1) {
            return options.centerInside();
        } else {
            return options.fitCenter();
        }
    }


    @Override
    public void displayWithSize(String url, ImageView imageView, int defaultSize, int scaleType) {
        GlideRequest.with(imageView)
                .loadFile(url, scaleOptions(scaleType).error(defaultSize).placeholder(defaultSize));
    }

    @Override
    public void displayResource(int resId, ImageView imageView) {
        // Loads through an android.resource URI, with the default placeholder as both placeholder
        // and error image.
        GlideRequest.with(imageView).loadResource(resId, placeholderResId);
    }
}
