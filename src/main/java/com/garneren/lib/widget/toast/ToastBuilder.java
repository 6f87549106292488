/*
 * Collects a context and a message, then makes a short-duration Toast from them. create only
 * builds the Toast, so the caller must still call show. Each call to create makes a new Toast from
 * the current message.
 */
package com.garneren.lib.widget.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Builds a short Toast: with(context).message(text).create().show(). setMessage and build are the
 * same steps under their other names.
 */
public class ToastBuilder {

    private final Context context;
    private CharSequence message;

    private ToastBuilder(Context context) {
        this.context = context;
    }

    public static ToastBuilder with(Context context) {
        return new ToastBuilder(context);
    }

    public ToastBuilder message(String message) {
        this.message = message;
        return this;
    }

    public ToastBuilder setMessage(String message) {
        return message(message);
    }

    public Toast create() {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    public Toast build() {
        return create();
    }
}
