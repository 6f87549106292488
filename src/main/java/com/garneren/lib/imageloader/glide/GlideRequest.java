/*
 * Wraps one Glide load for one ImageView, holding the view weakly so a pending request does not
 * keep it alive. Every load path ends in loadModel, which records the model, attaches a
 * RequestListener and calls into(); a load is skipped when the view is gone or its Activity has
 * been destroyed. For http URLs, loadUrlWithProgress must run before the load. It registers an
 * internal listener with ProgressManager that filters events by URL and by change, stores the
 * counts in shared fields, and has notifyProgress repost them to the main thread. The
 * RequestListener sends a final isDone event and unregisters the internal listener whether the
 * load succeeds or fails.
 */
package com.garneren.lib.imageloader.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.garneren.lib.imageloader.R;
import com.garneren.lib.imageloader.glide.progress.PercentListener;
import com.garneren.lib.imageloader.glide.progress.ProgressListener;
import com.garneren.lib.imageloader.glide.progress.ProgressManager;

import java.lang.ref.WeakReference;

public class GlideRequest {

    private ProgressListener progressListener;
    private PercentListener percentListener;
    /**
     * Set by loadUrlWithProgress and overwritten by loadModel; getUrl reads it back only when it
     * is a String.
     */
    private Object model;
    /**
     * These counts and the done flag are shared by the internal progress listener and the
     * RequestListener, so the final event repeats the last counts seen.
     */
    private long totalBytes = 0;
    private long bytesRead = 0;
    private boolean finished = false;
    /**
     * Progress arrives on network threads; this handler moves every listener callback onto the
     * main looper.
     */
    private Handler mainHandler;
    /**
     * ProgressManager holds listeners only through weak references, so this field is what keeps
     * the internal listener reachable while this request is; loadModel also uses it to unregister.
     */
    private ProgressListener internalListener;


    private WeakReference<ImageView> targetView;
    //占位图
    private final static int placeholderColor = R.color.violet_f0f5ff;

    /**
     * Each call creates a fresh request; instances are not reused between loads.
     */
    public static GlideRequest with(ImageView imageView) {
        return new GlideRequest(imageView);
    }

