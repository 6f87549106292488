package com.garneren.lib.asm.report;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.garneren.lib.asm.AsmManager;
import com.garneren.lib.asm.bean.AsmContent;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.log.Logger;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends one monitoring record: fills the device, app and user fields of the record (user fields
 * from the common params, under the record's own key names) and posts it as JSON to
 * {@link #PATH} of the app's host, on a background thread.
 */
public class AsmReporter {

    public static final String PATH = "/asm/report";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();
    // A plain client: a client built through NetManager would be monitored itself.
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** Reports with the application and common params of the running AsmManager. */
    public static void report(AsmContent content) {
        AsmManager manager = AsmManager.getInstance();
        report((Application) manager.getContext(), manager.getCommonParams(), content);
    }

    public static void report(Application application, Map<String, String> commonParams, AsmContent content) {
        if (content == null) {
            return;
        }
        content.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        content.setOsType("Android");
        content.setOsVersion(Build.VERSION.RELEASE);
        content.setDeviceType(Build.MODEL);
        if (application != null) {
            content.setProcess(application.getApplicationInfo().processName);
            content.setAppName(application.getPackageName());
            try {
                PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
                content.setAppVersion(info.versionName);
            } catch (Exception ignored) {
                // the version stays empty
            }
        }
        if (commonParams != null) {
            content.setUserPhone(commonParams.get("userPhone"));
            content.setUserName(commonParams.get("userName"));
            content.setDeviceId(commonParams.get("deviceId"));
            if (commonParams.containsKey("scene")) {
                content.setScene(commonParams.get("scene"));
            }
        }
        final String body = new Gson().toJson(content);
        final String url = AppProxy.getInstance().getHost() + PATH;
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, body)).build();
                try (Response response = CLIENT.newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        Logger.e("AsmReporter", "report failed: " + response.code());
                    }
                } catch (IOException e) {
                    Logger.e("AsmReporter", "report failed: " + e.getMessage());
                }
            }
        });
    }
}
