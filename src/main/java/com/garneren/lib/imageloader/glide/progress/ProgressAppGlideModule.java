/*
 * Glide module that routes GlideUrl-to-InputStream loading through OkHttp, using ProgressManager's
 * client so every HTTP image download passes through its progress interceptor.
 */
package com.garneren.lib.imageloader.glide.progress;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

/**
 * 使用第三方库 进行OkHttp请求路由
 */
public class ProgressAppGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);
        // replace, rather than append, makes the OkHttp loader take the place of Glide's default
        // loader for this model type.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(ProgressManager.getClient()));
    }
}
