/*
 * Draws a row of cells with a dot in each of the first filled cells, showing how many password
 * digits are entered without showing the digits. updateInput sets both counts and redraws.
 */
package com.garneren.lib.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 密码格：一行 length 个方格，前 index 个画圆点（不显示明文）。
 */
public class EwalletPassWordView extends View {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int filled;
    private int length = 6;

    public EwalletPassWordView(Context context) {
        this(context, null);
    }

    public EwalletPassWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#CCCCCC"));
        borderPaint.setStrokeWidth(2);
        dotPaint.setColor(Color.parseColor("#333333"));
    }

    /**
     * @param index  已输入的位数
     * @param length 密码总位数
     */
    public void updateInput(int index, int length) {
        this.filled = index;
        // A length of 0 or less is ignored and the previous length (initially 6) is kept. Length
        // therefore stays positive, and onMeasure and onDraw never divide by zero.
        if (length > 0) {
            this.length = length;
        }
        invalidate();
    }

    public int getInputLength() {
        return filled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // By default the height is one cell width, so cells are square: width 600 with 6 cells
        // gives 100. An exact height spec overrides this.
        int height = width / length;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getWidth() / length;
        for (int i = 0; i < length; i++) {
            canvas.drawRect(i * cell, 0, (i + 1) * cell, getHeight(), borderPaint);
            if (i < filled) {
                // The dot radius is an eighth of the cell's shorter side, so cell 100 and height
                // 100 give 12.5. A filled count above length draws no extra dots.
                canvas.drawCircle(i * cell + cell / 2, getHeight() / 2f, Math.min(cell, getHeight()) / 8, dotPaint);
            }
        }
    }
}
