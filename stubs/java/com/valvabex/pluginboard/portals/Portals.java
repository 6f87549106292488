/*
 * Stand-in for Portals, the entry of the maker's separate plugin-board SDK (com.valvabex.pluginboard),
 * which runs the payment plugins and which the tree only calls. No plugin can run here: every
 * startApp answers its callback, on the main thread, that nothing was paid.
 */
package com.valvabex.pluginboard.portals;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valvabex.hybridframe_support.Env;

import org.json.JSONException;
import org.json.JSONObject;

public final class Portals {

    /**
     * Result code of a plugin that ended without payment.
     */
    public static final String RESULT_UNPAID = "-1";

    private static Env env;
    private static String merchantNo;
    private static String appId;
    private static SignatureCreator signatureCreator;
    private static String wxAppId;
    private static String groupId;
    private static String debugUrl;

    private Portals() {
    }

    public static void startSpileBoard(Application context, Env environment, String merchant, String app,
                                       SignatureCreator creator) {
        PluginPortal.getInstance().init(context);
        env = environment;
        merchantNo = merchant;
        appId = app;
        signatureCreator = creator;
    }

    public static void setWxAppId(String id) {
        wxAppId = id;
    }

    public static void setGroupId(String id) {
        groupId = id;
    }

    public static void debug(Context context, String url) {
        debugUrl = url;
    }

    public static void startApp(Activity activity, String pluginId, String action, String extra,
                                String request, String passThrough, final PAFPluginCallback callback) {
        final String result;
        try {
            result = new JSONObject()
                    .put("resultCode", RESULT_UNPAID)
                    .put("pluginId", pluginId)
                    .put("passThrough", passThrough)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPluginCallback(result);
            }
        });
    }

    public interface SignatureCreator {
        String getSignature(String passThrough);
    }

    public interface PAFPluginCallback {
        void onPluginCallback(String result);
    }
}
