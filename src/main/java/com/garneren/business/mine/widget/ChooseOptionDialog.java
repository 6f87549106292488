/*
 * Bottom-anchored, screen-wide dialog with two option rows and a cancel row, built from a
 * caller-supplied layout that must contain tv_first, tv_second and tv_cancel. The constructor
 * fixes the style and sizes the window through setupView, and setOptionClickListener wires the
 * rows: the first two report to the listener and then dismiss, cancel only dismisses.
 */
package com.garneren.business.mine.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garneren.business.mine.R;
import com.garneren.lib.base.util.ScreenUtils;

public class ChooseOptionDialog extends Dialog {
    private TextView tvFirst;
    private TextView tvSecond;
    private TextView tvCancel;

    public ChooseOptionDialog(Context context, int layoutResID) {
        super(context, R.style.choose_option_dialog);
        setContentView(layoutResID);
        tvFirst = findViewById(R.id.tv_first);
        tvSecond = findViewById(R.id.tv_second);
        tvCancel = findViewById(R.id.tv_cancel);
        // setupView inflates the layout a second time and replaces the content set above, so the
        // three views are looked up again there.
        setupView(context, layoutResID);
    }

    private void setupView(Context context, int layoutResID) {
        int screenWidth = ScreenUtils.getScreenWidth();

        View view = LayoutInflater.from(context).inflate(layoutResID, null);
        setContentView(view);

        tvFirst = findViewById(R.id.tv_first);
        tvSecond = findViewById(R.id.tv_second);
        tvCancel = findViewById(R.id.tv_cancel);
        // Setting the root's width to the screen width, together with zero decor padding and
        // bottom gravity below, makes the sheet span the full width at the bottom edge.
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        margin.width = screenWidth;
        view.setLayoutParams(margin);

        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * None of the three rows reacts to clicks until this is called; with a null listener every row
     * still dismisses the dialog.
     */
    public void setOptionClickListener(final OnOptionClickListener listener) {
        tvFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFirst();
                }
                dismiss();
            }
        });

        tvSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSecond();
                }
                dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface OnOptionClickListener {
        void onFirst();

        void onSecond();
    }
}
