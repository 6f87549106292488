/*
 * A rounded-style dialog that inflates a layout and finds its title, content and button views by
 * fixed ids. It sets its width to 72% of the activity's display width and offers chainable setters
 * for text, text colors and a confirm/cancel callback. Each setter writes to a view found in the
 * constructor, so a layout without one of those ids leaves that field null.
 */
package com.garneren.lib.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.lib.widget.R;

@Deprecated
public class ConfirmDialog extends Dialog {
    private TextView contentView;
    private TextView confirmView;
    private TextView titleView;
    private TextView cancelView;
    private TextView oneConfirmView;
    private TextView contextView;
    private LinearLayout twoConfirmLayout;
    private LinearLayout oneConfirmLayout;

    /**
     * The context must be an Activity, because it is cast for adjustWidth. setContentView has to
     * run before the lookups, or every findViewById returns null.
     */
    public ConfirmDialog(Context context, int layoutId) {
        super(context, R.style.RoundDialog);
        setContentView(layoutId);
        titleView = findViewById(R.id.dialog_title);
        contentView = findViewById(R.id.tv_content);
        confirmView = findViewById(R.id.tv_confirm);
        oneConfirmView = findViewById(R.id.tv_one_confirm);
        cancelView = findViewById(R.id.tv_cancel);
        contextView = findViewById(R.id.tv_context);
        twoConfirmLayout = findViewById(R.id.ll_two_confirm);
        oneConfirmLayout = findViewById(R.id.ll_one_confirm);

        adjustWidth((Activity) context);
    }

    public ConfirmDialog adjustWidth(Activity activity) {
        Window window = getWindow();
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width is truncated to an int, so a 1080 px display gives 777 (777.6 cut down).
        layoutParams.width = (int) (display.getWidth() * 0.72); //设置宽度
        window.setAttributes(layoutParams);
        return this;
    }

    public ConfirmDialog(Context context) {
        this(context, R.layout.common_dialog);
    }

    /**
     * Both buttons share one callback. Each click dismisses the dialog first and then calls the
     * callback, so the callback runs with the dialog already closing. Calling this again replaces
     * both listeners.
     */
    public ConfirmDialog setOnButtonClickListener(final ConfirmCallback callback) {
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog.this.dismiss();
                callback.onConfirm();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog.this.dismiss();
                callback.onCancel();
            }
        });
        return this;
    }

    public ConfirmDialog setContent(String message) {
        contentView.setText(message);
        return this;
    }

    public ConfirmDialog setConfirmText(String confirm) {
        confirmView.setText(confirm);
        return this;
    }

    public ConfirmDialog setCancelText(String cancel) {
        cancelView.setText(cancel);
        return this;
    }
    public ConfirmDialog setConfirmTextColor(int textColor){
        // textColor is a color resource id, not an ARGB value. It is resolved through the
        // resources before being applied.
        confirmView.setTextColor(getContext().getResources().getColor(textColor));
        return this;
    }
    public ConfirmDialog setCancelTextColor(int textColor){
        cancelView.setTextColor(getContext().getResources().getColor(textColor));
        return this;
    }

    /**
     * Same effect as setContent, but it returns nothing, so it cannot be chained.
     */
    public void setMessage(String message) {
        contentView.setText(message);
    }

    /**
     * 设置点击的回调
     */
    public interface ConfirmCallback {
        /**
         * Called after the dialog is dismissed by a click on tv_confirm.
         */
        void onConfirm();

        /**
         * Called after the dialog is dismissed by a click on tv_cancel.
         */
        void onCancel();
    }
}
