/*
 * Shared static settings of the payment SDK, grouped as host settings, plugin identifiers and
 * signing parameters. Every field is a mutable public static, and any code that reads it before
 * the host's config is applied gets the default: an empty string, or PRD for environment.
 */
package com.garneren.lib.pay.sdk;

import com.valvabex.hybridframe_support.Env;

/**
 * 支付SDK配置：PaymentLauncher.initSdk 用宿主传入的配置表覆盖这里的值，
 * PaymentLauncher 启动插件与 RequestSigner 签名时读取。
 */
public class PayConfig {

    /* 宿主配置（PaymentLauncher.applyConfig 写入） */
    public static String cityId = "";
    public static String CITY_NAME = "";
    public static String wxAppId = "";
    public static String APP_ID = "";
    public static String productId = "";
    public static String merchantNo = "";
    public static String frontText = "";
    public static String merchantCryptKey = "";
    public static String GROUP_ID = "";
    public static String debugUrl = "";
    public static String subAppId = "";
    public static String hostMerchantNo = "";
    /**
     * environment is the only field that is not a string, and it starts at the production value.
     */
    public static Env environment = Env.PRD;

    /* 插件 */
    public static String pluginIdA = "";
    public static String pluginIdB = "";
    public static String pluginIdX = "";
    public static String pluginIdY = "";
    public static String pluginIdZ = "";
    public static String pluginAction = "";
    public static String extraKey = "";

    /* 签名参数 */
    public static String STATE = "";
    public static String redirectUrl = "";
    public static String scope = "";
    public static String uid = "";
    public static String realName = "";
    public static String identityType = "";
    public static String identityNumber = "";
    public static String signType = "";
}
