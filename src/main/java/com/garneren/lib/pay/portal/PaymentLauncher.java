/*
 * Starts payment plugins through the Portals board and supplies them with configuration, a JSON
 * request and a signature. initSdk must run first: applyConfig copies the host's map into the
 * static PayConfig fields, and only then are those fields handed to Portals.startSpileBoard along
 * with a signature creator. launchPayment then records the user id in signKey, picks a plugin id
 * from the type, builds the extra and request JSON and opens the plugin. Whenever Portals asks for
 * a signature, the creator reads signKey as it stands at that moment, which is the uid from the
 * latest launchPayment call or the field's initial value before any call. Plugin results come back
 * through onPaymentResult.
 */
package com.garneren.lib.pay.portal;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.google.gson.Gson;
import com.valvabex.hybridframe_support.Env;
import com.valvabex.pluginboard.portals.Portals;
import com.garneren.lib.pay.sdk.PayConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付入口类
 */
public class PaymentLauncher {

    /**
     * Shared state: launchPayment writes it, and the signature callback registered in initSdk
     * reads it.
     */
    private static String signKey = "";

    /**
     * @param appContext application
     */
    public static void initSdk(Application appContext, HashMap<String, String> map) {
        // Must run before the Portals calls below, which read environment, merchantNo, APP_ID,
        // wxAppId, GROUP_ID and debugUrl from PayConfig; a null map leaves the existing PayConfig
        // values in use.
        applyConfig(map);
        Portals.startSpileBoard(appContext,
                PayConfig.environment,
                PayConfig.merchantNo,
                PayConfig.APP_ID,
                new Portals.SignatureCreator() {
                    @Override
                    public String getSignature(String passThrough) {
                        // Portals passes its pass-through value, which buildParams stores as
                        // plugin_id. The callback returns RequestSigner's signed query string, or
                        // null when the merchant key is empty.
                        return RequestSigner.buildSignedParams(passThrough, signKey);
                    }
                });
        Portals.setWxAppId(PayConfig.wxAppId);
        Portals.setGroupId(PayConfig.GROUP_ID);
        Portals.debug(appContext, PayConfig.debugUrl);
    }


