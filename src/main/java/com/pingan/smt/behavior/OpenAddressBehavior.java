/*
 * Lets a web page pick one of the user's saved addresses. It opens the address screen for a result
 * with request code 1 and installs a web callback that turns the returned address into the
 * response. A picked address comes back as data with code 0. Any other result code, or a missing
 * addressData extra, gives code -1. The context must be an Activity because of the cast.
 */
package com.pingan.smt.behavior;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.garneren.business.mine.activity.MyAddressActivity;
import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.hybrid.behavior.WebBehavior;
import com.garneren.lib.hybrid.callback.BehaviorCallback;
import com.garneren.lib.hybrid.callback.WebCallback;
import com.garneren.lib.smtbrowser.entity.ApiResponse;

import java.io.Serializable;

public class OpenAddressBehavior implements WebBehavior, Serializable {
    @Override
    public void handle(Context context, String data, final BehaviorCallback callback, final ApiResponse response) {

        Intent intent = new Intent(context, MyAddressActivity.class);
        intent.putExtra("needResult", true);
        ((Activity) context).startActivityForResult(intent, 1);
        // Registered right after launching. The picked address arrives later through
        // onActivityResult, not through the return of handle.
        HybridManager.getInstance().setWebCallback(new WebCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // 只回答本次调用的请求码，且只回答一次
                if (requestCode != 1) {
                    return;
                }
                HybridManager.getInstance().setWebCallback(null);
                // Only RESULT_ADDRESS_PICKED counts as a pick. Any other result, for example
                // RESULT_CANCELED from a back press, replies -1.
                if (requestCode == 1 && resultCode == MyAddressActivity.RESULT_ADDRESS_PICKED) {

                    if (null == data || data.getParcelableExtra("addressData") == null) {
                        response.code = -1;
                        callback.onResponse(new Gson().toJson(response));
                        return;
                    }
                    response.code = 0;
                    // The Parcelable is placed into data as-is, and Gson serializes its fields
                    // into the JSON reply.
                    response.data = data.getParcelableExtra("addressData");
                    callback.onResponse(new Gson().toJson(response));

                } else {
                    response.code = -1;
                    callback.onResponse(new Gson().toJson(response));
                }
            }
        });

    }

}
