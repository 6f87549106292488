/*
 * Brings each image under the byte and pixel limits of CompressOptions, one image after another on
 * the calling thread. start walks the list. compress either keeps a file as it is or writes a
 * re-encoded JPEG to the cache directory, and records the result on the TakenImage as its
 * compressedPath. The listener gets the same list object back, whether the run succeeds or stops
 * on the first error.
 */
package com.garneren.business.ewallet.picture.takephoto.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garneren.business.ewallet.picture.takephoto.model.TakenImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 压缩图片：不超过字节与像素限制的图片原样保留；否则按最长边缩小、逐步降低 JPEG 质量，
 * 写入缓存目录并记为 compressedPath。在调用线程上完成后回调。
 */
public class ImageCompressor {

    private final Context context;
    private final CompressOptions options;
    private final ArrayList<TakenImage> images;
    private final CompressCallback.Listener listener;

    public ImageCompressor(Context context, CompressOptions options, ArrayList<TakenImage> images,
                           CompressCallback.Listener listener) {
        this.context = context;
        this.options = options;
        this.images = images;
        this.listener = listener;
    }

    public void start() {
        // The loop stops at the first error; images already handled keep their new compressedPath,
        // and later ones keep their original path.
        for (TakenImage image : images) {
            String error = compress(image);
            if (error != null) {
                listener.onFailed(images, error);
                return;
            }
        }
        listener.onSuccess(images);
    }

    private String compress(TakenImage image) {
        File source = new File(image.getPath());
        if (!source.isFile()) {
            return "图片不存在: " + image.getPath();
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Reads only the image dimensions, without allocating the full bitmap.
        BitmapFactory.decodeFile(source.getPath(), bounds);
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        // A maxPixel of 0 or less turns the pixel check off.
        boolean pixelsOk = options.maxPixel <= 0 || longest <= options.maxPixel;
        if (source.length() <= options.maxSize && pixelsOk) {
            image.setCompressedPath(source.getPath());
            return null;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        // Doubles the sample size until the longest side fits: with longest 4000 and maxPixel 1080
        // the side goes 4000, 2000, then 1000, so inSampleSize ends at 4.
        while (options.maxPixel > 0 && longest / decode.inSampleSize > options.maxPixel) {
            decode.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), decode);
        if (bitmap == null) {
            return "无法读取图片";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        // Tries quality 90, then 80, and so on. After writing at 20 the value drops to 10 and the
        // loop ends even if the output is still over maxSize, so at most eight encodings run and
        // the last one is kept.
        do {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (out.size() > options.maxSize && quality > 10);
        bitmap.recycle();
        File target;
        try {
            // The temp file lands in the app cache directory, and its name keeps the source file
            // name after a generated part.
            target = File.createTempFile("compressed_", "_" + source.getName(), context.getCacheDir());
        } catch (IOException e) {
            return "压缩失败: " + e.getMessage();
        }
        try (FileOutputStream file = new FileOutputStream(target)) {
            out.writeTo(file);
        } catch (IOException e) {
            return "压缩失败: " + e.getMessage();
        }
        image.setCompressedPath(target.getPath());
        return null;
    }
}
