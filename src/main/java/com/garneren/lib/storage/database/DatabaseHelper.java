/*
 * Sets up DBFlow for one database class and reopens it later. initialize registers the generated
 * holder and a config whose database name comes from getDatabaseName. changeKey reopens the same
 * database under that same name, so it relies on initialize having run first.
 */
package com.garneren.lib.storage.database;

import android.content.Context;
import android.text.TextUtils;

import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

public class DatabaseHelper {

    /**
     * The holder class is the DBFlow-generated DatabaseHolder. databaseClass identifies the
     * database and also determines its name.
     */
    public static void initialize(Context context, Class<? extends DatabaseHolder> configClass,
                                  Class<?> databaseClass) {
        FlowManager.init(FlowConfig.builder(context).addDatabaseHolder(configClass).addDatabaseConfig(buildConfig(context, databaseClass,
                getDatabaseName(databaseClass))).build());
    }

    // Falls back to the default name when none is given.
    private static DatabaseConfig buildConfig(Context context, Class<?> databaseClass, String
            name) {
        if (name == null || TextUtils.isEmpty(name)) {
            name = databaseClass.getName() + "NoCipher";
        }
        return new DatabaseConfig.Builder(databaseClass).databaseName(name).build();
    }

    public static void changeKey(Class<?> databaseClass, String password) {
        // The name matches the one given at initialize, so the reopen targets the same database
        // file.
        FlowManager.getDatabase(databaseClass).reopen(new DatabaseConfig.Builder(databaseClass).databaseName(getDatabaseName(databaseClass)).build());
    }

    /**
     * The fully qualified class name plus a suffix. Example: com.example.AppDb gives
     * "com.example.AppDbNoCipher".
     */
    public static String getDatabaseName(Class<?> databaseClass) {
        return databaseClass.getName() + "NoCipher";
    }

}
