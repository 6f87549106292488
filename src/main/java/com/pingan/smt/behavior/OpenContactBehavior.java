package com.pingan.smt.behavior;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.garneren.lib.base.permission.PermissionUtils;
import com.garneren.lib.hybrid.behavior.WebBehavior;
import com.garneren.lib.hybrid.callback.BehaviorCallback;
import com.garneren.lib.smtbrowser.entity.ApiResponse;

import io.reactivex.functions.Consumer;

import java.io.Serializable;

public class OpenContactBehavior implements WebBehavior, Serializable {


    @Override
    public void handle(final Context context, String data, BehaviorCallback callback, ApiResponse response) {
        //检查权限
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        PermissionUtils.request((Activity) context, new String[]{android.Manifest.permission.READ_CONTACTS}).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    openContactPicker((Activity) context);
                }
            }
        });

        response.code = 0;
        callback.onResponse(new Gson().toJson(response));


    }


    /**
     * 打开系统自带联系人界面，请求返回码是8192
     */
    private void openContactPicker(Activity activity) {
        Uri uri = Uri.parse("content://contacts/people");
        Intent intentPick = new Intent(Intent.ACTION_PICK, uri);
        activity.startActivityForResult(intentPick, 8192);
    }


}
