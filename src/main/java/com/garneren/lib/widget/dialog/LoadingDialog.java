/*
 * Wraps a plain Dialog in the loading style that shows a progress bar with an optional message.
 * The message, container and progress views are looked up once in the constructor and reused by
 * every method. setTextVisible switches between a text layout and a spinner-only layout by
 * changing margins, and show skips a dialog that is already visible.
 */
package com.garneren.lib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garneren.lib.base.util.DensityUtils;
import com.garneren.lib.widget.R;

@Deprecated
public class LoadingDialog {
    TextView messageView;
    private Context context;
    private Dialog dialog;
    View container;
    ProgressBar progressBar;

    public LoadingDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.common_loading_dialog);
        dialog.setContentView(R.layout.common_loading);
        messageView = dialog.findViewById(R.id.common_dialog_loading_textview);
        container = dialog.findViewById(R.id.common_dialog_loading_relativelayout);
        progressBar = dialog.findViewById(R.id.common_dialog_loading_progressbar);
    }

    /**
     * Builds the dialog first, so the message view exists before the text is set.
     */
    public LoadingDialog(Context context, String content) {
        this(context);
        setContent(content);
    }

    /**
     * When visible, the bar gets a 24dp top margin and the container widens to 220dp. When hidden,
     * the bar gets 30dp on every side and the container width is left unchanged.
     */
    public void setTextVisible(boolean visible) {
        if (visible) {
            messageView.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) progressBar.getLayoutParams()).setMargins(0, DensityUtils.dp2px(24.0F), 0, 0);
            ((RelativeLayout.LayoutParams) container.getLayoutParams()).width = DensityUtils.dp2px(220.0F);
        } else {
            messageView.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) progressBar.getLayoutParams()).setMargins(DensityUtils.dp2px(30.0F), DensityUtils.dp2px(30.0F), DensityUtils.dp2px(30.0F), DensityUtils.dp2px(30.0F));
        }
    }

    public void setContent(String content) {
        // Skips the text when the layout has no message view.
        if (messageView != null) {
            messageView.setText(content);
        }
    }

    public void show() {
        // Checks first so a second show call does nothing while the dialog is up.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }
}
