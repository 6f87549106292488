/*
 * Serves ImageView requests from an in-memory LruCache keyed by URL and sample size. On a miss it
 * fetches the URL asynchronously with OkHttp, decodes and caches the bitmap on the callback
 * thread, then posts the result to the main thread for display. Each view's tag holds the URL it
 * currently wants: load sets it, an empty URL or displayResource clears it, and show drops any
 * result whose URL no longer matches. Every display variant, and loadInto through display, goes
 * into load with NO_RES for the resources it does not take. init must run before any load or
 * preload, because fetch needs the client that init builds.
 */
package com.garneren.lib.imageloader.okhttp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.garneren.lib.asm.app.aop.OkHttp3Aspect;
import com.garneren.lib.imageloader.DisplayOptions;
import com.garneren.lib.imageloader.ImageEngine;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Image engine without Glide: downloads with OkHttp, decodes with BitmapFactory and keeps the
 * decoded bitmaps in a small memory cache. An ImageView shows the image of the URL it asked for
 * last; a late answer for an earlier URL is dropped.
 */
public class OkHttpImageEngine implements ImageEngine {

    /**
     * Resource id 0 means "no image": setResource skips it, and the empty-URL choice in load
     * passes over it.
     */
    private static final int NO_RES = 0;

    /**
     * Describes the OkHttpClient.Builder.build() call that init hands to the aspect as a join
     * point; it is made once, when the class loads.
     */
    private static JoinPoint.StaticPart buildJoinPoint;

