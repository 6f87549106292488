/*
 * Draws one divider as a filled rectangle, taking its position from a Divider and its color, alpha
 * and filter from a single Paint. The rectangle is computed lazily in draw and reused until the
 * canvas size changes.
 */
package cn.nekocode.dividerdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * 分隔符可绘制
 * DividerDrawable
 */
public class DividerDrawable extends Drawable {
    private final Paint paint;
    private int strokeWidth = 1;

    private Divider divider;
    private int[] bounds;
    private int[] lastSize = new int[2];

    /**
     * 构造器
     * @param divider Divider
     */
    public DividerDrawable(Divider divider) {
        paint = new Paint();
        paint.setColor(Color.LTGRAY);

        // A null divider is replaced by a default one, a full-width line at the top, so draw never
        // dereferences null.
        this.divider = divider == null
                ? new Divider()
                : divider;
    }

    /**
     * 构造器
     */
    public DividerDrawable() {
        this(null);
    }

    public DividerDrawable setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public DividerDrawable setColor(int color) {
        paint.setColor(color);
        return this;
    }

    public Divider getDivider() {
        return divider;
    }

    @Override
    public void draw(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // we need to re-compute the bounds if the width/height changes
        if (bounds == null || lastSize[0] != width || lastSize[1] != height) {
            // A null bounds forces the first computation; after that only a size change does, so
            // later strokeWidth or divider changes apply the next time the width or height
            // differs.
            bounds = divider.computeBounds(width, height, strokeWidth);
            lastSize[0] = width;
            lastSize[1] = height;
        }
        canvas.drawRect(bounds[0], bounds[1], bounds[2], bounds[3], paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Only the rectangle is painted, so all other pixels stay transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
