/*
 * Persists and reads ConfigEntry rows through a ContentProvider, addressed by the URIs in
 * ContentProviderDb and keyed by configId. The static context must be set by init before use, and
 * ConfigManager does that in its own init. save chooses between update and insert by first
 * querying for the id, and queryEntry turns the first matching row back into a ConfigEntry.
 */
package com.pingan.config;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.text.TextUtils;

import com.pingan.config.model.ConfigEntry;

import java.util.List;

/**
 * 用于保存和查询config内容
 */
public class ConfigStore {

    private volatile static ConfigStore sInstance;
    private static volatile Context mContext;

    public static ConfigStore getInstance() {
        if (sInstance == null) {
            synchronized (ConfigStore.class) {
                if (sInstance == null) {
                    sInstance = new ConfigStore();
                }
            }
        }
        return sInstance;
    }

    public static void init(Context context) {
        mContext = context;
    }

    /**
     * Each save costs two provider calls: a lookup through hasEntry, then the write.
     */
    public void save(ConfigEntry config) {
        ContentValues values = new ContentValues();
        values.put("chineseName", config.chineseName);
        values.put("configVersion", config.configVersion);
        values.put("englishName", config.englishName);
        // An entry without an app version is stamped with the installed app's versionName, or with
        // an empty string if the package lookup fails.
        if (TextUtils.isEmpty(config.appVersion)) {
            values.put("appVersion", getAppVersionName(mContext));
        } else {
            values.put("appVersion", config.appVersion);
        }
        values.put("configContent", config.configContent);

        if (hasEntry(config)) {
            // 有记录直接update
            mContext.getContentResolver().update(ContentProviderDb.UPDATE_URI, values, "configId = ? ", new String[]{config.configId});
        } else {
            // 无记录insert
            values.put("configId", config.configId);
            mContext.getContentResolver().insert(ContentProviderDb.INSERT_URI, values);
        }
    }

    public boolean hasEntry(ConfigEntry config) {
        ConfigEntry storedEntry = queryEntry(config.configId);
        return storedEntry != null;
    }

    /**
     * Entries are written one at a time, so if one save throws, the entries before it stay stored.
     */
    public void saveAll(List<ConfigEntry> configs) {
        for (ConfigEntry config : configs) {
            save(config);
        }
    }

    public ConfigEntry queryEntry(String configId) {
        ConfigEntry entry = null;
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver()
                    .query(ContentProviderDb.QUERY_URI, null, "configId = ? ", new String[]{configId}, null);
            // Only the first matching row is read, and with no match the method returns null.
            if (cursor != null && cursor.moveToFirst()) {
                entry = new ConfigEntry();
                entry.configId = cursor.getString(cursor.getColumnIndex("configId"));
                entry.chineseName = cursor.getString(cursor.getColumnIndex("chineseName"));
                entry.configVersion = cursor.getString(cursor.getColumnIndex("configVersion"));
                entry.englishName = cursor.getString(cursor.getColumnIndex("englishName"));
                entry.appVersion = cursor.getString(cursor.getColumnIndex("appVersion"));
                entry.configContent = cursor.getString(cursor.getColumnIndex("configContent"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return entry;
    }

    private String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

}
