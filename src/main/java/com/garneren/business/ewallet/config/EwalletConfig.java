/*
 * Global settings for the e-wallet module held in mutable public static fields. Identifiers, keys
 * and user fields start empty, envType and isDebug hold defaults, and the URL fields hold web page
 * addresses. Nothing synchronizes access to these fields.
 */
package com.garneren.business.ewallet.config;

public class EwalletConfig {
    public static String APP_ID = "";
    public static int envType = 2;
    public static String clientId = "";
    public static boolean isDebug = true;
    public static String appKey = "";
    public static String protocolPaymentUrl = "https://m.citypay.example/pay/feature/protocol/#/payment";
    public static String verificationUrl = "https://m.citypay.example/pay/feature/payment-process/#/verification/";
    public static String protocolSigningUrl = "https://m.citypay.example/pay/feature/protocol/#/signing";
    public static String bankListAllUrl = "https://m.citypay.example/pay/feature/bank-list/#/all";
    public static String bankListUrl = "https://m.citypay.example/pay/feature/bank-list/#/";

    public static String sdkVersion = "1.1.0";

    public static String userId = "";
    public static String wxAppId = "";

}
