/*
 * Wraps a Dialog showing a loading layout with text and either a progress spinner or a static
 * icon, chosen once at construction; callers drive it through show, dismiss and setLoadingText.
 */
package com.garneren.business.mine.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garneren.business.mine.R;

public class LoadingDialog {
    private Context context;
    private Dialog dialog;
    TextView loadingText;
    View loadingLayout;
    ProgressBar progressBar;
    ImageView iconView;

    public LoadingDialog(Context context, boolean showProgressBar) {
        this.context = context;
        dialog = new Dialog(context, R.style.common_loading_dialog);
        dialog.setContentView(R.layout.mine_layout_icon_loading);
        loadingText = dialog.findViewById(R.id.common_dialog_loading_textview);
        loadingLayout = dialog.findViewById(R.id.common_dialog_loading_relativelayout);
        progressBar = dialog.findViewById(R.id.common_dialog_loading_progressbar);
        iconView = dialog.findViewById(R.id.common_dialog_icon);
        // Exactly one of the spinner and the icon is visible; INVISIBLE keeps the hidden one's
        // space in the layout.
        progressBar.setVisibility(showProgressBar ? View.VISIBLE : View.INVISIBLE);
        iconView.setVisibility(showProgressBar ? View.INVISIBLE : View.VISIBLE);
    }

    public void setLoadingText(int strId) {
        if (loadingText != null) {
            loadingText.setText(strId);
        }
    }

    public void show() {
        // Guarding on isShowing makes repeated show calls harmless while the dialog is already up.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
