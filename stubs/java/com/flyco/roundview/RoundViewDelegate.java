package com.flyco.roundview;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Stand-in for FlycoRoundView's RoundViewDelegate: the rounded background of a round view, with
 * the colour its callers set.
 */
public class RoundViewDelegate {

    private final View view;
    private final GradientDrawable background = new GradientDrawable();

    public RoundViewDelegate(View view) {
        this.view = view;
        background.setCornerRadius(view.getResources().getDisplayMetrics().density * 4);
    }

    public void setBackgroundColor(int color) {
        background.setColor(color);
        view.setBackground(background);
    }
}
