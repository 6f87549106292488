/*
 * Stand-in for DBFlow 4.x's DatabaseDefinition (com.raizlabs.android.dbflow), which no registry
 * serves: a small replacement written from this project's callers, doing the real work on
 * android.database.sqlite.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One SQLite database and its tables. The generated subclass (XxxDatabase_Database) adds a model
 * adapter per table; the file is opened on first use, named after the database class (or the name
 * a DatabaseConfig gives) with ".db", and each adapter's creation query makes its table.
 */
public abstract class DatabaseDefinition {

    private final Map<Class<?>, ModelAdapter> modelAdapters = new LinkedHashMap<>();

    private DatabaseConfig databaseConfig;

    private OpenHelper openHelper;

    private DatabaseWrapper writableDatabase;

    public DatabaseDefinition() {
        databaseConfig = FlowManager.getConfig().databaseConfigMap().get(getAssociatedDatabaseClassFile());
    }

    protected <T> void addModelAdapter(ModelAdapter<T> modelAdapter, DatabaseHolder holder) {
        holder.putDatabaseForTable(modelAdapter.getModelClass(), this);
        modelAdapters.put(modelAdapter.getModelClass(), modelAdapter);
    }

    /** The class the database is declared on; the key for FlowManager.getDatabase. */
    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract int getDatabaseVersion();

    public String getDatabaseName() {
        if (databaseConfig != null && databaseConfig.getDatabaseName() != null) {
            return databaseConfig.getDatabaseName();
        }
        return getAssociatedDatabaseClassFile().getSimpleName();
    }

    public String getDatabaseFileName() {
        return getDatabaseName() + ".db";
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return modelAdapters.get(table);
    }

    public List<ModelAdapter> getModelAdapters() {
        return new ArrayList<>(modelAdapters.values());
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (writableDatabase == null) {
            openHelper = new OpenHelper(FlowManager.getContext(), this);
            writableDatabase = new DatabaseWrapper(openHelper.getWritableDatabase());
        }
        return writableDatabase;
    }

    /**
     * Runs the transaction on this database: everything it does is kept when it returns, and
     * nothing when it throws.
     */
    public void executeTransaction(ITransaction transaction) {
        DatabaseWrapper database = getWritableDatabase();
        database.beginTransaction();
        try {
            transaction.execute(database);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Closes the database and opens it again with the given settings (null keeps the current
     * ones).
     */
    public synchronized void reopen(DatabaseConfig databaseConfig) {
        close();
        if (databaseConfig != null) {
            this.databaseConfig = databaseConfig;
        }
        getWritableDatabase();
    }

    synchronized void close() {
        if (openHelper != null) {
            openHelper.close();
        }
        openHelper = null;
        writableDatabase = null;
    }

    private static final class OpenHelper extends SQLiteOpenHelper {
        private final DatabaseDefinition definition;

        OpenHelper(Context context, DatabaseDefinition definition) {
            super(context, definition.getDatabaseFileName(), null, definition.getDatabaseVersion());
            this.definition = definition;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // the creation queries only make the tables that are not there yet
            createTables(db);
        }

        private void createTables(SQLiteDatabase db) {
            db.beginTransaction();
            try {
                for (ModelAdapter adapter : definition.getModelAdapters()) {
                    db.execSQL(adapter.getCreationQuery());
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }
}
