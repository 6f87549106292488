/*
 * Static helpers for an analytics data layer. They read a channel id from a JSON asset,
 * XOR-scramble strings and byte arrays with a numeric or cyclic key, produce hex and digest
 * encodings, check permissions and storage, and run background work on two single-thread
 * executors. Most methods catch their own exceptions and return null, false, an empty string or
 * their input instead of throwing. loadConfig chains xorString, Base64 decoding and RsaUtil to
 * fill Settings2 fields, guarded by Settings2.valueF being null. The public static flags and
 * channelId are plain mutable fields with no synchronization.
 */
package com.pingan.pad.skyeye.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class DataHelper {

    public static String channelId = "";
    public static boolean enabled = true;
    public static boolean stateFlag;
    public static boolean modeFlag;
    /**
     * Set once the first launch lies more than a day back (SkyEyeAgent.init).
     */
    public static boolean testMode;
    private static String cachedValue = "";
    private static String cachedKey = "";
    private static String cachedLabel = "";

    /**
     * 从 assets 目录中读取渠道号
     *
     * @param context 上下文
     * @return 渠道号
     */
    public static String readChannelId(Context context, String channelFileName) {
        // Sizes the buffer from available(), reads the asset in one call and parses it as JSON. A
        // missing asset, invalid JSON or an absent td_channel_id key all land in the catch and
        // give null.
        try {
            InputStream inputStream = context.getAssets().open(channelFileName);
            byte[] buffer;
            buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            String result = new String(buffer);
            JSONObject jsonObject = new JSONObject(result);
            return jsonObject.getString("td_channel_id");
        } catch (Throwable e) {
            /*
             * Ignore any exception.
             */
            return null;
        }
    }

    /**
     * 将字符串最大截取为256個字符串.
     */
    public static final String truncate(String s) {
        // s must not be null. A 300-character string comes back as its first 256 characters, and
        // anything of 256 or fewer is returned as is.
        return s.length() > 256 ? s.substring(0, 256) : s;
    }

    /**
     * 按密钥对字符串做异或.
     */
    public static String xorString(String source, String key) {
        if (isBlank(source))
            return null;

        if (isBlank(key))
            return null;

        // A key made only of digits is parsed as one number and every char is XORed with it, so
        // key "7" turns 'a' (97) into 'f' (102). Any other key, including "0" whose value is not
        // positive, is applied cyclically char by char, so key "ab" XORs chars 0, 2 and 4 with 'a'
        // and chars 1, 3 and 5 with 'b'. Applying the same key twice restores the input.
        try {
            int xor = 0;
            if (TextUtils.isDigitsOnly(key))
                xor = Integer.parseInt(key);

            char[] chars = source.toCharArray();
            if (xor > 0) {
                for (int i = 0; i < chars.length; i++) {
                    chars[i] ^= xor;
                }
            } else {
                char[] ks = key.toCharArray();
                int len = ks.length;
                for (int i = 0; i < chars.length; i++) {
                    chars[i] ^= ks[i % len];
                }
            }
            // Only reached when nothing threw. If parseInt overflows on a long digit key, the
            // catch skips this line and the original string is returned.
            source = new String(chars);
        } catch (Exception e) {
        }

        return source;
    }

    public static String toHex(byte[] buf) {
        StringBuilder result = new StringBuilder();

        for (byte bb : buf) {
            // Masking to 0..255 makes negative bytes print as two digits, so -1 gives "ff". Values
            // under 16 get a leading zero, so 10 gives "0a".
            int i = bb & 0xff;
            if (i < 16) {
                result.append('0');
            }
            result.append(Integer.toHexString(i));
        }

        return result.toString();
    }

    /**
     * Two separate single-thread pools: tasks from execute and from executeAsync each run one at a
     * time in submission order, and neither pool waits on the other.
     */
    private static final ExecutorService ioExecutor = createExecutor();
    private static final ExecutorService eventExecutor = createExecutor();

    /**
     * 异步执行.
     *
     * @param runnable 待执行操作.
     */
    public static void execute(Runnable runnable) {
        ioExecutor.execute(runnable);
    }

    /**
     * 外部存储器可存放区域
     */
    public static boolean isExternalStorageEmulated() {
        //判断版本 && 判断目录
        boolean removable = true;
        try {
            // If the SDK is older than Gingerbread or the reflective call fails, removable stays
            // true and the method reports false.
            if (isSdkAtLeast(Build.VERSION_CODES.GINGERBREAD)) {
                Method method = Environment.class.getMethod("isExternalStorageRemovable");
                removable = (Boolean) method.invoke(null);
            }
        } catch (Throwable t) {
        }

        return !removable;
    }

    public static boolean isSdkAtLeast(int sdkInt) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }

    /**
     * 按密钥对字节数组做异或(原地修改).
     */
    public static byte[] xorBytes(byte[] data, String key) {
        if (data == null)
            return null;

        if (data.length == 0)
            return null;

        if (isBlank(key))
            return null;

        try {
            int xor = 0;
            if (TextUtils.isDigitsOnly(key))
                xor = Integer.parseInt(key);

            // Compound ^= on a byte keeps only the low 8 bits of the parsed number, so key "257"
            // acts like 1, and the cyclic branch likewise keeps only the low byte of each key
            // char. The caller's array is changed in place and returned, so a caller needing the
            // original must copy it first. An overflowing digit key leaves data untouched.
            if (xor > 0) {
                for (int i = 0; i < data.length; i++) {
                    data[i] ^= xor;
                }
            } else {
                char[] ks = key.toCharArray();
                int len = ks.length;
                for (int i = 0; i < data.length; i++) {
                    data[i] = (byte) (ks[i % len] ^ data[i]);
                }
            }
        } catch (Exception e) {
        }

        return data;
    }

    private static final byte[] BASE64_ALPHABET = new byte[]
            {
                    'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
                    'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
                    'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X',
                    'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f',
                    'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n',
                    'o', 'p', 'q', 'r', 's', 't', 'u', 'v',
                    'w', 'x', 'y', 'z', '0', '1', '2', '3',
                    '4', '5', '6', '7', '8', '9', '+', '/'
            };

    private static byte[] XOR_KEY = new byte[]{1, 2, 3, 4, 5, 6, 7, 8};

    /**
     * 异步执行.
     *
     * @param runnable 待执行操作.
     */
    public static void executeAsync(Runnable runnable) {
        eventExecutor.execute(runnable);
    }

    /**
     * 返回一个线程池.
     *
     * @return 线程池执行器.
     */
    public static ThreadPoolExecutor createExecutor() {
        // Each call builds a new pool with one thread and room for 1024 queued tasks. Under
        // DiscardPolicy, a task submitted while the queue is full is dropped without an exception.
        // Keep-alive 0 has no effect because core and maximum size are both 1.
        return new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(1024), new ThreadPoolExecutor.DiscardPolicy());
    }

    /**
     * 读取并解码配置(仅在尚未加载时).
     */
    public static void loadConfig() {
        try {
            // A null result from ConfigSource.read() leaves valueF null, so a later call tries
            // again. valueF serves as the key when deriving valueC, valueD and valueE, so it must
            // be assigned before them. A failure after valueF is assigned leaves it set, so later
            // calls skip loading.
            if (Settings2.valueF == null) {
                String source = ConfigSource.read();
                if (source != null) {
                    String str = xorString(source, "");
                    byte[] bytes = Base64.decode(str, 0);
                    Settings2.valueF = new String(bytes, "UTF-8");
                    Settings2.valueC = xorString("", Settings2.valueF);
                    Settings2.valueD = xorString("", Settings2.valueF);
                    Settings2.valueE = RsaUtil.decryptString(xorString("", Settings2.valueF), Settings2.valueC);
                }
            }
        } catch (Throwable e) {
            Logger.logError(e);
        }
    }

    /**
     * 获取权限
     *
     * @return true 已经获取权限  false 没有权限
     */
    public static boolean hasPermission(Context context, String permissionName) {
        boolean ret = false;
        try {
            // Returns false both when the permission is denied and when the check itself throws.
            ret = context.checkCallingOrSelfPermission(permissionName) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable tr) {
        }

        return ret;
    }

    /**
     * 判断是否为空
     */
    public static final boolean isBlank(String s) {
        // Whitespace-only strings count as blank, so "  " is treated like null.
        return (s == null || "".equals(s.trim()));
    }

    public static String hashString(String source) {
        // A null source or an unavailable digest algorithm ends in the catch and returns null.
        // Otherwise the digest comes back as lowercase hex via toHex.
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] buf = digest.digest(source.getBytes("UTF-8"));
            return toHex(buf);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean bytesEqual(byte[] bufA, byte[] bufB) {
        // The same reference, including both null, counts as equal. Otherwise the lengths must
        // match, and the bytes are then compared one by one, stopping at the first difference.
        if (bufA == bufB) {
            return true;
        }

        if (bufA == null && bufB == null) {
            return true;
        }

        if (bufA == null || bufB == null) {
            return false;
        }

        int len = bufA.length;
        if (bufB.length != len) {
            return false;
        }

        for (int i = 0; i < len; i++) {
            if (bufA[i] != bufB[i])
                return false;
        }

        return true;
    }

    public static String shortDigest(String str) {
        if (TextUtils.isEmpty(str)) return "";
        String ret = "";
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte originData[] = md.digest(str.getBytes());
            if (originData == null) return "";

            // Folds each pair of adjacent digest bytes into one by XOR, so 0x12 and 0x34 give
            // 0x26, written as "26". The result holds half as many bytes as the digest, and a
            // trailing odd byte is dropped. The input is encoded with the platform default
            // charset, not UTF-8 as in hashString and sha256.
            for (int i = 0; i < originData.length - 1; i += 2) {
                int v2 = originData[i] & 0xff;
                int v1 = originData[i + 1] & 0xff;
                String s = Integer.toHexString(v1 ^ v2);
                if (s.length() == 1) {
                    s = "0" + s;
                }
                ret += s;
            }
        } catch (Exception e) {
            return "";
        }
        return ret;
    }

    public static String sha256(String value) {
        String result;
        if(value == null)
            return null;

        try {
            // On success the result is always 64 lowercase hex characters, since SHA-256 yields 32
            // bytes.
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            final byte[] bytes = digest.digest(value.getBytes("UTF-8"));
            result = toHex(bytes);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }
}
