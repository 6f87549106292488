/*
 * Stand-in for DBFlow 4.x's FlowManager (com.raizlabs.android.dbflow), which no registry serves:
 * a small replacement written from this project's callers, doing the real work on
 * android.database.sqlite.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds the databases of every holder that an {@link #init} call has added. Several parts of the
 * app call init, each with its own holders; the holders add up and each is loaded once. The
 * holder that DBFlow generates for the app module (GeneratedDatabaseHolder) is loaded on every
 * init when it is present.
 */
public final class FlowManager {

    private static final String DEFAULT_DATABASE_HOLDER_CLASSNAME =
            "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";

    private static final DatabaseHolder globalDatabaseHolder = new DatabaseHolder() {
    };

    private static final Set<Class<? extends DatabaseHolder>> loadedHolders = new HashSet<>();

    private static FlowConfig config;

    private FlowManager() {
    }

    @SuppressWarnings("unchecked")
    public static synchronized void init(FlowConfig flowConfig) {
        config = flowConfig;
        try {
            loadDatabaseHolder((Class<? extends DatabaseHolder>) Class.forName(DEFAULT_DATABASE_HOLDER_CLASSNAME));
        } catch (ClassNotFoundException e) {
            // no default holder in this build: only the configured ones are loaded
        }
        for (Class<? extends DatabaseHolder> holder : flowConfig.databaseHolders()) {
            loadDatabaseHolder(holder);
        }
    }

    private static void loadDatabaseHolder(Class<? extends DatabaseHolder> holderClass) {
        if (loadedHolders.contains(holderClass)) {
            return;
        }
        try {
            globalDatabaseHolder.add(holderClass.newInstance());
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot load " + holderClass, e);
        }
        loadedHolders.add(holderClass);
    }

    /**
     * Closes every open database and forgets the holders and the config, as if init had never run.
     */
    public static synchronized void destroy() {
        for (DatabaseDefinition database : globalDatabaseHolder.getDatabaseDefinitions()) {
            database.close();
        }
        globalDatabaseHolder.clear();
        loadedHolders.clear();
        config = null;
    }

    public static FlowConfig getConfig() {
        if (config == null) {
            throw new IllegalStateException("Configuration is not initialized. "
                    + "Please call init(FlowConfig) in your application class.");
        }
        return config;
    }

    public static Context getContext() {
        return getConfig().getContext();
    }

    public static synchronized DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition database = globalDatabaseHolder.getDatabase(databaseClass);
        if (database == null) {
            throw new IllegalStateException("Database: " + databaseClass.getName()
                    + " is not a registered Database. Did you forget to add its holder to FlowManager.init?");
        }
        return database;
    }

    public static synchronized DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition database = globalDatabaseHolder.getDatabaseForTable(table);
        if (database == null) {
            throw new IllegalStateException("Model object: " + table.getName()
                    + " is not registered with a Database. Did you forget to add its holder to FlowManager.init?");
        }
        return database;
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return getDatabaseForTable(table).getWritableDatabase();
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        ModelAdapter<T> adapter = getDatabaseForTable(table).getModelAdapterForTable(table);
        if (adapter == null) {
            throw new IllegalStateException("Cannot find ModelAdapter for " + table.getName());
        }
        return adapter;
    }

    /**
     * The adapter that creates and loads instances of the table's model; the generated property
     * getters cast it to the table's own adapter class to reach its type converters.
     */
    public static <T> ModelAdapter<T> getInstanceAdapter(Class<T> table) {
        return getModelAdapter(table);
    }
}
