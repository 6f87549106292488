/*
 * Derives a device identifier string from the Android ID and the telephony device ID.
 */
package com.iflytek.aipsdk.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.iflytek.log.DebugLogger;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
* 设备操作类，获取设备唯一性
*/
public class DeviceUtil {

	private static final String TAG = "f";

	/**
	 * 由 androidId 和 deviceId 生成设备唯一的UUID
	 */
	public static String getUniqueId(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		String deviceId = "";
		try {
			// Any runtime failure here, such as a null TelephonyManager or a missing permission,
			// leaves deviceId as the empty string.
			deviceId = tm.getDeviceId();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		DebugLogger.debug("AIPSDK", "["
				+ Thread.currentThread().getName()
				+ "]["
				+ TAG
				+ "][getUniqueId] [Line "
				+ Thread.currentThread().getStackTrace()[2].getLineNumber()
				+ "] " + (("androidId: " + androidId) + "deviceId: " + deviceId));
		try {
			UUID deviceUuid;
			if (deviceId != null) {
				// The sign-extended Android ID hash fills the high 64 bits. The device ID hash is
				// shifted left by 32, so the low 32 bits are always zero.
				deviceUuid = new UUID(androidId.hashCode(), ((long) deviceId.hashCode() << 32));
			} else {
				// Reached only when getDeviceId returned null; builds a name-based UUID from the
				// UTF-8 bytes of the Android ID.
				deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
			}
			return deviceUuid.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
	}

}
