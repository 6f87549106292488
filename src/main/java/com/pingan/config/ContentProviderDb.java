/*
 * Serves one SQLite table through three fixed content URIs, one per operation. Each method first
 * checks that the URI matches its own operation, then runs on the database from ConfigDbHelper.
 * Inserts replace a clashing row, updates return the changed row count, deletes always throw and
 * no MIME type is reported.
 */
package com.pingan.config;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.pingan.config.db.ConfigDbHelper;

/**
 * The stored configs (table config of ConfigDbHelper) for ConfigStore, through the content
 * resolver so that every process of the app reads the same rows. Selection and its arguments are
 * passed to the table as given.
 */
public class ContentProviderDb extends ContentProvider {

    public static final String AUTHORITY = "com.pingan.config.provider";
    public static final Uri QUERY_URI = Uri.parse("content://" + AUTHORITY + "/config/query");
    public static final Uri INSERT_URI = Uri.parse("content://" + AUTHORITY + "/config/insert");
    public static final Uri UPDATE_URI = Uri.parse("content://" + AUTHORITY + "/config/update");

    private static final String TABLE = "config";
    private static final int QUERY = 1;
    private static final int INSERT = 2;
    private static final int UPDATE = 3;
    /**
     * Any path not registered below matches NO_MATCH (-1), so check rejects it.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "config/query", QUERY);
        MATCHER.addURI(AUTHORITY, "config/insert", INSERT);
        MATCHER.addURI(AUTHORITY, "config/update", UPDATE);
    }

    private ConfigDbHelper helper;

    @Override
    public boolean onCreate() {
        // Returning true reports the provider as loaded.
        helper = ConfigDbHelper.getInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        check(uri, QUERY);
        return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        check(uri, INSERT);
        // A row that clashes on a unique constraint is replaced instead of failing the insert; a
        // result of -1 gives null, while row 7 gives ".../config/insert/7".
        long row = helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return row < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(row));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        check(uri, UPDATE);
        // Returns how many rows changed; a null selection updates every row of the table.
        return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("configs are not deleted: " + uri);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static void check(Uri uri, int expected) {
        // Each URI serves only its own operation: QUERY_URI passed to insert matches 1, not 2, and
        // throws.
        if (MATCHER.match(uri) != expected) {
            throw new IllegalArgumentException("unknown uri " + uri);
        }
    }
}
