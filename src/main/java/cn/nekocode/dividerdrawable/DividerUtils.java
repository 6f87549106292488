package cn.nekocode.dividerdrawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.View;

/**
 * 分隔符实用工具类，用于帮助将分隔符应用于视图
 * Divider utils, help to set dividers to views.
 */
public class DividerUtils {

    /**
     * 最简单的设置方法分隔符 {@link View }
     * @param view       View
     * @param dividers The desired dividers to be applied.
     */
    public static void setDividers(View view, DividerDrawable... dividers) {
        // The current background becomes the bottom layer and the dividers draw above it.
        setBackground(view, wrapWithDividers(view.getBackground(), dividers));
    }

    /**
     * 将分隔符应用于Drawable
     * @param drawable the drawable to wrap with the given dividers.
     * @param dividers The desired dividers to be applied.
     * @return drawable
     */
    public static Drawable wrapWithDividers(Drawable drawable, DividerDrawable... dividers) {
        return new DividerLayerDrawable(drawable, dividers);
    }

    /**
     * 从视图中删除分隔符
     * @param view View
     */
    public static void clearDividers(View view) {
        setBackground(view, unwrap(view.getBackground()));
    }

    /**
     * 展开Drawable并删除设置的所有分隔线
     * @param drawable drawable
     * @return Original drawable
     */
    public static Drawable unwrap(Drawable drawable) {
        // Recursive, so wraps stacked by repeated setDividers calls are all removed; the result
        // may be null if the view had no background.
        if (drawable instanceof DividerLayerDrawable) {
            return unwrap(((DividerLayerDrawable) drawable).wrapped);
        }
        return drawable;
    }

    /**
     * 将以dp为单位的值转换为像素
     * @param value Value in dp to convert
     * @return Value in pixels
     */
    public static float dpToPx(float value) {
        // The added 0.5 rounds to nearest once the caller truncates to int: 3 dp at density 1.5
        // gives 4.5 + 0.5 = 5. Uses system display metrics, not a Context.
        return value * Resources.getSystem().getDisplayMetrics().density + 0.5f;
    }

    private static void setBackground(View view, Drawable drawable) {
        // View.setBackground exists only from API 16 (Jelly Bean); older versions need the
        // deprecated setter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    /**
     * 自定绘分隔符层
     * Wraps an existing drawable and layers the dividers on top of it.
     */
    public static class DividerLayerDrawable extends LayerDrawable {
        /**
         * Kept so unwrap can return the original background.
         */
        private Drawable wrapped;

        DividerLayerDrawable(Drawable wrapped, DividerDrawable[] dividers) {
            super(buildLayers(wrapped, dividers));
            this.wrapped = wrapped;
        }

        static Drawable[] buildLayers(Drawable wrapped, DividerDrawable[] dividers) {
            // A null background gets no layer, so the array holds only the dividers; layer order
            // follows argument order, last on top.
            final int offset = wrapped != null ? 1 : 0;
            Drawable[] drawables = new Drawable[dividers.length + offset];

            if (offset > 0) {
                drawables[0] = wrapped;
            }
            System.arraycopy(dividers, 0, drawables, offset, dividers.length);
            return drawables;
        }
    }
}
