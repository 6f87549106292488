/*
 * Starts an app update check: it obtains the OtaUpdateService from the OtaUpdateApi built by
 * ServiceFactory and calls startUpdate. The callback is passed straight through to that service.
 */
package com.pingan.smt.router.update;

import android.content.Context;

import com.garneren.lib.router.ServiceFactory;

public class OtaUpdateHelper {

    public static void startUpdate(Context context, OtaUpdateService.UpdateCallback callback){
        ServiceFactory.createService(OtaUpdateApi.class).getUpdateService().startUpdate(context, callback);
    }
}
