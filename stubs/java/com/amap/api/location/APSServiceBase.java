// Stand-in for AMap location SDK's APSServiceBase (com.amap.api.location), which the served
// location jar does not hold: the service-side interface that a location service implements,
// written from the project's one implementer.
package com.amap.api.location;

import android.content.Intent;
import android.os.IBinder;

public interface APSServiceBase {

    IBinder onBind(Intent intent);

    void onCreate();

    void onDestroy();

    int onStartCommand(Intent intent, int flags, int startId);
}
