package com.garneren.lib.animation;

import android.animation.Animator;
import android.view.View;

/**
 * Implementations return animators targeting the given view; AlphaAnimator returns exactly one.
 */
public interface AnimatorProvider {

    /**
     * Creates animators targeted on passed view.
     *
     * @param view View which should be animated
     * @return {@link Animator} instances which animate passed view.
     */
    Animator[] createAnimators(View view);
}
