/*
 * Opens the system Settings screen for a web page. The callback and response are left untouched,
 * so no reply is sent back to the page.
 */
package com.pingan.smt.behavior;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.garneren.lib.hybrid.behavior.WebBehavior;
import com.garneren.lib.hybrid.callback.BehaviorCallback;
import com.garneren.lib.smtbrowser.entity.ApiResponse;

import java.io.Serializable;

public class OpenSettingBehavior implements WebBehavior, Serializable {

    @Override
    public void handle(Context context, String data, BehaviorCallback callback, ApiResponse response) {
        context.startActivity(new Intent(Settings.ACTION_SETTINGS));
    }
}
