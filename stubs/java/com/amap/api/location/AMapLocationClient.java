// Stand-in for the AMap location SDK's AMapLocationClient (com.amap.api.location, location 6.5.1).
// The served jar's client takes its fixes and addresses from AMap's servers, which can't be had
// here; this class, ahead of the jar on the class path, takes its place and answers from the
// device's own fix instead: the newest last known location of the LocationManager's enabled
// providers, else the next fix one of them reports; the address, when the option asks for it, from
// the host set by setHost (the server stand-in's AmapDesk), without a host none. Like the SDK it refuses to be created until the privacy calls
// (updatePrivacyShow/updatePrivacyAgree) say the user has seen and agreed to the policy; that
// answer is kept on the device. Called members only.
package com.amap.api.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

public class AMapLocationClient {

    private static final String PRIVACY = "AMap.privacy.data";

    private static volatile String host;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private LocationListener updates;

    public AMapLocationClient(Context context) throws Exception {
        if (context == null) {
            throw new IllegalArgumentException("Context参数不能为null");
        }
        SharedPreferences privacy = context.getSharedPreferences(PRIVACY, Context.MODE_PRIVATE);
        if (!privacy.getBoolean("privacyShow", false) || !privacy.getBoolean("privacyInfo", false)) {
            throw new Exception("隐私合规校验失败：隐私政策未弹窗展示");
        }
        if (!privacy.getBoolean("privacyAgree", false)) {
            throw new Exception("隐私合规校验失败：用户未同意隐私政策");
        }
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        context.getSharedPreferences(PRIVACY, Context.MODE_PRIVATE).edit()
                .putBoolean("privacyInfo", isContains).putBoolean("privacyShow", isShow).apply();
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        context.getSharedPreferences(PRIVACY, Context.MODE_PRIVATE).edit()
                .putBoolean("privacyAgree", isAgree).apply();
    }

    /** Where addresses are looked up: scheme, host and port, e.g. http://127.0.0.1:40123. */
    public static void setHost(String host) {
        AMapLocationClient.host = host;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option == null) {
            throw new IllegalArgumentException("LocationManagerOption参数不能为null");
        }
        this.option = option.clone();
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener参数不能为null");
        }
        this.listener = listener;
    }

    /** Answers the last known fix at once; without one, or when locating goes on, listens for fixes. */
    public void startLocation() {
        stopLocation();
        List<String> providers;
        Location last = null;
        try {
            providers = locationManager.getProviders(true);
            for (String provider : providers) {
                Location fix = locationManager.getLastKnownLocation(provider);
                if (fix != null && (last == null || fix.getTime() > last.getTime())) {
                    last = fix;
                }
            }
        } catch (SecurityException e) {
            fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
            return;
        }
        if (last != null) {
            answer(last);
            if (option.isOnceLocation()) {
                return;
            }
        } else if (providers.isEmpty()) {
            fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "定位服务没有开启");
            return;
        }
        updates = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (option.isOnceLocation()) {
                    stopLocation();
                }
                answer(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        for (String provider : providers) {
            locationManager.requestLocationUpdates(provider, option.getInterval(), 0, updates, handler.getLooper());
        }
    }

    public void stopLocation() {
        if (updates != null) {
            locationManager.removeUpdates(updates);
            updates = null;
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** Hands the fix to the listener on this client's looper, its address looked up off that looper. */
    private void answer(final Location fix) {
        final AMapLocation location = new AMapLocation(fix);
        location.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        final String host = AMapLocationClient.host;
        if (!option.isNeedAddress() || host == null || host.isEmpty()) {
            deliver(location);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(host + "/v3/geocode/regeo?location="
                            + fix.getLongitude() + "," + fix.getLatitude()).openConnection();
                    try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                        JSONObject answer = new JSONObject(scanner.useDelimiter("\\A").next());
                        JSONObject regeocode = answer.optJSONObject("regeocode");
                        if (!"1".equals(answer.optString("status")) || regeocode == null) {
                            throw new IllegalStateException(answer.optString("info"));
                        }
                        JSONObject component = regeocode.optJSONObject("addressComponent");
                        location.setAddress(regeocode.optString("formatted_address"));
                        location.setCountry(component.optString("country"));
                        location.setProvince(component.optString("province"));
                        location.setCity(component.optString("city"));
                        location.setCityCode(component.optString("citycode"));
                        location.setDistrict(component.optString("district"));
                        location.setAdCode(component.optString("adcode"));
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    location.setLocationDetail("逆地理编码失败: " + e.getMessage());
                }
                deliver(location);
            }
        }, "AMapLocationClient-regeo").start();
    }

    private void fail(int errorCode, String errorInfo) {
        AMapLocation location = new AMapLocation("");
        location.setErrorCode(errorCode);
        location.setErrorInfo(errorInfo);
        deliver(location);
    }

    private void deliver(final AMapLocation location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}
