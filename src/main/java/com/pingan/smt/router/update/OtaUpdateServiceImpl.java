/*
 * Implements the update service by building an UpgradeManager for the given Activity, with the
 * no-update toast, download progress and update dialog enabled, then starting its check. The
 * listener forwards onSuccess and onError to the caller's UpdateCallback and drops the error text.
 * Check results and progress are ignored. The context must be an Activity because of the cast.
 */
package com.pingan.smt.router.update;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.ota.UpgradeManager;
import com.garneren.lib.ota.callback.UpdateListener;

@Route(path = "/ota/update/service")
public class OtaUpdateServiceImpl  implements OtaUpdateService {

    @Override
    public void init(Context context) {

    }

    @Override
    public void startUpdate(Context context, UpdateCallback callback) {
        UpgradeManager.Builder updateBuilder = new UpgradeManager.Builder((Activity) context)
                .showNoUpdateToast(true)
                .showDownloadProgress(true)
                .showUpdateDialog(true)
                .setCheckListener(new UpdateListener() {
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

        // The check begins only when startCheck is called on the built manager. Building alone
        // starts nothing.
        UpgradeManager checker = updateBuilder.build();
        checker.startCheck();
    }
}
