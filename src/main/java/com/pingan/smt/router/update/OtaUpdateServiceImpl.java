package com.pingan.smt.router.update;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.ota.UpdateChecker;
import com.garneren.lib.ota.callback.UpdateListener;

@Route(path = "/ota/update/service")
public class OtaUpdateServiceImpl  implements OtaUpdateService {

    @Override
    public void init(Context context) {

    }

    @Override
    public void startUpdate(Context context, UpdateCallback callback) {
        UpdateChecker.UpdateBuilder updateBuilder = new UpdateChecker.UpdateBuilder((Activity) context)
                .setManual(true)
                .setShowNoUpdateTip(true)
                .setShowProgress(true)
                .setSilent(false)
                .setUpdateListener(new UpdateListener() {
                    @Override
                    public void onSuccess() {

                        callback.onUpdateSuccess();
                    }

                    @Override
                    public void onError(String s) {
                        callback.onUpdateError();
                    }

                    @Override
                    public void onCheckResult(boolean b) {

                    }

                    @Override
                    public void onProgress(int i) {

                    }
                });

        UpdateChecker checker = updateBuilder.build();
        checker.checkUpdate();
    }
}
