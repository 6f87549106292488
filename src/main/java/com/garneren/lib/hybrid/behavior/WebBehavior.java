/*
 * Defines one action an H5 page can ask the app to perform, given the context, the raw parameter
 * string, a callback and a response object.
 */
package com.garneren.lib.hybrid.behavior;

import android.content.Context;

import com.garneren.lib.hybrid.callback.BehaviorCallback;
import com.garneren.lib.smtbrowser.entity.ApiResponse;

/**
 * 类描述：h5的功能行为的接口
 */
public  interface WebBehavior {

    void handle(Context context,
                String params,
                BehaviorCallback callBack,
                ApiResponse apiResponse);
}
