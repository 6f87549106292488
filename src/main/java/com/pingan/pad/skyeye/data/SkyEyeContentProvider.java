/*
 * Lets other code drive the SkyEye agent through a content provider whose authority comes from
 * ProviderAuthority. onCreate stores the application context in SkyEyeConfig and registers eleven
 * paths, codes 1 to 11, in a static UriMatcher shared by every instance. insert hands each request
 * to an InsertTask run through DataHelper.execute, and the package-private helpers unpack
 * ContentValues keys and forward them to SkyEyeAgent or SkyEyeConfig.extraParams. Only
 * get_device_id, code 10, answers query and getType; delete and update change nothing.
 */
package com.pingan.pad.skyeye.data;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Set;

public class SkyEyeContentProvider extends ContentProvider {
    private String authority;
    static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    @Override
    public boolean onCreate() {
        // Every helper below and query pass this stored context on to SkyEyeAgent.
        SkyEyeConfig.appContext = getContext();
        authority = ProviderAuthority.getProviderAuthority(getContext());
        uriMatcher.addURI(authority, "init", 1);
        uriMatcher.addURI(authority, "on_resume", 2);
        uriMatcher.addURI(authority, "on_pause", 3);
        uriMatcher.addURI(authority, "on_page_start", 4);
        uriMatcher.addURI(authority, "on_page_end", 5);
        uriMatcher.addURI(authority, "on_event", 6);
        uriMatcher.addURI(authority, "on_error", 7);
        uriMatcher.addURI(authority, "set_global", 8);
        uriMatcher.addURI(authority, "remove_global", 9);
        uriMatcher.addURI(authority, "get_device_id", 10);
        uriMatcher.addURI(authority, "start_location", 11);
        return true;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // No rows are ever deleted, and update likewise always reports 0.
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // only get_device_id has a type
        if (uriMatcher.match(uri) != 10) {
            return null;
        }
        // E.g. authority "a.b" gives "vnd.android.cursor.dir/vnd.a.b.get_device_id".
        return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd." + authority + ".get_device_id";
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // Null values are dropped; otherwise the work goes to DataHelper.execute, and in both
        // cases the caller gets null rather than a row URI.
        if (values == null) {
            return null;
        }
        DataHelper.execute(new InsertTask(this, uri, values));
        return null;
    }

    final void initApp(ContentValues value) {
        //初始化app
        String appId = value.getAsString("app_id");
        String channelId = value.getAsString("channel_id");

        // Reads app_id and channel_id; a missing key is passed on as null.
        SkyEyeAgent.init(SkyEyeConfig.appContext, appId, channelId);

    }

    final void flushCache() {
        LocationTracker.getInstance();
    }

    final void trackPageStart(ContentValues value) {
        //页面开始
        String pageName = value.getAsString("page_name");
        // Both boolean keys must be present, because getAsBoolean gives null for a missing key and
        // unboxing that null fails.
        boolean isFromInterface = value.getAsBoolean("is_from_interface");
        boolean isRecreateByRotation = value.getAsBoolean("is_recreate_by_rotation");

        SkyEyeAgent.onResume(SkyEyeConfig.appContext, pageName, isFromInterface, isRecreateByRotation);
    }

    final void trackPageEnd(ContentValues value) {
        //页面结束
        String pageName = value.getAsString("page_name");
        // is_from_interface must be present for the same unboxing reason.
        boolean isFromInterface = value.getAsBoolean("is_from_interface");

        SkyEyeAgent.onPause(SkyEyeConfig.appContext, pageName, isFromInterface);
    }

    final void trackPageStartWithParams(ContentValues value) {
        // 页面开始且有参数
        String pageName = value.getAsString("page_name");
        // Removing page_name first leaves only the extra parameters for the map, e.g.
        // {page_name:"home", k:1} gives pageName "home" and params {k:1}.
        value.remove("page_name");

        HashMap<String, Object> params = toMap(value);
        SkyEyeAgent.onPageStart(SkyEyeConfig.appContext, pageName, params);
    }

    final void trackPageStartRecreate(ContentValues value) {
        String pageName = value.getAsString("page_name");
        boolean isRecreateByRotation = value.getAsBoolean("is_recreate_by_rotation");

        // Both named keys are removed so the map handed to SkyEyeAgent.onPageEnd holds only the
        // remaining parameters; is_recreate_by_rotation must be present.
        value.remove("is_recreate_by_rotation");
        value.remove("page_name");

        HashMap<String, Object> params = toMap(value);
        SkyEyeAgent.onPageEnd(SkyEyeConfig.appContext, pageName, params, isRecreateByRotation);
    }

    final void trackEvent(ContentValues value) {
        String eventId = value.getAsString("event_id");
        String eventLabel = value.getAsString("event_label");

        // event_id and event_label travel as arguments, and every other key becomes an event
        // parameter.
        value.remove("event_id");
        value.remove("event_label");

        HashMap<String, Object> params = toMap(value);
        SkyEyeAgent.onEvent(SkyEyeConfig.appContext, eventId, eventLabel, params);
    }

    final void trackError(ContentValues value) {
        String error = value.getAsString("error");
        SkyEyeAgent.onError(SkyEyeConfig.appContext, error);
    }

    final void setGlobal(ContentValues value) {
        Set<String> keySet = value.keySet();
        // Every key is copied into the global extra parameters, replacing any earlier value under
        // the same key.
        for (String key : keySet) {
            SkyEyeConfig.extraParams.put(key, value.get(key));
        }
    }

    final void removeGlobal(ContentValues value) {
        String key = value.getAsString("key");
        // A key that is not present leaves the map unchanged.
        if (SkyEyeConfig.extraParams.containsKey(key)) {
            SkyEyeConfig.extraParams.remove(key);
        }
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // only get_device_id can be queried
        if (uriMatcher.match(uri) != 10) {
            return null;
        }
        String deviceId = SkyEyeAgent.getDeviceId(SkyEyeConfig.appContext);
        // One column named get_device_id with a single row holding the id.
        MatrixCursor cursor = new MatrixCursor(new String[]{"get_device_id"});
        cursor.addRow(new Object[]{deviceId});
        return cursor;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    private HashMap<String, Object> toMap(ContentValues values) {
        if (values == null) {
            // Null gives an empty map; otherwise every remaining key and value is copied into a
            // map sized to the key count.
            return new HashMap<>(5);
        }

        Set<String> keySet = values.keySet();

        int len = keySet == null ? 0 : keySet.size();

        HashMap<String, Object> map = new HashMap<>(len);
        for (String key : keySet) {
            map.put(key, values.get(key));
        }

        return map;
    }
}
