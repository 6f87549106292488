/*
 * Retrofit endpoint that GETs an image from whatever full URL it receives, streaming the body
 * instead of buffering it whole.
 */
package com.garneren.lib.hybrid.image;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * File: ImageApi
 */
public interface ImageApi {
    @GET
    @Streaming
    Single<ResponseBody> fetchImage(@Url String url);
}
