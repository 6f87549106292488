/*
 * Keeps one process-wide registry of installed hybrid app packages, keyed by name. The registry is
 * restored once from a JSON string in shared preferences, and it grows as packages are extracted
 * from assets and registered. initDirectories must run before any directory getter, since every
 * path is built from the static rootDir. ensureInstalled and installPreset both go through
 * installPackage, which extracts archives into a name_version folder under Apps and then calls
 * registerApp. scheduleAll later queues an InstallTask for each registered entry, and
 * fetchManifest and downloadResource fetch over the portal's shared OkHttp client with retries.
 */
package com.valvabex.hybridframe2.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.valvabex.common.utils.FileUtil;
import com.valvabex.hybridframe.util.HybridLog;
import com.valvabex.hybridframe.util.HybridUtils;
import com.valvabex.hybridframe2.HybridConfig;
import com.valvabex.hybridframe2.task.TaskPool;
import com.valvabex.hybridframe2.task.TaskScheduler;
import com.valvabex.pluginboard.plugin.InstallTask;
import com.valvabex.pluginboard.plugin.PluginEntry;
import com.valvabex.pluginboard.plugin.PluginManifest;
import com.valvabex.pluginboard.portals.PluginPortal;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridAppManager {
	/**
	 * Created eagerly when the class loads; the private constructor makes this the only instance.
	 */
	private static HybridAppManager instance = new HybridAppManager();
	/**
	 * Set before parsing starts, so a second call returns at once even if the first call found
	 * nothing or hit a parse error.
	 */
	private boolean initialized = false;

	/**
	 * Static and null until initDirectories assigns it; the Apps and Download getters resolve
	 * their folders against it.
	 */
	private static File rootDir;
	/**
	 * Holds one entry per app name; a later put for the same name replaces the earlier entry.
	 */
	private final Map<String, PluginEntry> apps = new ConcurrentHashMap<>();

	private HybridAppManager() {

	}

	public static HybridAppManager getInstance() {
		return instance;
	}

	public void loadInstalledApps(Context context) {
		if (initialized) {
			return;
		}
		initialized = true;

		// The stored value is a JSON object keyed by app name, e.g.
		// {"a":{"runVersion":"2","frameVersion":"1"}} yields PluginEntry("a","1","2"); optString
		// gives "" for a missing field.
		SharedPreferences spb = context.getSharedPreferences("spile_board_preferences", Context.MODE_PRIVATE);
		String installedPlugins = spb.getString(HybridUtils.getStorageKey(false), "");
		if (!TextUtils.isEmpty(installedPlugins)) {
			try {
				JSONObject jo = new JSONObject(installedPlugins);
				Iterator<String> i = jo.keys();
				while (i.hasNext()) {
					String appName = i.next();
					JSONObject info = jo.getJSONObject(appName);
					String runVersion = info.optString("runVersion");
					String frameVersion = info.optString("frameVersion");
					PluginEntry entry = new PluginEntry(appName, frameVersion, runVersion);
					apps.put(appName, entry);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		HybridLog.info("InitFlow", "已安装Cordova插件：" + apps.toString());
	}

	public PluginEntry getApp(String appName) {
		return apps.get(appName);
	}

	/**
	 * Only logs and returns true; entry must be non-null because its name is read for the log.
	 */
	public static boolean checkResource(PluginEntry entry) {
		HybridLog.info("HybridAppManager", "check " + entry.name + " resource ...");
		return true;
	}

	/**
	 * Makes up to three GET attempts with a rewritten URL each time; each failed response body is
	 * closed before the next try, and only a failure of the last attempt throws IOException.
	 */
	public static PluginManifest fetchManifest(String remoteFile) throws IOException, JSONException {
		HybridLog.debug("HybridAppManager", "download manifest: " + remoteFile);
		Request request = new Request.Builder().url(remoteFile).get().build();
		Response response = null;
		OkHttpClient client = PluginPortal.getInstance().getClient();
		try {
			response = client.newCall(request).execute();
		} catch (IOException e) {
			// A network exception on the first attempt stamps the current time in preferences, and
			// the method then falls through to the retry.
			recordUpdateTime("");
			e.printStackTrace();
		}

		if (response == null || !response.isSuccessful()) {
			if (response != null) {
				recordUpdateTime("");
				response.body().close();
			}
			remoteFile = remoteFile.replaceFirst("", "");
			HybridLog.debug("HybridAppManager", "download manifest: " + remoteFile);
			request = request.newBuilder().url(remoteFile).build();
			try {
				response = client.newCall(request).execute();
			} catch (IOException e) {
				e.printStackTrace();
				response = null;
			}
			if (response == null || !response.isSuccessful()) {
				if (response != null) {
					response.body().close();
				}
				remoteFile = remoteFile.replaceFirst("", "");
				HybridLog.debug("HybridAppManager", "download manifest: " + remoteFile);
				request = request.newBuilder().url(remoteFile).build();
				// Unlike the first two attempts, this one is not wrapped, so an IOException from
				// the third call propagates to the caller.
				response = client.newCall(request).execute();
				if (!response.isSuccessful()) {
					response.body().close();
					throw new IOException(response.toString());
				}
			}
		}
		// The body is read fully as a string, so a parse failure surfaces as JSONException from
		// PluginManifest.parse.
		return PluginManifest.parse(response.body().string());
	}



	/**
	 * Makes two attempts; the second is not wrapped, so both its IOException and a non-success
	 * status reach the caller, and on success the body stream is written to localFile.
	 */
	public static void downloadResource(String remoteFile, File localFile) throws IOException {
		HybridLog.debug("HybridAppManager", "download resource: " + remoteFile);
		Request request = new Request.Builder().url(remoteFile).get().build();
		Response response = null;
		OkHttpClient client = PluginPortal.getInstance().getClient();
		try {
			response = client.newCall(request).execute();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (response == null || !response.isSuccessful()) {
			if (response != null)
				response.body().close();
			remoteFile = remoteFile.replaceFirst("", "");
			HybridLog.debug("HybridAppManager", "download resource: " + remoteFile);
			request = request.newBuilder().url(remoteFile).build();
			response = client.newCall(request).execute();
			if (!response.isSuccessful()) {
				response.body().close();
				throw new IOException(response.toString());
			}
		}
		FileUtil.writeToFile(localFile, response.body().byteStream());
	}

	/**
	 * Writes System.currentTimeMillis() under the given key in the portal context's default
	 * preferences; apply() persists asynchronously.
	 */
	private static void recordUpdateTime(String path) {
		final SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(PluginPortal.getInstance().getContext());
		defaults.edit().putLong(path, System.currentTimeMillis()).apply();
	}


	/**
	 * A failed mkdirs is only logged; the isDirectory check treats a directory that appears
	 * between exists() and mkdirs() as success. The root is also registered with PluginPortal
	 * under ROOT_DIR_KEY.
	 */
	public static void initDirectories(File base) {
		rootDir = new File(base, HybridConfig.ROOT_DIR_NAME);
		if (!rootDir.exists() && !rootDir.mkdirs() && !rootDir.isDirectory()) {
			Log.e("HybridAppManager", "create cordova root directory failed: " + rootDir.getAbsolutePath());
		}
		HybridLog.debug("InitFlow", rootDir.getAbsolutePath());
		PluginPortal.getInstance().putPath(PluginPortal.ROOT_DIR_KEY, rootDir);

		File appsDir = new File(rootDir, "Apps");
		if (!appsDir.exists() && !appsDir.mkdirs() && !appsDir.isDirectory()) {
			HybridLog.error("HybridAppManager", "create apps directory failed: " + appsDir.getAbsolutePath());
		}

		File dl = new File(rootDir, "Download");
		if (!dl.exists() && !dl.mkdirs() && !dl.isDirectory()) {
			HybridLog.error("HybridAppManager", "create download directory failed: " + dl.getAbsolutePath());
		}


	}

	/**
	 * Installs when the name is unknown or its runVersion differs from the registered one;
	 * otherwise it only logs.
	 */
	public static void ensureInstalled(PluginManifest manifest) {
		PluginEntry entry = HybridAppManager.getInstance().getApp(manifest.name);
		if (entry == null || HybridUtils.isVersionChanged(manifest.runVersion, entry.runVersion)) {
			installPackage(manifest);
		} else {
			Log.i("InitFlow", "" + entry.name + "[" + entry.runVersion + "");
		}
	}

	/**
	 * Returns null when no manifest can be loaded for the name or when installPackage fails.
	 */
	public static PluginEntry installPreset(String name) {
		HybridLog.info("HybridAppManager", "install " + name + " preset pack");
		PluginManifest manifest = PluginManifest.load(PluginPortal.getInstance().getContext(), name);
		if (manifest == null) {
			return null;
		}
		return installPackage(manifest);
	}

	/**
	 * Archives are extracted before registerApp runs, so an IOException returns null and leaves
	 * the registry unchanged.
	 */
	private static PluginEntry installPackage(PluginManifest manifest) {
		String name = manifest.name;
		String version = manifest.runVersion;
		HybridLog.info("HybridAppManager", "install " + name + " preset pack [" + version + "]");
		File dstDir = getAppDir(name, version);
		try {
			FileUtil.extract7zFromAssert(name + "", dstDir);
			if (!name.equalsIgnoreCase("")) {
				FileUtil.extract7zFromAssert("cordova.7z", dstDir);
			}
			PluginEntry entry = HybridAppManager.getInstance().registerApp(manifest);
			Log.i("InitFlow", "" + name + "[" + version + "");
			return entry;
		} catch (IOException e) {
			e.printStackTrace();
			Log.w("InitFlow", "" + name + "" + e.getLocalizedMessage());
			return null;
		}
	}

	/**
	 * Handles three cases: a new name is created, installed and stored; a changed runVersion gets
	 * a fresh installed entry that replaces the old one; an unchanged version returns the existing
	 * entry untouched.
	 */
	public PluginEntry registerApp(PluginManifest manifest) {
		PluginEntry entry = apps.get(manifest.name);
		if (entry == null) {
			entry = new PluginEntry(manifest.name, manifest.frameVersion, manifest.runVersion);
			entry.install();
			apps.put(entry.name, entry);
			return entry;
		} else if (HybridUtils.isVersionChanged(manifest.runVersion, entry.runVersion)) {
			PluginEntry newEntry = new PluginEntry(manifest.name, manifest.frameVersion, manifest.runVersion);
			newEntry.install();
			apps.remove(manifest.name);
			apps.put(manifest.name, newEntry);
			return newEntry;
		}
		return entry;
	}

	/**
	 * Builds a separate scheduler chain per entry on TaskPool.pool and executes each at once,
	 * passing false to every InstallTask.
	 */
	public static void scheduleAll() {
		for (Map.Entry<String, PluginEntry> entry : HybridAppManager.getInstance().getApps().entrySet()) {
			HybridLog.info("InitFlow", "" + entry.getValue().name + "[" + entry.getValue().runVersion + "");
			TaskScheduler.getInstance().setPool(TaskPool.pool)
					.add(new InstallTask(entry.getValue(), false))
					.create()
					.execute();
		}
	}

	private Map<String, PluginEntry> getApps() {
		return apps;
	}


	/**
	 * The path is recomputed and recreated on each call, so a deleted folder comes back; a mkdirs
	 * failure is only logged.
	 */
	public static File getAppsDir() {
		File appsDir = new File(rootDir, "Apps");
		if (!appsDir.exists() && !appsDir.mkdirs()) {
			HybridLog.error("HybridAppManager", "create directory failed: " + appsDir.getAbsolutePath());
		}
		return appsDir;
	}

	public static File getDownloadDir() {
		File dl = new File(rootDir, "Download");
		if (!dl.exists() && !dl.mkdirs()) {
			HybridLog.error("HybridAppManager", "create directory failed: " + dl.getAbsolutePath());
		}
		return dl;
	}

	/**
	 * The folder is named name_runVersion, e.g. "shop" with "1.2" gives Apps/shop_1.2. It is
	 * created on demand and returned even if creation failed.
	 */
	public static File getAppDir(PluginEntry entry) {
		File dstDir;
		if (entry.name.equalsIgnoreCase("")) {
			dstDir = new File(getAppsDir(), entry.name);
		} else {
			dstDir = new File(getAppsDir(), entry.name + "_" + entry.runVersion);
		}
		if (!dstDir.exists() && !dstDir.mkdirs()) {
			HybridLog.error("HybridAppManager", "create directory failed: " + dstDir.getAbsolutePath());
		}
		return dstDir;
	}

	/**
	 * Uses the same naming as the entry overload but from explicit values, which lets
	 * installPackage pick a folder before any entry exists.
	 */
	public static File getAppDir(String name, String version) {
		File dstDir;
		if (name.equalsIgnoreCase("")) {
			dstDir = new File(getAppsDir(), name);
		} else {
			dstDir = new File(getAppsDir(), name + "_" + version);
		}
		if (!dstDir.exists() && !dstDir.mkdirs()) {
			HybridLog.error("HybridAppManager", "create directory failed: " + dstDir.getAbsolutePath());
		}
		return dstDir;
	}
}
