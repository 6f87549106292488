/*
 * Draws its image clipped to a rounded rectangle or, when the circle attribute is set, to a
 * circle, and replaces ImageView's own drawing entirely. On each onDraw the current drawable, or
 * the bitmap decoded from android:src as a fallback, is turned into a bitmap and resized to the
 * area inside the padding. It is then masked through an offscreen ARGB_8888 bitmap with SRC_IN
 * compositing and drawn at the padding offset. The rounded-rect path stretches the image to fill
 * the area, while the circle path scales it uniformly and centres it. Measuring takes the size the
 * parent offers and ignores the image.
 */
package com.garneren.business.ecardbag.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.garneren.business.bike.R;

/**
 * 自定义ImageView，支持圆形和圆角矩形，默认为圆角矩形
 */
public class RoundImageView extends AppCompatImageView {

    private Paint paint;

    private Paint maskPaint;
    private float radius = 0;

    private Bitmap defaultBitmap;

    private boolean circle = false;// 是否显示为圆形，否则为圆角矩形

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // radius is a pixel dimension defaulting to 0, which gives square corners in rounded-rect
        // mode unless it is set.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        radius = array.getDimension(R.styleable.RoundImageView_radius, 0);
        circle = array.getBoolean(R.styleable.RoundImageView_circle, false);
        // Reads the raw android:src resource id straight from the XML attributes. With no attrs,
        // as from the one-argument constructor, no default bitmap is made.
        int resId = attrs == null ? 0
                : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
        if (resId != 0) {
            defaultBitmap = BitmapFactory.decodeResource(getResources(), resId);
        }
        array.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);// 设置画笔的锯齿效果
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
    }

    public RoundImageView(Context context) {
        this(context, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The clip size is the canvas size minus padding. super.onDraw is not called, so nothing
        // else is painted.
        int clipWidth = canvas.getWidth() - getPaddingLeft() - getPaddingRight();
        int clipHeight = canvas.getHeight() - getPaddingTop() - getPaddingBottom();
        Bitmap src = drawableToBitmap(getDrawable());
        // With neither a drawable nor a default bitmap, the view draws nothing.
        if (src == null) {
            return;
        }
        Bitmap bitmap;
        if (circle) {
            bitmap = clipCircle(centerCropBitmap(src, clipWidth, clipHeight), clipWidth, clipHeight);
        } else {
            bitmap = clipRoundRect(scaleBitmap(src, clipWidth, clipHeight), clipWidth, clipHeight);
        }
        canvas.drawBitmap(bitmap, getPaddingLeft(), getPaddingTop(), null);
    }

    /**
     * Paints the mask shape first, then draws the image with SRC_IN, so only pixels over the shape
     * remain and the corners stay transparent. The image is placed at 0,0, so it must match width
     * and height, which scaleBitmap ensures.
     */
    private Bitmap clipRoundRect(Bitmap bitmap, int width, int height) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        RectF rectF = new RectF(0.0f, 0.0f, width, height);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return out;
    }

    private Bitmap clipCircle(Bitmap bitmap, int width, int height) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // The circle's diameter is the smaller side, centred in the area. The image is centred by
        // offsets that go negative when it is larger, trimming equal amounts from each side; for
        // example a 100x50 image in 100x100 sits 25 px down.
        canvas.drawCircle(width / 2, height / 2, Math.min(width, height) / 2, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, (width - bitmap.getWidth()) / 2,
                (height - bitmap.getHeight()) / 2, paint);

        return out;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the spec sizes as they are, whatever the mode, so wrap_content gets the full size
        // the parent allows rather than the image size.
        final int w = MeasureSpec.getSize(widthMeasureSpec);
        final int h = MeasureSpec.getSize(heightMeasureSpec);

        this.setMeasuredDimension(w, h);
    }

    /**
     * Drawable转Bitmap
     *
     * @param drawable Drawable对象
     * @return Bitmap对象
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        // Falls back to the bitmap from android:src only when no drawable is set, and returns null
        // when neither exists.
        if (drawable == null) {
            if (defaultBitmap != null) {
                return defaultBitmap;
            }
            return null;
        }

        // A BitmapDrawable's own bitmap is used directly. Other drawables are rendered into a new
        // bitmap at their intrinsic size.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap
                .createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Scales each axis separately to hit the target exactly, so the aspect ratio can change; for
     * example 200x100 into 100x100 uses factors 0.5 and 1.0.
     */
    private Bitmap scaleBitmap(Bitmap bmp, int targetWidth, int targetHeight) {
        int sorceWidth = bmp.getWidth();
        int sourceHeight = bmp.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) targetWidth) / sorceWidth;
        float scaleHeight = ((float) targetHeight) / sourceHeight;

        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap result = Bitmap.createBitmap(bmp, 0, 0, sorceWidth, sourceHeight, matrix, true);

        return result;
    }

    /**
     * 等比缩放，图片宽高都小于目标尺寸时保持原大小
     *
     * @param bmp      原始图片
     * @param maxWidth 最大宽度
     * @param maxHeigt 最大高度
     * @return 缩放后的图片
     */
    private Bitmap centerCropBitmap(Bitmap bmp, int maxWidth, int maxHeigt) {
        int sorceWidth = bmp.getWidth();
        int sourceHeight = bmp.getHeight();

        // x and y are both positive only when, after integer division, the image is at least 2 px
        // smaller than the target on both axes. In that case it is copied at its original size.
        int x = (maxWidth - sorceWidth) / 2;
        int y = (maxHeigt - sourceHeight) / 2;
        if (x > 0 && y > 0) {
            Bitmap result = Bitmap.createBitmap(bmp, 0, 0, sorceWidth, sourceHeight, null, true);

            return result;
        } else {
            float scale;

            // Otherwise one uniform factor fits the longer side to its target: 400x200 into
            // 100x100 scales by 0.25 to 100x50. A square image takes the height branch.
            if (sorceWidth > sourceHeight) {
                scale = ((float) maxWidth) / sorceWidth;
            } else {
                scale = ((float) maxHeigt) / sourceHeight;
            }

            Matrix matrix = new Matrix();

            matrix.postScale(scale, scale);

            Bitmap result = Bitmap
                    .createBitmap(bmp, 0, 0, sorceWidth, sourceHeight, matrix, true);

            return result;
        }
    }
}
