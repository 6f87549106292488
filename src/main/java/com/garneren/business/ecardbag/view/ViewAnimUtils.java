/*
 * Builds animators that change a view's height by rewriting its layout params on every frame.
 */
package com.garneren.business.ecardbag.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * view伸缩动画
 */
public class ViewAnimUtils {

    /**
     * Returns the animator unstarted, with default timing, for the caller to start. The view must
     * already have layout params, such as from being added to a parent, since the listener writes
     * to them without a null check.
     */
    public static Animator createHeightAnimator(View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new HeightUpdateListener(view));
        return animator;
    }

    public static class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private final View mView;

        public HeightUpdateListener(View view) {
            mView = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
            // Setting the params again requests a new layout, so each height step shows on the
            // next frame.
            layoutParams.height = (Integer) valueAnimator.getAnimatedValue();
            mView.setLayoutParams(layoutParams);
        }
    }
}
