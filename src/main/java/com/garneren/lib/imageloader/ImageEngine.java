/*
 * Declares the contract an image backend fulfils: a one-time init with a context and two integer
 * settings, then calls that show a URL or local resource in an ImageView, optionally with
 * placeholder, error and fallback drawables, options or a sample size, plus preload.
 */
package com.garneren.lib.imageloader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Implementations receive every call that ImageLoader forwards after its init picks one of them.
 */
public interface ImageEngine {
    //初始化数据
    void init(Context context,int type,int netType);

    //默认显示
    void display(String url, ImageView imageView);

    //显示带占位图
    void displayWithPlaceholder(String url,ImageView imageView,int placeHolder);

    //显示带加载失败占位
    void displayWithError(String url,ImageView imageView,int placeHolder,int error);

    //显示带url为null的占位图
    void displayWithPlaceholders(String url,ImageView imageView,int placeHolder,int error,int fallback);

    //配置化图片
    void displayWithOptions(String url, ImageView imageView, int placeHolder, int error, DisplayOptions options);

    //预加载图片
    void preload(String url);

    //加载到ImageView
    void loadInto(String url, ImageView imageView);

    //加载指定大小图片
    void displayWithSize(String url, ImageView imageView, int sampleSize,int placeHolder);

    //显示本地资源图片
    void displayResource(int resId, ImageView imageView);
}
