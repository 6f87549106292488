/*
 * Supplies one animator that fades a view's alpha from a chosen start value up to fully opaque;
 * the no-argument form starts at 0, a full fade-in.
 */
package com.garneren.lib.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class AlphaAnimator implements AnimatorProvider{

    private final float startAlpha;

    public AlphaAnimator() {
        this(0f);
    }

    public AlphaAnimator(float startAlpha) {
        this.startAlpha = startAlpha;
    }

    @Override
    public Animator[] createAnimators(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view,"alpha",startAlpha,1.0f)};
    }
}
