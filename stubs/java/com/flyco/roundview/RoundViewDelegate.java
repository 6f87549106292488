// Stand-in for FlycoRoundView's RoundViewDelegate (com.flyco.roundview).
package com.flyco.roundview;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Stand-in for FlycoRoundView's RoundViewDelegate: the rounded background of a round view, with
 * the colour and corner radii (in px) its callers set.
 */
public class RoundViewDelegate {

    private final View view;
    private final GradientDrawable background = new GradientDrawable();
    /**
     * Top-left, top-right, bottom-right, bottom-left.
     */
    private final float[] corners = new float[4];

    public RoundViewDelegate(View view) {
        this.view = view;
        setCornerRadius((int) (view.getResources().getDisplayMetrics().density * 4));
    }

    public void setBackgroundColor(int color) {
        background.setColor(color);
        view.setBackground(background);
    }

    public void setCornerRadius(int radius) {
        for (int i = 0; i < corners.length; i++) {
            corners[i] = radius;
        }
        applyCorners();
    }

    public void setCornerRadius_TL(int radius) {
        corners[0] = radius;
        applyCorners();
    }

    public void setCornerRadius_TR(int radius) {
        corners[1] = radius;
        applyCorners();
    }

    public void setCornerRadius_BR(int radius) {
        corners[2] = radius;
        applyCorners();
    }

    public void setCornerRadius_BL(int radius) {
        corners[3] = radius;
        applyCorners();
    }

    private void applyCorners() {
        background.setCornerRadii(new float[]{corners[0], corners[0], corners[1], corners[1],
                corners[2], corners[2], corners[3], corners[3]});
    }
}
