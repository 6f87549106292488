/*
 * Wraps one AMap location fix as an Observable. Each subscription creates its own client,
 * configured for a single fix, and starts it. The listener turns a successful result into
 * PascLocationData, records it through LbsManager, emits it and completes; otherwise it errors
 * with the AMap code and text. Disposal or termination runs the cancellable, which stops and
 * destroys the client.
 */
package com.garneren.lib.nearby.map.base;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.garneren.lib.gaode.location.GaodeLocationClient;
import com.garneren.lib.lbs.LbsManager;
import com.garneren.lib.lbs.location.bean.PascLocationData;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

/**
 * 单次定位（高德）：订阅时开始定位，得到一次结果后结束；成功的结果也存为 LbsManager 的最近定位。
 */
public class Locator {

    public static Observable<PascLocationData> locate(final Context context, final boolean needAddress) {
        return Observable.create(new ObservableOnSubscribe<PascLocationData>() {
            @Override
            public void subscribe(final ObservableEmitter<PascLocationData> emitter) throws Exception {
                // The application context is used, so the client does not keep a reference to the
                // calling activity.
                final AMapLocationClient client = new AMapLocationClient(context.getApplicationContext());
                AMapLocationClientOption option = new AMapLocationClientOption();
                // Once-location mode: the client reports a single result instead of updating
                // repeatedly.
                option.setOnceLocation(true);
                option.setNeedAddress(needAddress);
                client.setLocationOption(option);
                client.setLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation location) {
                        // Only LOCATION_SUCCESS counts; any other code, or a null location,
                        // becomes an IllegalStateException carrying the code and AMap's error
                        // text.
                        if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                            PascLocationData data = GaodeLocationClient.toLocationData(location);
                            LbsManager.getInstance().setLastLocation(data);
                            emitter.onNext(data);
                            emitter.onComplete();
                        } else {
                            emitter.onError(new IllegalStateException(location == null ? "no location"
                                    : "location failed: " + location.getErrorCode() + " " + location.getErrorInfo()));
                        }
                    }
                });
                // Registered before startLocation, so a dispose at any point releases the client;
                // RxJava also runs it after onComplete or onError.
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        client.stopLocation();
                        client.onDestroy();
                    }
                });
                // Location starts only on subscribe, so each subscriber triggers its own fix.
                client.startLocation();
            }
        });
    }
}
