/*
 * Decodes a barcode from an image file on disk. The file is first loaded as a Bitmap, downsampled
 * when a full decode would exceed the byte limit. Its pixels are then copied into an ARGB int
 * array and wrapped in an RGBLuminanceSource. That source goes to a decoder that decodeFile builds
 * fresh from DefaultDecoderFactory, with a result-point callback hint. decodeFile returns null
 * when the bitmap cannot be loaded.
 */
package com.garneren.lib.scanqr.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.Decoder;
import com.journeyapps.barcodescanner.DecoderResultPointCallback;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;

import java.util.HashMap;
import java.util.Map;

public class BitmapQrDecoder {
    //限制Bitmap的大小不得超过此常量（字节单位）
    private static final Long MAX_BITMAP_BYTES = 4000000L;

    /**
     * 解析图片文件中的条码
     *
     * @param context  上下文
     * @param filePath 图片路径
     * @return 解析结果，图片无法读取时为null
     */
    public static Result decodeFile(Context context, String filePath) {
        Bitmap decodeBitmap = loadScaledBitmap(filePath);
        if (decodeBitmap == null) {
            return null;
        }
        // One int per pixel, in the packed ARGB form that getPixels writes and RGBLuminanceSource
        // reads.
        int[] intArray = new int[decodeBitmap.getWidth() * decodeBitmap.getHeight()];
        // 将Bitmap图片的RGB数据保存在intArray中
        decodeBitmap.getPixels(intArray, 0, decodeBitmap.getWidth(),
                0, 0, decodeBitmap.getWidth(),
                decodeBitmap.getHeight());
        // 将颜色数组转为Luminance源
        RGBLuminanceSource source = new RGBLuminanceSource(decodeBitmap.getWidth(), decodeBitmap.getHeight(),
                intArray);
        // A new decoder is built on every call, so calls share no decoder state.
        return createReader().decode(source);
    }

    /**
     * 将图片文件读为Bitmap时，如果图片文件分辨率过大，可能会抛出OOM错误
     *
     * @param filePath 图片路径
     * @return 在内存中能显示的Bitmap
     */
    private static Bitmap loadScaledBitmap(String filePath) {
        // Only the bounds are read first, to measure the byte count without a full-size decode.
        BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
        decodeOpts.inJustDecodeBounds = true;
        // bitmap为null，但会设置options参数
        BitmapFactory.decodeFile(filePath, decodeOpts);
        // The cast to long keeps the product from overflowing int on large images, and 4 bytes per
        // pixel is the ARGB_8888 cost; a 1000x1000 image gives exactly 4,000,000, which is not
        // greater than the limit, so it takes the full decode.
        if ((long) decodeOpts.outWidth * decodeOpts.outHeight * 4 > MAX_BITMAP_BYTES) {
            decodeOpts.inJustDecodeBounds = false;
            int sampleRate = 0;
            // A 4000x3000 image gives 4000/480 = 8.33, so sample size 8. Square images take the
            // width branch.
            if (decodeOpts.outWidth >= decodeOpts.outHeight && decodeOpts.outWidth > 480f) {
                // The int cast truncates the ratio, so 1000/480 = 2.08 gives 2.
                sampleRate = (int) (decodeOpts.outWidth / 480f);
            } else if (decodeOpts.outWidth < decodeOpts.outHeight && decodeOpts.outHeight > 800f) {
                sampleRate = (int) (decodeOpts.outHeight / 800f);
            }
            // Falls back to 1 so that a zero ratio never reaches inSampleSize.
            decodeOpts.inSampleSize = (sampleRate > 0 ? sampleRate : 1);
            return BitmapFactory.decodeFile(filePath, decodeOpts);
        } else {
            // Small images are decoded at full size with default options.
            return BitmapFactory.decodeFile(filePath);
        }
    }

    private static Decoder createReader() {
        DefaultDecoderFactory barcodeFormatParser = new DefaultDecoderFactory();
        DecoderResultPointCallback requestResultPointCallback = new DecoderResultPointCallback();
        // 设置结果点回调
        Map<DecodeHintType, Object> hintMap = new HashMap<>();
        // This hint makes the decoder report candidate points while it searches, through the
        // callback.
        hintMap.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK,
            requestResultPointCallback);
        Decoder multiFormatReader = barcodeFormatParser.createDecoder(hintMap);
        // The callback forwards points to a decoder, which exists only after createDecoder, so the
        // link is set afterwards.
        requestResultPointCallback.setDecoder(multiFormatReader);
        return multiFormatReader;
    }
}
