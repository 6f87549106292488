/*
 * Builds one report record from app identifiers and a text payload. serialize writes four strings
 * through ByteWriter, then a big-endian timestamp in seconds, a two-byte payload length and
 * finally the payload itself.
 */
package com.service;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;

public final class ReportRecord {

	private String appId;
	private String channel;
	private String appKey;
	private String payload;

	private Context context;

	public ReportRecord(Context context, String appId, String channel, String appKey) throws InvalidParamException {
		// appKey must be non-empty and at most 256 characters; the check runs before any field is
		// stored.
		if (TextUtils.isEmpty(appKey) || appKey.length() > 256) {
			throw new InvalidParamException("无效的参数 - IllegalArgumentException");
		}

		// Holding the application context avoids keeping a shorter-lived context, such as an
		// activity, alive.
		this.context = context.getApplicationContext();
		this.appId = appId;
		this.channel = channel;
		this.appKey = appKey;
	}

	public final void setPayload(String payload) throws InvalidParamException {
		// The 65535 cap keeps the length within the two bytes that serialize writes for it.
		if (TextUtils.isEmpty(payload) || payload.length() > 65535) {
			throw new InvalidParamException("无效的参数 - IllegalArgumentException");
		}
		this.payload = payload;
	}

	public final byte[] serialize() {
		byte[] bytes = new byte[0];
		ByteArrayOutputStream bao = null;
		try {
			bao = new ByteArrayOutputStream();
			int timestamp = 0;
			ByteWriter.write(bao, appId);
			ByteWriter.write(bao, channel);
			ByteWriter.write(bao, appKey);
			ByteWriter.write(bao, String.valueOf(AdIdProvider.getId(context)));
			try {
				timestamp = (int) (System.currentTimeMillis() / 1000);
			} catch (Throwable thr) {

			}
			bao.write(new byte[]{
					(byte) ((timestamp >> 24) & 0xFF),
					(byte) ((timestamp >> 16) & 0xFF),
					(byte) ((timestamp >> 8) & 0xFF),
					(byte) ((timestamp) & 0xFF)});      // 4字节big-endian时间戳(秒)
			String innerPayload = payload;
			// Example: a 300-character payload writes 1 and 44, because 300 is 0x012C.
			bao.write(TextUtils.isEmpty(innerPayload) ? new byte[]{0, 0} : new byte[]{
					(byte) (innerPayload.length() / 0x100),
					(byte) (innerPayload.length() % 0x100)});      // 2字节big-endian的payload长度
			bao.write(ByteWriter.toBytes(payload));    // payload
			bytes = bao.toByteArray();
		} catch (Throwable thr) {
			// Any failure is logged and leaves bytes as the empty array, so callers get zero bytes
			// instead of an exception.
			ErrorLogger.log(thr, "se", "tds");
		} finally {
			if (bao != null) {
				try {
					bao.close();
				} catch (Throwable thr) {
					thr.printStackTrace();
				}
			}
		}
		return bytes;
	}
}
