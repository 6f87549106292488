/*
 * Process-wide facade that picks an image backend in init and forwards each display, preload and
 * resource call to it. init must run before any other call, because until then the engine field is
 * null and forwarding throws NullPointerException.
 */
package com.garneren.lib.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.garneren.lib.imageloader.glide.GlideImageLoader;
import com.garneren.lib.imageloader.okhttp.OkHttpImageEngine;

public class ImageLoader {

    /**
     * volatile ensures a thread whose first check in getInstance reads a non-null value sees a
     * fully constructed object.
     */
    private static volatile ImageLoader instance;

    /**
     * Set only by init, so calling init again switches the backend for all later calls.
     */
    private ImageEngine engine;


    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                // This second check under the lock stops two threads that both passed the first
                // check from creating two instances.
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public void init(Context appContext, int type, int netType) {
        // type 0 creates an OkHttpImageEngine, and any other value, such as 1 or -1, a
        // GlideImageLoader. Both engines get the same three arguments.
        if (type == 0) {
            engine = new OkHttpImageEngine();
            engine.init(appContext,type,netType);
        } else {
            engine = new GlideImageLoader();
            engine.init(appContext,type,netType);
        }
    }

    //默认显示
    public void display(String url, ImageView imageView) {
        engine.display(url, imageView);
    }

    //显示带占位图
    public void displayWithPlaceholder(String url, ImageView imageView, int placeHolder) {
        engine.displayWithPlaceholder(url, imageView, placeHolder);
    }

    //显示带加载失败占位
    public void displayWithError(String url, ImageView imageView, int placeHolder, int error) {
        engine.displayWithError(url, imageView, placeHolder, error);
    }

    //显示带url为null的占位图
    public void displayWithPlaceholders(String url, ImageView imageView, int placeHolder, int error, int fallback) {
        engine.displayWithPlaceholders(url, imageView, placeHolder, error, fallback);
    }

    //配置化图片
    public void displayWithOptions(String url, ImageView imageView, int placeHolder, int error, DisplayOptions options) {
        engine.displayWithOptions(url, imageView, placeHolder, error, options);
    }

    //预加载图片
    public void preload(String url) {
        engine.preload(url);
    }

    //加载到ImageView
    public void loadInto(String url, ImageView imageView) {
        engine.loadInto(url, imageView);
    }

    //加载指定大小图片
    public void displayWithSize(String url, ImageView imageView, int width, int height) {
        engine.displayWithSize(url, imageView, width, height);
    }

    //显示本地资源图片
    public void displayResource(int resId, ImageView imageView) {
        engine.displayResource(resId, imageView);
    }

}
