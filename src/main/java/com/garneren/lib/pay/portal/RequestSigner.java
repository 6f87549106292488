/*
 * Produces the signed parameter string that Portals requests through the signature creator set up
 * in PaymentLauncher.initSdk. buildParams assembles an ordered map of merchant, user and timestamp
 * values from PayConfig. buildSignedQuery then joins the values into the text to sign and the
 * key=value pairs into the output. sign turns the PKCS8 key in PayConfig.merchantCryptKey into an
 * RSA private key and signs that text. Exceptions raised during signing are caught and printed
 * rather than thrown to Portals.
 */
package com.garneren.lib.pay.portal;

import android.text.TextUtils;

import com.valvabex.pluginboard.tools.commons.Base64;
import com.garneren.lib.pay.sdk.PayConfig;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class RequestSigner {

    private static final String TAG = "";

    /**
     * 生成签名参数
     *
     * @param passThrough plugin_id
     * @return String
     */
    public static String buildSignedParams(String passThrough, String signKey) {
        Map<String, String> params = buildParams(passThrough, signKey);
        // The key comes from PayConfig, so MERCHANT_CRYPT_KEY must have been applied before
        // Portals asks for a signature; an empty key makes the whole result null.
        String privateKey = PayConfig.merchantCryptKey;
        return buildSignedQuery(params, privateKey);
    }

    /**
     * RSA 签名
     */
    private static byte[] rsaSign(byte[] byteSrc, PrivateKey privateKey) {
        // Returns null instead of throwing when the signature cannot be created, initialised or
        // computed.
        byte[] out;
        try {
            Signature signature = Signature.getInstance("");
            signature.initSign(privateKey);
            signature.update(byteSrc);
            out = signature.sign();
        } catch (Exception e) {
            e.printStackTrace();
            out = null;
        }
        return out;
    }

    /**
     * Expects privateKeyC to hold a Base64 PKCS8 RSA private key. Any exception while decoding,
     * building the key or encoding leaves the result at its initial value.
     */
    private static String sign(String data, String privateKeyC) {
        String out = "";
        try {
            byte[] pkcs8 = Base64.decodeBase64(privateKeyC);
            //用pkcs8格式的秘钥构造一个秘钥规范
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(pkcs8);
            //生成一个RSA的秘钥工厂
            KeyFactory factory = KeyFactory.getInstance("RSA");
            //用秘钥工厂和秘钥规范生成私钥
            PrivateKey privateKey = factory.generatePrivate(keySpec);
            //生成需要签名的数据的字节数组
            byte[] content = data.getBytes(Charset.forName("UTF-8"));
            //调用rsaSign函数，用私钥对需要签名的数据进行签名。
            byte[] bysn = rsaSign(content, privateKey);
            out = Base64.encodeBase64String(bysn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }

    /**
     * The output lists every key=value pair in map order, followed by sign=<signature>. The signed
     * text holds only the values, joined by &. With params a=1 and b=2, the signed text is "1&2"
     * and the result is "a=1&b=2&sign=...". StringBuilder writes a null value as the text null.
     */
    private static String buildSignedQuery(Map<String, String> params, String privateKey) {
        if (params == null || params.size() == 0 || TextUtils.isEmpty(privateKey)) {
            return null;
        }
        int size = params.size();
        int count = 0;
        StringBuilder enStr = new StringBuilder();
        StringBuilder rel = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            enStr.append(value);
            // The counter stops & from being added after the last value, so the signed text has
            // size-1 separators. rel keeps a trailing & that sign= follows.
            if (count < size - 1) {
                enStr.append("&");
                count++;
            }
            rel.append(key)
                    .append("=")
                    .append(value)
                    .append("&");
        }
        String sign = sign(enStr.toString(), privateKey);
        rel.append("sign")
                .append("=")
                .append(sign);
        return rel.toString();
    }

    private static Map<String, String> buildParams(String passThrough, String signKey) {
        // LinkedHashMap keeps insertion order, which fixes the order of both the signed text and
        // the output pairs, so reordering these puts changes the signature.
        Map<String, String> whole = new LinkedHashMap<>();
        //系统参数
        whole.put("state", PayConfig.STATE);
        whole.put("redirect_url", PayConfig.redirectUrl);
        whole.put("product_id", PayConfig.productId);
        whole.put("merchant_no", PayConfig.merchantNo);
        whole.put("app_id", PayConfig.APP_ID);
        whole.put("scope", PayConfig.scope);
        whole.put("plugin_id", passThrough);

        //时间戳使用北京时间
        SimpleDateFormat sdf = new SimpleDateFormat(
                "", Locale.getDefault());
        // Formats the GMT+8-shifted instant in the default time zone, so the text shows GMT+8
        // wall-clock time.
        String format = sdf.format(getGmt8Date());
        whole.put("timestamp", format);

        // mid is frontText followed by the uid set in launchPayment, or stays at its initial value
        // when signKey is null.
        String mid = "";
        if (signKey != null) {
            mid = PayConfig.frontText + signKey;
        }
        whole.put("mid", mid);

        //实人信息
        whole.put("uid", PayConfig.uid);
        whole.put("real_name", PayConfig.realName);
        whole.put("identity_type", PayConfig.identityType);
        whole.put("identity_number", PayConfig.identityNumber);
        whole.put("", "");
        whole.put("sign_type", PayConfig.signType);

        return whole;
    }

    /**
     * Shifts the current instant by the difference between GMT+8 and the device's raw offset, so
     * that formatting it in the device zone yields GMT+8 time. For a device at UTC+1, the shift is
     * 28,800,000 − 3,600,000 = 25,200,000 ms, which is seven hours. Raw offsets leave daylight
     * saving out of the shift.
     */
    private static Date getGmt8Date() {
        Date date = new Date();
        TimeZone timeZone = Calendar.getInstance().getTimeZone();
        long time = date.getTime() - timeZone.getRawOffset() + TimeZone.getTimeZone("GMT+8").getRawOffset();
        date = new Date(time);
        return date;
    }

}
