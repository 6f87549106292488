/*
 * Custom View drawing a credit-score gauge: a dashed scale arc, a translucent track inset inside
 * it, a progress arc over the track, a thumb bitmap at the progress end, the score centred in the
 * circle and a description line. setScore stores the text and percentage and calls invalidate, and
 * onDraw repaints everything from those fields. One Paint and one RectF are reused through every
 * step, so the order of paint changes in onDraw matters.
 */
package com.garneren.business.mine.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.garneren.business.mine.R;
import com.garneren.lib.base.util.ScreenUtils;

public class CreditScoreView extends View {
    private final Paint paint = new Paint();
    private final RectF arcRect = new RectF();
    private final Rect rect = new Rect();
    private Bitmap bitmap;
    private DashPathEffect dashEffect;

    // arc stroke width in dips
    private float strokeWidth = 1f;
    // dash 与 progress 的 offset
    private float offset = 9f;
    // arc color
    private int progressColor = 0xffffffff;
    //track stroke color
    private int trackColor = 0xffffffff;
    // track stroke width
    private float trackStrokeWidth = 2f;
    // track alpha
    private float trackAlpha = 0.3f;
    // progress value
    private float progressPercent = 90f;
    // thumb resId
    private int thumbResId = R.drawable.temp_btn_circular;
    // thumb 绘制半径
    private float thumbRadius = 7f;
    // score 文本
    private String scoreText = "";
    // score 文字大小
    private float scoreTextSize = 44f;
    // score 文字颜色
    private int scoreTextColor = 0xffffffff;
    // 信用评分文本
    private String descText = "";
    private float descTextSize = 14f;
    private int descTextColor = 0xffffffff;

    private float density;
    private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

    public CreditScoreView(Context context) {
        super(context);
        init(null);
    }

    public CreditScoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public CreditScoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Offset and both stroke widths are converted from dips to pixels once here; text sizes are
     * scaled at draw time instead.
     */
    private void init(AttributeSet attrs) {
        int resId = thumbResId;
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        density = ScreenUtils.getDensity();

        offset *= density;
        strokeWidth *= density;
        trackStrokeWidth *= density;

        // Dash pattern of 4dp drawn and 4dp skipped, with a 1-pixel phase.
        dashEffect = new DashPathEffect(new float[]{4 * density, 4 * density, 4 * density, 4 * density}, 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final float right = getWidth() - getPaddingRight() - strokeWidth / 2;
        final float left = getPaddingLeft() + strokeWidth / 2;
        final float top = getPaddingTop() + strokeWidth / 2;
        final float radius = (right - left) / 2;
        final float width = right - left;
        thumbRadius = getWidth() * 0.018421052f * density;
        // The arc bounds form a square of side width, so the arcs stay circular whatever the
        // view's height.
        arcRect.set(left, top, right, top + width / 2 * 2);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(progressColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // Both arcs centre on the top of the circle: 154.79 + 230.42 / 2 and 152.67 + 234.66 / 2
        // each give 270 degrees.
        paint.setPathEffect(dashEffect);
        // arc + dash 的刻度
        canvas.drawArc(arcRect, 154.79001f, 230.42f, false, paint);

        // 带透明色的 track arc
        arcRect.set(arcRect.left + offset, arcRect.top + offset, arcRect.right - offset, arcRect.bottom - offset);
        // The track is inset by offset on every side to sit inside the scale; setColor also resets
        // alpha, so the alpha is applied after it.
        paint.setPathEffect(null);
        paint.setColor(trackColor);
        paint.setStrokeWidth(trackStrokeWidth);
        paint.setAlpha((int) (255 * trackAlpha));
        canvas.drawArc(arcRect, 152.67f, 234.66f, false, paint);
        // 进度 arc
        paint.setAlpha(255);
        // Progress reuses the track's color and stroke width at full opacity; 50 percent gives
        // 117.33 degrees of sweep.
        float progressAngle = progressPercent / 100 * 234.66f;
        canvas.drawArc(arcRect, 152.67f, progressAngle, false, paint);

        float startAngle = 152.67f + progressAngle;
        // The thumb sits on the inset track circle at the progress end; at 50 percent the angle is
        // 270 degrees, cos 0 and sin -1, which puts it at the top centre.
        float thumbX = (radius - offset) * (float) Math.cos(Math.toRadians(startAngle));
        float thumbY = (radius - offset) * (float) Math.sin(Math.toRadians(startAngle));
        thumbX += left + width / 2;
        thumbY += top + width / 2;
        arcRect.set(thumbX - thumbRadius, thumbY - thumbRadius, thumbX + thumbRadius, thumbY + thumbRadius);
        canvas.drawBitmap(bitmap, null, arcRect, null);

        paint.setStyle(Paint.Style.FILL);
        // 分数文本
        paint.setTextSize(scoreTextSize * density);
        paint.setColor(scoreTextColor);
        paint.getTextBounds(scoreText, 0, scoreText.length(), rect);
        paint.getFontMetrics(fontMetrics);
        // The score is centred horizontally from its measured bounds, with its baseline half its
        // height below the circle centre.
        canvas.drawText(scoreText, width / 2 + left - rect.width() / 2, top + width / 2 + rect.height() / 2, paint);

        // 信用评分
        paint.setTextSize(descTextSize * density);
        paint.setColor(descTextColor);
        paint.getTextBounds(descText, 0, descText.length(), rect);
        paint.getFontMetrics(fontMetrics);
        canvas.drawText(descText, width / 2 + left - rect.width() / 2, getHeight() * 0.33088234f - fontMetrics.bottom, paint);
    }

    public void setScore(int score, int maxScore, String scoreDesc) {
        if (score == -1) {
            scoreText = "暂无评分";
            scoreTextSize = 22f;
        } else {
            scoreText = "" + score;
            scoreTextSize = 44f;
        }
        // Integer division: score 650 of maxScore 950 gives 65000 / 950 = 68, not 68.4; a maxScore
        // of zero throws ArithmeticException.
        this.progressPercent = score * 100 / maxScore;
        descText = scoreDesc;
        invalidate();
    }
}
