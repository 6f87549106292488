package com.garneren.lib.gaode.location;

import android.content.Context;

import com.garneren.lib.lbs.location.PARecognizer;

/**
 * 按类型创建高德模块的实现
 */
public class GaodeLocationProvider implements com.garneren.lib.lbs.location.RecognizerCallback {

    private Context context;

    public GaodeLocationProvider(Context context) {
        this.context = context;
    }

    @Override
    public PARecognizer createRecognizer(int recognizerType) {
        return new GaodeRecognizer(context, recognizerType);
    }
}
