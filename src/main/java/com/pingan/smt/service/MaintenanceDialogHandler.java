/*
 * Shows a blocking under-maintenance dialog over the current screen instead of navigating
 * anywhere; path and params are ignored.
 */
package com.pingan.smt.service;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.garneren.lib.router.RouteHandler;
import com.garneren.lib.widget.dialog.OnConfirmListener;
import com.garneren.lib.widget.dialog.common.PermissionDialogFragment;
import com.pingan.smt.R;

import java.util.Map;

public class MaintenanceDialogHandler implements RouteHandler {

    @Override
    public void handle(Activity activity, String path, Map<String, String> params) {
        // The dialog cannot be dismissed by the back key or an outside touch, so the confirm
        // button is the only way to close it.
        new PermissionDialogFragment.Builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setMessage("非常抱歉，因系统维护\n该服务暂时无法使用，敬请谅解")
                .setImageRes(R.drawable.img_under_maintenance)
                .setConfirmText("我知道了")
                .setOnConfirmListener(new OnConfirmListener<PermissionDialogFragment>() {
                    @Override
                    public void onConfirm(PermissionDialogFragment target) {
                        target.dismiss();
                    }
                })
                .build()
                .show(((FragmentActivity) activity).getSupportFragmentManager(), "PermissionDialogFragment");
    }
}
