/*
 * RecyclerView decoration that reserves dividerHeight pixels below each item and paints that space
 * between adjacent children with a solid color. getItemOffsets creates the gap, and onDraw fills
 * it across the width inside the parent's horizontal padding.
 */
package com.pingan.smt.servicepool.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private Paint paint = new Paint();

    private int dividerHeight;
    /**
     * color is a color resource ID that is resolved once here; dividerHeight is in pixels.
     */
    public DividerDecoration(Context context, int dividerHeight, int color) {
        paint.setColor(context.getResources().getColor(color));
        this.dividerHeight = dividerHeight;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The gap is reserved below the last item too, although onDraw leaves that one unpainted.
        outRect.bottom = dividerHeight;
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        // No divider is drawn below the last child
        for (int i = 0; i < childCount-1; i++) {
            View child = parent.getChildAt(i);
            // Each bar starts at the child's bottom edge and spans exactly the reserved offset.
            c.drawRect(left, child.getBottom(), right, child.getBottom() + dividerHeight, paint);
        }
    }

}
