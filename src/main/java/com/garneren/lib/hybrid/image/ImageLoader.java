/*
 * Downloads an image through the Retrofit ImageApi built by ApiGenerator and decodes the response
 * body into a Bitmap. The request and the decoding run on the io scheduler, and results arrive on
 * the Android main thread. loadImage subscribes to that stream and puts the bitmap into an
 * ImageView.
 */
package com.garneren.lib.hybrid.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.garneren.lib.net.ApiGenerator;

import java.io.InputStream;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

/**
 * File: ImageLoader
 */
public class ImageLoader {
    public static Flowable<Bitmap> load(String url){
        // Null becomes an empty string so the @Url parameter is never given null.
        if(TextUtils.isEmpty(url)){
            url = "";
        }
        // Single wraps one response; it is turned into a Flowable so callers get a Flowable-typed
        // stream.
        return ApiGenerator.createApi(ImageApi.class).fetchImage(url)
                .map(new Function<ResponseBody, Bitmap>() {
                    @Override
                    public Bitmap apply(ResponseBody responseBody) throws Exception {
                        return decodeBitmap(responseBody);
                    }

                    public Bitmap decodeBitmap(ResponseBody responseBody){
                        try {
                            InputStream is = responseBody.byteStream();
                            // BitmapFactory returns null for bytes it cannot decode, and RxJava 2
                            // turns a null from map into an error, so such images reach the error
                            // consumer.
                            return BitmapFactory.decodeStream(is);
                        } finally {
                            // Closing in finally releases the streamed connection even when
                            // decoding throws.
                            responseBody.close();
                        }

                    }
                })
                .toFlowable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Shows the picture at url in imageView once loaded; a failed load leaves the view as it is.
     */
    public void loadImage(final ImageView imageView, String url) {
        load(url).subscribe(new Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }
}
