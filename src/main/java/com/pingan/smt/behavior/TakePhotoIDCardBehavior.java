/*
 * Takes an ID-card photo for a web page. handle asks for camera permission, launches
 * CameraActivity with request code 49374, and registers a WebCallback on HybridManager that
 * answers once with a base64 JPEG data URL or an error. encodeImage first shrinks the bitmap
 * through imageZoom, which measures its encoded size and calls zoomImage to scale it. The callback
 * must be registered before the camera returns, and it removes itself on the first result carrying
 * the matching request code.
 */
package com.pingan.smt.behavior;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.garneren.lib.base.permission.PermissionUtils;
import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.hybrid.behavior.WebBehavior;
import com.garneren.lib.hybrid.callback.BehaviorCallback;
import com.garneren.lib.hybrid.callback.WebCallback;
import com.garneren.lib.smtbrowser.entity.ApiResponse;
import com.wildma.idcardcamera.camera.CameraActivity;
import com.wildma.idcardcamera.camera.c;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

// 证件识别
public class TakePhotoIDCardBehavior implements WebBehavior, Serializable {
    /**
     * Asks for the camera permission and opens the ID-card camera when it is granted; the photo
     * goes back through behaviorCallback as a base64 data URL. A non-activity context does nothing.
     */
    @Override
    public void handle(final Context context, String s, BehaviorCallback behaviorCallback, ApiResponse apiResponse) {

        if (context != null && context instanceof Activity){
            // On refusal nothing is launched and no reply is sent, but the WebCallback below is
            // still registered.
            PermissionUtils.request((Activity)context, new String[]{Manifest.permission.CAMERA}).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean isGranted) throws Exception {
                    if (isGranted) {
                        // This request code is the one onActivityResult matches below.
                        Intent intent = new Intent(context, CameraActivity.class);
                        ((Activity)context).startActivityForResult(intent, 49374);
                    }
                }
            });

            // Registered at once, before the permission answer. It replaces any callback already
            // set on HybridManager.
            HybridManager.getInstance().setWebCallback(new WebCallback() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // 只回答本次调用的请求码，且只回答一次
                    if (requestCode != 49374) {
                        return;
                    }
                    // Unregistered before the result code is examined, so a cancelled camera also
                    // removes the callback.
                    HybridManager.getInstance().setWebCallback(null);
                    Log.i("TakePhotoIDCardBehavior", "activityResult1: ");
                    // Only result code 17 with a non-empty path counts as a photo; every other
                    // outcome falls through to the -1 reply.
                    if (resultCode == 17) {
                        Log.i("TakePhotoIDCardBehavior", "activityResult2: ");
                        String picPath = c.p(data);
                        if (!TextUtils.isEmpty(picPath)){

                            Bitmap bit = BitmapFactory.decodeFile(picPath);
                            apiResponse.code = 0;
                            // data carries the data URL string built by encodeImage.
                            apiResponse.data = encodeImage(bit);
                            behaviorCallback.onResponse(new Gson().toJson(apiResponse));
                            return;
                        }
                    }
                    // backed out of the camera, or no picture came back
                    apiResponse.code = -1;
                    apiResponse.message = "未获取到照片";
                    behaviorCallback.onResponse(new Gson().toJson(apiResponse));
                }
            });
        }

    }

    /**
     * 将bitmap转换为base64
     */
    public String encodeImage(Bitmap bitmap) {
        // These logs give pixel memory in whole KB, not file size.
        Log.i("TakePhotoIDCardBehavior", "压缩前:" + bitmap.getByteCount() / 1024 + "kb");
        bitmap = imageZoom(bitmap);
        Log.i("TakePhotoIDCardBehavior", "压缩后:" + bitmap.getByteCount() / 1024 + "kb");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // After imageZoom has reduced the pixels, the JPEG is written at quality 100. NO_WRAP
        // keeps the base64 on one line, so the data URL has no line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        Log.i("TakePhotoIDCardBehavior", "压缩后:" + bitmap.getByteCount() / 1024 + "kb");
        return "data:image/jpg;base64,"+Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private Bitmap imageZoom(Bitmap bitMap) {
        int maxSize = 300;
        //将bitmap放至数组中，意在bitmap的大小（与实际读取的原文件要大）
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The WEBP encoding only measures size; the bitmap returned is not the encoded one.
        bitMap.compress(Bitmap.CompressFormat.WEBP, 100, baos);
        byte[] b = baos.toByteArray();
        // Integer division happens before widening, so mid is whole KB, e.g. 1500 bytes gives 1.
        double mid = b.length / 1024;
        if (mid > maxSize) {
            //获取bitmap大小 是允许最大大小的多少倍
            double i = mid / maxSize;
            // Dividing both sides by the square root of the ratio divides the pixel count by the
            // ratio. Example: mid 1200 gives i 4 and sq 2, so a 2000x1000 image becomes 1000x500,
            // a quarter of the pixels.
            double sq = Math.sqrt(i);
            Log.i("TakePhotoIDCardBehavior", "imageZoom: i= " +i+ " Math.sqrt(i) = "+sq);
            bitMap = zoomImage(bitMap, bitMap.getWidth() / sq , bitMap.getHeight() / sq );
            Log.i("TakePhotoIDCardBehavior", "压缩后:" + bitMap.getByteCount() / 1024 + "kb");
        }
        return bitMap;
    }
    /***
     * 图片的缩放方法
     *
     * @param bgimage
     *            ：源图片资源
     * @param newWidth
     *            ：缩放后宽度
     * @param newHeight
     *            ：缩放后高度
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
                                   double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        // The whole source is scaled through the matrix with filtering on. The output size follows
        // the scale factors, e.g. width 2000 and newWidth 1000 give 0.5.
        return Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
    }
}
