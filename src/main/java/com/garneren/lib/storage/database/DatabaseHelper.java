package com.garneren.lib.storage.database;

import android.content.Context;
import android.text.TextUtils;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.a_2;
import com.raizlabs.android.dbflow.config.c;
import com.raizlabs.android.dbflow.config.d;

public class DatabaseHelper {

    public static void initialize(Context context, Class<? extends c> configClass,
                                  Class<?> databaseClass) {
        // Registers the database under getDatabaseName, e.g. com.x.AppDb becomes
        // com.x.AppDbNoCipher.
        FlowManager.a(d.et(context).av(configClass).d(buildConfig(context, databaseClass,
                getDatabaseName(databaseClass))).aBB());
    }

    // Falls back to the default name when none is given.
    private static a_2 buildConfig(Context context, Class<?> databaseClass, String
            name) {
        // Null or empty falls back to the same class-based name that getDatabaseName returns.
        if (name == null || TextUtils.isEmpty(name)) {
            name = databaseClass.getName() + "NoCipher";
        }
        return new a_2.a_3(databaseClass).ny(name).aBk();
    }

    public static void changeKey(Class<?> databaseClass, String password) {
        FlowManager.getDatabase(databaseClass).c(new a_2.a_3(databaseClass).ny(password).aBk());
    }

    public static String getDatabaseName(Class<?> databaseClass) {
        // Derived from the class name, so renaming or moving the class changes the database name.
        return databaseClass.getName() + "NoCipher";
    }

}
