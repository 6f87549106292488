package com.garneren.lib.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.garneren.lib.widget.R;

/**
 * A message with one button. The button calls the listener, read at click time, so it may be set
 * after show(); without one the button dismisses the dialog.
 */
public class MessageDialog {

    private final Dialog dialog;
    private final TextView messageView;
    private final TextView button1;
    private OnButtonClickListener listener;

    public MessageDialog(Activity activity) {
        dialog = new Dialog(activity, R.style.RoundDialog);
        dialog.setContentView(R.layout.pasc_message_dialog);
        messageView = dialog.findViewById(R.id.pasc_message_dialog_message);
        button1 = dialog.findViewById(R.id.pasc_message_dialog_button1);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.button1Click();
                } else {
                    dismiss();
                }
            }
        });
    }

    public MessageDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    /**
     * textColor is a colour string such as "#4d73f4".
     */
    public MessageDialog setPositiveButton(String text, String textColor) {
        button1.setText(text);
        button1.setTextColor(Color.parseColor(textColor));
        return this;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface OnButtonClickListener {
        void button1Click();
    }
}
