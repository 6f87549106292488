/*
 * Queues reporting work on ErrorLogger's executor so callers don't block. initialize sets up
 * settings, a layered cipher and a persistent store, then starts an upload. reportSingle and
 * reportBatch serialize records and save them under a generated key. Each task fetches the
 * settings through the cached weak reference and configures them with the same storage path and
 * limits before use. Each task catches all Throwables and logs them with its own tags.
 */
package com.service;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;

public class StatsReporter {

	private static WeakReference<ReportSettings> cachedState;

	public static void initialize(final Context context) {
		ErrorLogger.getExecutor().submit(new Runnable() {
			@Override
			public final void run() {
				try {
					ReportSettings files = SettingsStore.get(cachedState);
					SettingsStore.configure(context, files, ReportConstants.STORAGE_PATH, 1000, 300 * 1024, "2");

					// Components are built only when absent, so repeated initialize calls reuse
					// the cipher and store already held by the settings.
					if (files.cipher == null) {
						files.cipher = new CipherLayer(new ContextCipher(context, new ByteCipher(new XorCipher(new KeyProvider()))));
					}

					// 3600000 ms is one hour; it is set before the store is created, and the store
					// receives it.
					files.interval = 3600000;
					if (TextUtils.isEmpty(files.cacheKey)) {
						files.cacheKey = "cKey";
					}

					if (files.store == null) {
						files.store = new PersistentStore(context, files.interval, files.cacheKey, new RateLimiter(30, files.limit, new DeviceInfo(context)));
					}

					Uploader.upload(files);
				} catch (Throwable thr) {
					ErrorLogger.log(thr, "stm", "usd");
				}
			}
		});
	}

	public static synchronized void reportSingle(final ReportRecord records, final Context context) {
		ErrorLogger.getExecutor().submit(new Runnable() {
			@Override
			public final void run() {
				try {
					// The method-level lock covers only the submission; this lock on the class
					// serializes the queued work itself, so single and batch saves never run at
					// the same time.
					synchronized (StatsReporter.class) {
						byte[] payload = records.serialize();
						ReportSettings files = SettingsStore.get(cachedState);
						SettingsStore.configure(context, files, ReportConstants.STORAGE_PATH, 1000, 300 * 1024, "2");
						if (files.fileStore == null) {
							files.fileStore = new FileStore();
						}

						// The key is a random prefix from 0 to 99 joined to nanoTime; for example,
						// 42 and 123456789 give 42123456789.
						String key = Integer.toString(new Random().nextInt(100)) + Long.toString(System.nanoTime());
						try {
							Uploader.save(key, payload, files);
						} catch (Throwable thr) {
							// Save failures are logged under their own tag and never reach the
							// outer catch.
							ErrorLogger.log(thr, "stm", "wts");
						}
					}
				} catch (Throwable thr) {
					ErrorLogger.log(thr, "stm", "as");
				}
			}
		});
	}

	public static synchronized void reportBatch(final List<ReportRecord> records, final Context context) {
		// Null or empty lists return without submitting a task.
		if (records == null) {
			return;
		}

		// An exception from size() is ignored, and the task is still queued.
		try {
			if (records.size() == 0) {
				return;
			}
		} catch (Throwable thr) {

		}

		ErrorLogger.getExecutor().submit(new Runnable() {
			@Override
			public final void run() {
				try {
					synchronized (StatsReporter.class) {
						byte[] buffer = new byte[0];
						ByteArrayOutputStream bao = null;
						try {
							bao = new ByteArrayOutputStream();
							for (ReportRecord record : records) {
								// Null records are skipped; a record whose serialize failed
								// contributes its empty array.
								if (record != null) {
									bao.write(record.serialize());
								}
							}
							buffer = bao.toByteArray();
						} catch (Throwable thr) {
							// On failure buffer keeps the empty array assigned above, and that
							// empty array is still saved below.
							ErrorLogger.log(thr, "stm", "aStB");
						} finally {
							try {
								if (bao != null) {
									bao.close();
								}
							} catch (Throwable thr) {
								thr.printStackTrace();
							}
						}
						ReportSettings files = SettingsStore.get(cachedState);
						SettingsStore.configure(context, files, ReportConstants.STORAGE_PATH, 1000, 300 * 1024, "2");
						if (files.fileStore == null) {
							files.fileStore = new FileStore();
						}

						String key = Integer.toString(new Random().nextInt(100)) + Long.toString(System.nanoTime());
						try {
							Uploader.save(key, buffer, files);
						} catch (Throwable thr) {
							ErrorLogger.log(thr, "stm", "wts");
						}
					}
				} catch (Throwable thr) {
					ErrorLogger.log(thr, "stm", "apb");
				}
			}
		});
	}
}