    private GlideRequest(ImageView imageView) {
        targetView = new WeakReference<>(imageView);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void loadUrl(String url, RequestOptions options) {
        // A null url or an invalid context makes the load return silently, leaving the view's
        // current image in place.
        if (url == null || isContextInvalid()) {
            return;
        }
        loadModel(url, options).into(getImageView());
    }

    public void loadUri(Uri uri, RequestOptions options) {
        if (uri == null || isContextInvalid()) {
            return;
        }
        loadModel(uri, options).into(getImageView());
    }

    public void loadResourceWith(int res, RequestOptions options) {
        // resourceUri returns null once the view is gone, and loadUri then returns without
        // loading.
        Uri uri = resourceUri(res);
        loadUri(uri, options);
    }

    public void loadResource(int res, int placeholderSize) {
        loadResourceWith(res, squareOptions(placeholderSize));
    }

    public void loadFile(String path, RequestOptions options) {
        loadUrl("file://" + path, options);
    }

    public void loadFileWithPlaceholder(String path, int placeholderSize) {
        loadUrl("file://" + path, squareOptions(placeholderSize));
    }

    /**
     * The int goes through squareOptions and becomes both the placeholder and the error drawable.
     */
    public void loadPlaceholder(String url, int placeholderSize) {
        loadUrl(url, squareOptions(placeholderSize));
    }


    /**
     * Glide.with refuses a destroyed Activity, so this check runs before any request is built.
     */
    private boolean isContextInvalid() {
        if (getContext() == null) {
            return true;
        }
        if (getContext() instanceof Activity) {
            Activity act = (Activity) getContext();
            // Activity.isDestroyed exists only from JELLY_BEAN_MR1 on; on older versions only a
            // null context counts as invalid.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && act.isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * register a progress listener for a net image
     * @param url net url
     * @param listener callback
     */
    public void loadUrlWithProgress(String url, ProgressListener listener) {
        // Only records the model and registers the listener; a load call must follow for any
        // events to arrive.
        this.model = url;
        this.progressListener = listener;
        registerProgressListener();
    }


    public Uri resourceUri(int resId) {
        if (getContext() == null) {
            return null;
        }
        String uriPath = "android.resource://" + getContext().getPackageName() + "/" + resId;
        return Uri.parse(uriPath);
    }

    public ImageView getImageView() {
        // Returns null once the view has been garbage collected.
        return targetView != null ? targetView.get() : null;
    }

    public Context getContext() {
        return getImageView() != null ? getImageView().getContext() : null;
    }

    public String getUrl() {
        if (model == null) {
            return null;
        }
        if (!(model instanceof String)) {
            return null;
        }
        return (String) model;
    }

    private void registerProgressListener() {

        // Only String models starting with "http" get a listener, so file and resource loads,
        // which never pass through OkHttp, register nothing.
        if (getUrl() == null) return;
        String url = getUrl();
        if (!url.startsWith("http")) return;
        internalListener = new ProgressListener() {
            @Override
            public void onProgress(String url2, long bytesRead2, long totalBytes2, boolean isDone, Exception exception) {
                // Events with a zero total are skipped, which also keeps notifyProgress from
                // dividing by zero.
                if (totalBytes2 == 0) {
                    return;
                }
                // ProgressManager forwards every download to every listener, so events for other
                // URLs are dropped here.
                if (!url.equals(url2)) {
                    return;
                }
                // Drops repeated events: two reads that both report 4096 bytes, not done, produce
                // only one notification.
                if (bytesRead == bytesRead2 && finished == isDone) {
                    return;
                }

                bytesRead = bytesRead2;
                totalBytes = totalBytes2;
                finished = isDone;

                notifyProgress(bytesRead, totalBytes, finished, exception);
                if (finished) {
                    // Unregisters itself after the finishing event has been posted.
                    ProgressManager.removeListener(this);
                }
            }
        };
        ProgressManager.addListener(internalListener);
    }

    private void notifyProgress(final long bytesRead, final long totalBytes, final boolean isDone, final Exception exception) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The division runs in float before truncation: 512 of 2048 bytes gives 0.25 *
                // 100, which is 25.
                int percent = (int) (bytesRead * 1.0f / totalBytes * 100);
                if (progressListener != null) {
                    progressListener.onProgress((String) model, bytesRead, totalBytes, isDone, exception);
                }
                if (percentListener != null) {
                    percentListener.onPercentChanged(percent, isDone, exception);
                }
            }
        });

    }

    public RequestBuilder<Drawable> loadModel(Object model, RequestOptions options) {
        // Overwrites the model so getUrl and the progress callbacks report what was actually
        // loaded.
        this.model = model;
        RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Both outcomes report isDone with the last counts seen, success with a null
                // exception and failure with the GlideException; if no listener was registered,
                // removeListener returns early on null.
                notifyProgress(bytesRead, totalBytes, true, null);
                ProgressManager.removeListener(internalListener);
                // Returning false lets Glide go on to set the image, or the error drawable, on the
                // target.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                notifyProgress(bytesRead, totalBytes, true, e);
                ProgressManager.removeListener(internalListener);
                return false;
            }
        };
        // Both callers, loadUrl and loadUri, check isContextInvalid first, so getContext is
        // non-null here.
        return Glide.with(getContext())
                .load(model)
                .apply(options)
                .listener(requestListener);
    }

    public RequestOptions squareOptions(int size) {
        return requestOptions(size, size);
    }

    public RequestOptions requestOptions(int width, int height) {
        // The first argument becomes the placeholder drawable and the second the error drawable.
        return new RequestOptions().placeholder(width).error(height);
    }
}