    /**
     * 启动支付
     *
     * @param activity Activity
     * @param type     类型
     * @param uid      用户ID
     * @param phone    手机号码
     */
    public static void launchPayment(final Activity activity, final String type, String uid,
                                     String phone) {
        // Set before startApp so that any signature requested for this launch uses this uid as the
        // suffix of mid.
        signKey = uid;

        // Every path of the chain below assigns pluginId, each path choosing one of the PayConfig
        // plugin ids according to type.
        String pluginId;
        JSONObject extra = new JSONObject();
        if ("".equals(type)) {
            pluginId = PayConfig.pluginIdA;
        } else if ("".equals(type)) {
            pluginId = PayConfig.pluginIdB;
        } else if (!"".equals(type) && !"".equals(type)
                && !"".equals(type)) {
            if ("".equals(type)) {
                pluginId = PayConfig.pluginIdY;
            } else {
                pluginId = PayConfig.pluginIdX;
            }
        } else {
            pluginId = PayConfig.pluginIdZ;
        }

        String req = "";
        try {
            // If put throws, buildRequest is skipped: req keeps its initial value and extra is
            // sent without this key.
            extra.put(PayConfig.extraKey, PayConfig.frontText + uid);
            req = buildRequest(type, uid, phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Portals.startApp(activity, pluginId,
                PayConfig.pluginAction, extra.toString(), req, passThrough(null),
                new Portals.PAFPluginCallback() {
                    @Override
                    public void onPluginCallback(String result) {
                        onPaymentResult(result, type, activity);
                    }
                });
    }

    /**
     * Depending on type, this takes one of two paths. On the first, fillCityInfo supplies service,
     * destination, hidden types and city, and some types also get the sub-app id and host merchant
     * number. On the second, only uid is set, as frontText followed by the user id. Both paths
     * then set the token flag, the phone number and the display level.
     */
    private static String buildRequest(String type, String uid, final String phone) {
        PayRequest payRequest = new PayRequest();
        if (!"".equals(type)) {
            fillCityInfo(type, payRequest);

            if ("".equals(type)
                    || "".equals(type)
                    || "".equals(type)) {
                payRequest.setSubAppId(PayConfig.subAppId);
                payRequest.setHostMerchantNo(PayConfig.hostMerchantNo);
            }
        } else {
            payRequest.setUid(PayConfig.frontText + uid);
        }

        payRequest.setUseDomainToken("0");
        payRequest.setPhoneNum(phone);
        payRequest.setResultDisplayLevel("");
        // A fresh Gson with default settings is used, so fields still null are omitted; for
        // example, uid is absent on the city path.
        return new Gson().toJson(payRequest);
    }

    /**
     * Sets the service, destination and hidden-type fields, then always attaches a one-element
     * extraCity list built from PayConfig.CITY_NAME and cityId.
     */
    private static void fillCityInfo(String type, PayRequest payRequest) {
        String serviceCode = "";
        // These defaults apply when no branch matches: dest echoes type and only "03" is hidden.
        // Each branch replaces all three values.
        String filter = type;
        String[] hide = new String[]{"03"};

        if ("".equals(type)) {
            serviceCode = "";
            filter = "";
            hide = new String[]{"02", "03"};
        } else if ("".equals(type)) {
            serviceCode = "";
            filter = "";
            hide = new String[]{"01", "03"};
        } else if ("".equals(type)) {
            serviceCode = "";
            filter = "";
            hide = new String[]{"01", "02"};
        }

        payRequest.setServiceCode(serviceCode);
        payRequest.setDest(filter);
        payRequest.setHideTypes(hide);
        List<PayRequest.CityInfo> extraCity = new ArrayList<>();
        PayRequest.CityInfo cityInfo = new PayRequest.CityInfo();
        cityInfo.setCityName(PayConfig.CITY_NAME);
        cityInfo.setCityNo(PayConfig.cityId);
        extraCity.add(cityInfo);
        payRequest.setExtraCity(extraCity);
    }

    private static String passThrough(String cityId) {
        return cityId;
    }

    private static void onPaymentResult(String result, String type, Activity activity) {
        PayResult payResult = new Gson().fromJson(result, PayResult.class);
        payResult.getResultCode();
    }

    /**
     * Copies recognised keys into the static PayConfig fields, and absent keys leave their field
     * unchanged. Because containsKey is the test, a key mapped to null sets the field to null.
     */
    private static void applyConfig(HashMap<String, String> config) {
        if (config == null) {
            return;
        }
        if (config.containsKey("CITY_ID")) {
            PayConfig.cityId = config.get("CITY_ID");
        }
        if (config.containsKey("CITY_NAME")) {
            PayConfig.CITY_NAME = config.get("CITY_NAME");
        }
        if (config.containsKey("WX_APP_ID")) {
            PayConfig.wxAppId = config.get("WX_APP_ID");
        }
        if (config.containsKey("APP_ID")) {
            PayConfig.APP_ID = config.get("APP_ID");
        }

        if (config.containsKey("PRODUCT_ID")) {
            PayConfig.productId = config.get("PRODUCT_ID");
        }
        if (config.containsKey("MERCHANT_NO")) {
            PayConfig.merchantNo = config.get("MERCHANT_NO");
        }

        if (config.containsKey("FRONT_TEXT")) {
            PayConfig.frontText = config.get("FRONT_TEXT");
        }
        if (config.containsKey("MERCHANT_CRYPT_KEY")) {
            PayConfig.merchantCryptKey = config.get("MERCHANT_CRYPT_KEY");
        }
        if (config.containsKey("GROUP_ID")) {
            PayConfig.GROUP_ID = config.get("GROUP_ID");
        }
        if (config.containsKey("DEBUG_URL")) {
            PayConfig.debugUrl = config.get("DEBUG_URL");
        }
        if (config.containsKey("SUB_APP_ID")) {
            PayConfig.subAppId = config.get("SUB_APP_ID");
        }
        if (config.containsKey("HOST_MERCHANT_NO")) {
            PayConfig.hostMerchantNo = config.get("HOST_MERCHANT_NO");
        }

        // ENVIRONMENT is matched against a fixed set of names to pick an Env constant. An
        // unrecognised value only logs an error and keeps the previous environment.
        if (config.containsKey("ENVIRONMENT")) {
            String env = config.get("ENVIRONMENT");
            if ("".equals(env)) {
                PayConfig.environment = Env.PRD;
            } else if ("".equals(env)) {
                PayConfig.environment = Env.PRDT;
            } else if ("".equals(env)) {
                PayConfig.environment = Env.UAT;
            } else if ("".equals(env)) {
                PayConfig.environment = Env.STG1;
            } else if ("".equals(env)) {
                PayConfig.environment = Env.STG2;
            } else if ("".equals(env)) {
                PayConfig.environment = Env.STG3;
            } else if ("".equals(env)) {
                PayConfig.environment = Env.STG5;
            } else if ("STABLE".equals(env)) {
                PayConfig.environment = Env.STABLE;
            } else if ("".equals(env)) {
                PayConfig.environment = Env.STG10;
            } else if ("TESTSTABLE".equals(env)) {
                PayConfig.environment = Env.TESTSTABLE;
            } else {
                Log.e("", "you env value is error");
            }
        }

    }

}
