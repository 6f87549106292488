/*
 * Modal loading indicator: the constructor inflates a layout with an image and a message line, and
 * the dialog is not cancelable unless setLoadingCancelable changes it. Each time the dialog
 * starts, the image spins without end, and on stop the spin is cleared. The message line is hidden
 * whenever it is empty.
 */
package com.garneren.business.ewallet.common.customview;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.business.ewallet.R;

public class LoadingDialog extends Dialog {
    private final Context context;
    /**
     * Kept in step with the dialog's own cancelable setting by the constructor and by
     * setLoadingCancelable.
     */
    private boolean cancelable = false;
    private TextView contentText;
    private ImageView loadingImage;
    private View rootView;

    public LoadingDialog(Context context) {
        super(context, R.style.EwalletLoadingDialog);
        this.context = context;
        // The views must exist before setMessage or onStart use them, and setMessage may be called
        // before the dialog is shown.
        initView();
        setCancelable(cancelable);
    }

    public void setLoadingCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        setCancelable(cancelable);
    }

    private void initView() {
        rootView = View.inflate(context, R.layout.ewallet_dialog_loading, null);
        loadingImage = rootView.findViewById(R.id.img);
        contentText = rootView.findViewById(R.id.content);
        setContentView(rootView);
    }

    @Override
    public void show() {
        if (getWindow() != null) {
            // Set before super.show, so the window behind the layout is already transparent when
            // the dialog first appears.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        super.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // One full turn about the image centre (0.5 of its own size on each axis) every 1000 ms,
        // at constant speed from the linear interpolator, restarting forever; a fresh animation is
        // built on each start, so each show spins from 0 degrees.
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        if (loadingImage != null) {
            loadingImage.startAnimation(animation);
        }
    }

    @Override
    protected void onStop() {
        if (loadingImage != null) {
            // Stops the endless animation so it does not keep running once the dialog is no longer
            // shown.
            loadingImage.clearAnimation();
        }
        super.onStop();
    }


    public void setMessage(String msg) {
        if (contentText != null) {
            // Null or empty text hides the line with GONE, so it takes no space and the image sits
            // alone.
            if (TextUtils.isEmpty(msg)) {
                contentText.setText("");
                contentText.setVisibility(View.GONE);
            } else {
                contentText.setText(msg);
                contentText.setVisibility(View.VISIBLE);
            }
        }
    }
}
