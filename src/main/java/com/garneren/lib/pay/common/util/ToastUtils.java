/*
 * Shows short, vertically centred toasts using the application context from PayCommonConfig,
 * keeping at most one toast referenced in currentToast. Text, resource-string and icon toasts all
 * end in showText or showView. Both of these cancel the previous toast before creating a new one
 * through ToastCompat. The context is fetched lazily and cached; while it is null, each call logs
 * and shows nothing.
 */
package com.garneren.lib.pay.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.common.util.Logger;
import com.garneren.lib.pay.common.PayCommonConfig;

public class ToastUtils {

    private static Context appContext;

    public static void showText(String str) {

        // Null or empty text is ignored and leaves any toast already showing.
        if (TextUtils.isEmpty(str)) {
            return;
        }

        // Runs before the context check, so even when nothing new can be shown the previous toast
        // is dismissed.
        cancel();

        initContext();

        if (appContext == null) {
            Logger.log("ToastUtils context==null");
            return;
        }

        currentToast = ToastCompat.makeText(appContext, str, Toast.LENGTH_SHORT);
        //居中显示
        currentToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        currentToast.show();
    }

    public static void showTextRes(int tip) {
        initContext();

        if (appContext == null) {
            Logger.log("ToastUtils context==null");
            return;
        }

        // showText repeats the context check, and an empty resource string shows nothing.
        showText(appContext.getResources().getString(tip));
    }


    private static void initContext() {
        if (appContext == null) {
            // Once a non-null application is stored, it is never refreshed.
            appContext = PayCommonConfig.getInstance().getApplication();
        }
    }

    private static Toast currentToast;

    public static void showView(View view) {
        //目前只显示一个view的toast
        if (currentToast != null) {
            // The old toast is cancelled even if the context turns out to be missing and no new
            // toast replaces it.
            currentToast.cancel();
        }

        initContext();

        if (appContext == null) {
            Logger.log("ToastUtils context==null");
            return;
        }

        currentToast = ToastCompat.createToast(appContext);
        currentToast.setDuration(Toast.LENGTH_SHORT);
        //居中显示
        currentToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        currentToast.setView(view);
        currentToast.show();
    }

    public static void showIconToast(int drawableRes, String message) {
        initContext();

        if (appContext == null) {
            Logger.log( "ToastUtils context==null");
            return;
        }

        // The layout must contain the two ids looked up below; the drawable and message are filled
        // in before showView takes over.
        View v = LayoutInflater.from(appContext).inflate(R.layout.ewallet_toast_layout, null);
        ImageView iv = v.findViewById(R.id.ewallet_toast_iv);
        TextView tv = v.findViewById(R.id.ewallet_toast_tv);

        iv.setImageResource(drawableRes);
        tv.setText(message);

        showView(v);
    }

    public static void cancel() {
        if (currentToast != null) {
            currentToast.cancel();
            // Clearing the reference lets a later showText or showView skip cancelling a toast
            // that is already gone.
            currentToast = null;
        }
    }
}
