/*
 * Draws a barcode-scanning viewfinder over the camera preview. It darkens everything outside a
 * square frame, reveals a scan image that grows downward inside the frame, and overlays a border
 * image. The frame comes from the camera preview unless a nonzero top offset is set in XML. In
 * that case a fixed square, centered horizontally, is used. Each onDraw recomputes the sizes,
 * advances scanLinePos and invalidates only the frame area, so the animation keeps redrawing
 * itself.
 */
package com.garneren.lib.scanqr;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.journeyapps.barcodescanner.ViewfinderView;

/**
 * @Description: 自定义ViewfinderView
 */

public class CustomViewfinderView extends ViewfinderView {
    /**
     * 扫描线
     */
    private Bitmap bitmap;
    /**
     * Current height in pixels of the revealed part of the scan image, from 0 up to the frame
     * height.
     */
    public int scanLinePos = 0;
    public float[] gradientStops = {0, 0.5f, 1};
    public int[] gradientColors = {0x7f35acfa, 0xff51baff, 0x7f35acfa};
    /**
     * Pixel offset of the frame from the view's top; 0 means the camera preview's framing rect is
     * used instead.
     */
    private int top = 0;
    /**
     * 扫描框边框的Bitmap
     */
    private Bitmap borderBitmap = null;

    /**
     * Side of the square frame in pixels; at density 2 this is 245 * 2 + 0.5 = 490.5, truncated to
     * 490.
     */
    private int framingSize = dp2px(245);


    public CustomViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    /**
     * 加载属性
     */
    private void loadAttributes(AttributeSet attrs) {
        bitmap = ((BitmapDrawable) getResources().getDrawable(R.mipmap.zxing_scan_border_nor)).getBitmap();
        borderBitmap = ((BitmapDrawable) getResources().getDrawable(R.mipmap.zxing_scan_border)).getBitmap();
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.zxing_CustomViewfinderView);
            // Keeps 0 when the attribute is absent.
            top = a.getDimensionPixelSize(R.styleable.zxing_CustomViewfinderView_zxing_top, top);
            a.recycle();
        }
    }

    @Override
    protected void refreshSizes() {
        if (cameraPreview == null) {
            return;
        }
        // Centers the fixed frame horizontally; for example, a width of 1080 with a size of 490
        // gives a left edge of 295.
        int left = (getWidth() - framingSize) / 2;
        if (top == 0) {
            framingRect = cameraPreview.getFramingRect();
        } else {
            framingRect = new Rect(left, top, left + framingSize, top + framingSize);
        }
        Rect previewRect = cameraPreview.getPreviewFramingRect();
        // previewFramingRect keeps its earlier value unless both rects are available.
        if (framingRect != null && previewRect != null) {
            previewFramingRect = previewRect;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        refreshSizes();
        // Falls back to the centered square so drawing can proceed before the preview reports its
        // rects.
        if (framingRect == null || previewFramingRect == null) {
            int left = (getWidth() - framingSize) / 2;
            framingRect = new Rect(left, top, left + framingSize, top + framingSize);
        }
        Rect frame = framingRect;
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // The four rects mask the areas above, left of, right of and below the frame.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.top + frame.height(),
                paint);
        canvas.drawRect(frame.left + frame.width(), frame.top, width, frame.top + frame.height(),
                paint);
        canvas.drawRect(0, frame.top + frame.height(), width, height, paint);

        if (resultBitmap != null) {
            paint.setAlpha(160);
            canvas.drawBitmap(resultBitmap, null, frame, paint);
        } else {
            // Advances 9 px per frame until three fifths of the height, then 5 px. For a 490 px
            // frame, 294 px is the threshold.
            if (scanLinePos >= frame.height()) {
                scanLinePos = 0;
            } else if (scanLinePos > frame.height() * 3 / 5) {
                scanLinePos += 5;
            } else {
                scanLinePos += 9;
            }
            // Clamps overshoot to the height, so the next frame resets to 0.
            if (scanLinePos > frame.height()) {
                scanLinePos = frame.height();
            }

            int scanRight = bitmap.getWidth();
            int scanBottom = bitmap.getHeight();

            // The source is the bottom scanLinePos rows of the image and the destination has the
            // same size, so the image's lower edge appears to slide down from the frame's top.
            Rect src = new Rect(0, scanBottom - scanLinePos, scanRight,
                    scanBottom);
            Rect dst = new Rect(frame.left, frame.top, frame.left + scanRight,
                    frame.top + scanLinePos);
            canvas.drawBitmap(bitmap, src, dst, null);
            //绘制border框
            int bRight = borderBitmap.getWidth();
            int bBottom = borderBitmap.getHeight();

            src = new Rect(0, 0, bRight, bBottom);
            dst = new Rect(frame.left, frame.top, frame.left + bRight,
                    frame.top + bBottom);
            canvas.drawBitmap(borderBitmap, src, dst, null);
            paint.setShader(null);
            // Holds the full image for 200 ms before restarting; otherwise redraws at once.
            if (scanLinePos >= frame.height()) {
                postInvalidateDelayed(200, frame.left,
                        frame.top, frame.right, frame.bottom);
            } else {
                invalidate(frame.left, frame.top, frame.right, frame.bottom);
            }
        }
    }

    public static int dp2px(float dpValue) {
        // Uses the system display density and adds 0.5 so the int cast rounds to nearest.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
