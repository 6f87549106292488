/*
 * Router-provided contract for starting an update check. The callback reports only success or
 * error, with no details.
 */
package com.pingan.smt.router.update;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface OtaUpdateService extends IProvider {

    void startUpdate(Context context, UpdateCallback callback);

    interface UpdateCallback{

        void onUpdateSuccess();

        void onUpdateError();
    }

}