    static {
        Factory factory = new Factory("OkHttpImageEngine.java", OkHttpImageEngine.class);
        buildJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "build",
                "okhttp3.OkHttpClient$Builder", "", "", "", "okhttp3.OkHttpClient"), 40);
    }

    /**
     * OkHttp callbacks arrive off the main thread, so show posts through this handler before it
     * touches any ImageView.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The budget is 8 MiB (8,388,608) counted in bitmap bytes, not entries. At 4 bytes per pixel a
     * 1000x1000 bitmap is 4,000,000 bytes, so two fit and a third evicts the least recently used.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private OkHttpClient client;
    /**
     * This is the placeholder used by display and loadInto; init sets it.
     */
    private int placeholderResId = NO_RES;

    @Override
    public void init(Context context, int type, int placeholderResId) {
        this.placeholderResId = placeholderResId;
        // The builder comes from OkHttpClientManager. The args array carries engine, builder and
        // joinPoint in the same order that buildAroundBody takes them.
        OkHttpClient.Builder builder = OkHttpClientManager.buildClient();
        JoinPoint joinPoint = Factory.makeJP(buildJoinPoint, this, builder);
        Object[] args = {this, builder, joinPoint};
        try {
            // the build() call is routed through the OkHttp aspect, which calls buildAroundBody
            client = (OkHttpClient) OkHttp3Aspect.getInstance()
                    .interceptBuilder(new OkHttpClosure(args).linkClosureAndJoinPoint(4112));
        } catch (Throwable throwable) {
            // Any failure from the aspect chain, checked or not, is rethrown unchecked, and client
            // is not assigned.
            throw new IllegalStateException(throwable);
        }
    }

    /**
     * This is the real build() that the aspect proceeds to. Its parameters match the order of the
     * args array in init.
     */
    static OkHttpClient buildAroundBody(OkHttpImageEngine engine, OkHttpClient.Builder builder, JoinPoint joinPoint) {
        return builder.build();
    }

    @Override
    public void display(String url, ImageView imageView) {
        load(url, imageView, placeholderResId, NO_RES, NO_RES, 1, null);
    }

    @Override
    public void displayWithPlaceholder(String url, ImageView imageView, int placeHolder) {
        load(url, imageView, placeHolder, NO_RES, NO_RES, 1, null);
    }

    @Override
    public void displayWithError(String url, ImageView imageView, int placeHolder, int error) {
        load(url, imageView, placeHolder, error, NO_RES, 1, null);
    }

    @Override
    public void displayWithPlaceholders(String url, ImageView imageView, int placeHolder, int error, int fallback) {
        load(url, imageView, placeHolder, error, fallback, 1, null);
    }

    @Override
    public void displayWithOptions(String url, ImageView imageView, int placeHolder, int error, DisplayOptions options) {
        load(url, imageView, placeHolder, error, NO_RES, 1, options);
    }

    @Override
    public void preload(final String url) {
        // An empty URL, or a full-size bitmap already in the cache, means there is nothing to do.
        // Preloads always use sample size 1, so they only fill entries for requests at size 1.
        if (TextUtils.isEmpty(url) || cache.get(url) != null) {
            return;
        }
        // Failures are ignored and success only fills the cache; no view is touched.
        fetch(url, 1, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                decode(url, response, 1);
            }
        });
    }

    @Override
    public void loadInto(String url, ImageView imageView) {
        display(url, imageView);
    }

    @Override
    public void displayWithSize(String url, ImageView imageView, int sampleSize, int placeHolder) {
        load(url, imageView, placeHolder, NO_RES, NO_RES, Math.max(1, sampleSize), null);
    }

    @Override
    public void displayResource(int resId, ImageView imageView) {
        // Clearing the tag makes show drop the result of any pending load for this view, so it
        // cannot overwrite this resource later.
        imageView.setTag(null);
        imageView.setImageResource(resId);
    }

    private void load(final String url, final ImageView imageView, int placeHolder, final int error,
                      int fallback, final int sampleSize, final DisplayOptions options) {
        // An empty URL shows the first of fallback, error or placeholder that is not NO_RES. For
        // example, fallback 0, error R1 and placeholder R2 give R1. If all three are NO_RES, the
        // view keeps its current image.
        if (TextUtils.isEmpty(url)) {
            imageView.setTag(null);
            setResource(imageView, fallback != NO_RES ? fallback : error != NO_RES ? error : placeHolder);
            if (options != null) {
                options.onError();
            }
            return;
        }
        // The tag is set before the cache check, so even a cache hit supersedes an earlier pending
        // load on this view.
        imageView.setTag(url);
        Bitmap cached = cache.get(key(url, sampleSize));
        // On a cache hit the bitmap is shown at once, and onSuccess fires on the calling thread.
        if (cached != null) {
            imageView.setImageBitmap(cached);
            if (options != null) {
                options.onSuccess();
            }
            return;
        }
        // The placeholder stays until the answer arrives; with NO_RES the previous image stays
        // instead.
        setResource(imageView, placeHolder);
        fetch(url, sampleSize, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure reaches show with a null bitmap, which takes the error path.
                show(url, imageView, null, error, options);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // decode runs here on OkHttp's thread. It returns null for an unsuccessful reply
                // or a body that does not decode, and show treats that as an error.
                show(url, imageView, decode(url, response, sampleSize), error, options);
            }
        });
    }

    private void fetch(String url, int sampleSize, Callback callback) {
        // This is thrown on the caller's thread when init has not been called.
        if (client == null) {
            throw new IllegalStateException("OkHttpImageEngine is not initialised");
        }
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }

    /** The decoded bitmap (also cached), or null when the answer is no image. */
    private Bitmap decode(String url, Response response, int sampleSize) throws IOException {
        // The finally block closes the response on every path, including the early return and any
        // exception while decoding.
        try {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            // inSampleSize n shrinks width and height by about n. For example, 4 turns 2000x1000
            // into 500x250, and BitmapFactory rounds the value down to a power of two.
            decodeOptions.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream(), null, decodeOptions);
            // decodeStream gives null when the bytes are not an image, and such results are not
            // cached.
            if (bitmap != null) {
                cache.put(key(url, sampleSize), bitmap);
            }
            return bitmap;
        } finally {
            response.close();
        }
    }

    private void show(final String url, final ImageView imageView, final Bitmap bitmap, final int error,
                      final DisplayOptions options) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // This runs on the main thread. If the view has since asked for another URL, or
                // had its tag cleared, the result is dropped and no callback fires.
                if (!url.equals(imageView.getTag())) {
                    return;
                }
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    if (options != null) {
                        options.onSuccess();
                    }
                } else {
                    // With error NO_RES the placeholder stays, but onError still fires.
                    setResource(imageView, error);
                    if (options != null) {
                        options.onError();
                    }
                }
            }
        });
    }

    private static void setResource(ImageView imageView, int resId) {
        if (resId != NO_RES) {
            imageView.setImageResource(resId);
        }
    }

    private static String key(String url, int sampleSize) {
        // Size 1 keys on the bare URL; other sizes append it, so "img" with 4 becomes "img#4" and
        // differently sampled copies never collide.
        return sampleSize == 1 ? url : url + "#" + sampleSize;
    }
}
