/*
 * Draws an air-quality gauge: a 300-degree arc whose length follows the value, with a title, the
 * number and a type label centred inside. setValue turns the value into a sweep angle and one of
 * three level colours, and setAqiType supplies the bottom label. playAnimation drives animProgress
 * from 0 to 1, and onDraw multiplies both the arc and the number by it. The animation starts 100
 * ms after the view is attached, so values set later are only shown through another playAnimation
 * or a redraw.
 */
package com.garneren.business.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.garneren.business.weather.R;
import com.garneren.lib.base.util.DensityUtils;
import com.garneren.lib.base.util.ScreenUtils;

/**
 * desc: 环保指数图
 */
public class WeatherAqiCircleView extends View {

    /**
     * Side of the square drawing area, fixed at 48% of the screen width; for example, a 1080 px
     * screen gives 518.
     */
    private int diameter;

    private Paint arcPaint;
    private Paint textPaint;
    private RectF arcRect;
    private PaintFlagsDrawFilter drawFilter;

    private String aqiType;

    private int value;
    private int levelColor = R.color.weather_aqi_level1;

    private float sweepAngle;

    private int size;
    private float animProgress = 0;

    private Rect textBounds = new Rect();
    /**
     * Android measures angles clockwise from 3 o'clock. Starting at 120 with the full 300-degree
     * sweep ends at 420, which is 60, leaving a 60-degree gap centred on the bottom.
     */
    private float startAngle = 120;

    private Context mContext;

    public WeatherAqiCircleView(Context context) {
        this(context, null);
    }

    public WeatherAqiCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        diameter = (int) (ScreenUtils.getScreenWidth(mContext) * 0.48);
        size = diameter;

        arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAlpha(200);
        arcPaint.setStrokeWidth(DensityUtils.dp2px(4));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);

        int padding = DensityUtils.dp2px(2);
        // Each side is inset by 2 dp, half of the 4 dp stroke that straddles the path, so the
        // stroke is not clipped at the view's edge.
        arcRect = new RectF(padding, padding, diameter - padding, size - padding);

        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    public void setValue(int value){
        // Negative values clamp to 0. Values above 400 keep their number but cap the arc at 300
        // degrees. Values in between scale linearly; for example, 200 gives 200 × 300 / 400 = 150
        // degrees.
        if (value < 0) {
            this.value = 0;
            sweepAngle = 0;
        } else if (value > 400) {
            this.value = value;
            sweepAngle = 300;
        } else {
            this.value = value;
            sweepAngle = value * 300f / 400;
        }
        this.levelColor = getLevelColor(this.value);
        arcPaint.setColor(mContext.getResources().getColor(levelColor));
    }

    public void setAqiType(String aqiType) {
        this.aqiType = aqiType;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // For example, at progress 0.5 with value 200, the arc spans 75 degrees and the text reads
        // 100.
        float curSweepAngle = animProgress * sweepAngle;
        float curValue = animProgress * value;

        float centerX = diameter * 0.5f;

        canvas.setDrawFilter(drawFilter);

        canvas.drawArc(arcRect, startAngle, curSweepAngle, false, arcPaint);

        textPaint.setTextSize(DensityUtils.dp2px(12));
        textPaint.setColor(mContext.getResources().getColor(R.color.weather_explain_text));
        String aqiTitle = mContext.getResources().getString(R.string.weather_aqi_index);
        // Each label is centred at a fixed fraction of the height: the title at 32.5%, the number
        // at 55% and the type at 90%.
        drawCenteredText(canvas, centerX, size * 0.325f, aqiTitle, textPaint);

        textPaint.setTextSize(DensityUtils.dp2px(60));
        textPaint.setColor(mContext.getResources().getColor(R.color.weather_primary_text));
        String valueText = Integer.toString((int)curValue);
        drawCenteredText(canvas, centerX, size * 0.55f, valueText, textPaint);

        textPaint.setTextSize(DensityUtils.dp2px(17));
        textPaint.setColor(mContext.getResources().getColor(levelColor));
        drawCenteredText(canvas, centerX, size * 0.9f, aqiType, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        // Measure Width
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            width = widthSpecSize;
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            width = Math.min(diameter + getPaddingLeft() + getPaddingRight(), widthSpecSize);
        } else {
            width = diameter + getPaddingLeft() + getPaddingRight();
        }

        // Measure Height
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            height = heightSpecSize;
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            height = Math.min(size + getPaddingTop() + getPaddingBottom(), heightSpecSize);
        } else {
            height = size + getPaddingTop() + getPaddingBottom();
        }

        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private void drawCenteredText(Canvas canvas, float centerX, float centerY, String text, Paint textPaint) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // The text is centred horizontally by its advance width. Its baseline sits half the glyph
        // bounds' height below centerY, which centres text whose bounds rest on the baseline, such
        // as digits.
        float x = centerX - textPaint.measureText(text) / 2.0f;
        float y = centerY + textBounds.height() / 2.0f;
        canvas.drawText(text, x, y, textPaint);
    }

    public void playAnimation() {
        animProgress = 0;
        AqiAnimation aqiAnimation = new AqiAnimation();
        // Duration grows with the arc: 300 ms plus 600 ms per full circle. A 150-degree sweep
        // gives 300 + 250 = 550 ms, and the capped 300 degrees gives 800 ms.
        aqiAnimation.setDuration(300 + (int) (sweepAngle * 600f / 360));
        startAnimation(aqiAnimation);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                playAnimation();
            }
        }, 100);
    }

    private int getLevelColor(int value) {
        // Thresholds are inclusive: up to 100 is level 1, 101 to 200 is level 2, and above 200 is
        // level 3.
        if (value <= 100) {
            return R.color.weather_aqi_level1;
        } else if (value <= 200) {
            return R.color.weather_aqi_level2;
        }

        return R.color.weather_aqi_level3;
    }

    private class AqiAnimation extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Only stores the interpolated progress and requests a redraw; the Transformation is
            // left untouched.
            animProgress = interpolatedTime;
            invalidate();
        }
    }
}
