package com.garneren.business.ecardbag.view;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garneren.lib.base.util.DensityUtils;

/**
 * 卡片展开/收起的高度动画
 */
public class CardAnimUtils {

    /**
     * 收起后卡片露出的高度
     */
    public static final float COLLAPSED_HEIGHT_DP = 90.0F;

    /**
     * Animates the card's height from its current height to its full height (expand) or to the
     * collapsed 90 dp; one millisecond per pixel. The full height is measured at parentView's width.
     */
    public static Animator createHeightAnimator(View view, View parentView, RecyclerView.ViewHolder holder,
                                                boolean expand) {
        int start = view.getHeight();
        int end;
        if (expand) {
            int width = parentView != null && parentView.getWidth() > 0 ? parentView.getWidth() : view.getWidth();
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            end = view.getMeasuredHeight();
        } else {
            end = DensityUtils.dp2px(COLLAPSED_HEIGHT_DP);
        }
        Animator animator = ViewAnimUtils.createHeightAnimator(view, start, end);
        animator.setDuration(Math.abs(end - start));
        return animator;
    }
}
