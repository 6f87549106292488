/*
 * Holds one SQLite database, config.db at schema version 1, with a single config table whose
 * columns mirror ConfigEntry plus an integer id; callers share one helper through getInstance.
 */
package com.pingan.config.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ConfigDbHelper extends SQLiteOpenHelper {
    private static ConfigDbHelper instance;
    private Context context;

    /**
     * The first call builds the helper from the application context; later calls return that same
     * helper and ignore the context they pass.
     */
    public static ConfigDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    public ConfigDbHelper(Context context) {
        super(context, "config.db", null, 1);
        this.context = context;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // configId is the primary key, so a second row with the same configId is rejected.
        db.execSQL("create table config(" +
                "configId varchar(20) primary key," +
                "id integer," +
                "configVersion nvarchar(20)," +
                "chineseName nvarchar(20)," +
                "englishName nvarchar(20)," +
                "configContent text," +
                "appVersion nvarchar(20)" +
                ");");

    }

    @Override
    public synchronized void close() {
        super.close();
    }

}
