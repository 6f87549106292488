/*
 * Stand-in for DBFlow 4.x's BaseModelQueriable (com.raizlabs.android.dbflow), which no registry
 * serves: a small replacement written from this project's callers, doing the real work on
 * android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a built query on the database of its table. The values of the conditions are bound as
 * parameters, never written into the SQL text.
 */
public abstract class BaseModelQueriable<T> {

    private final Class<T> table;

    BaseModelQueriable(Class<T> table) {
        this.table = table;
    }

    public Class<T> getTable() {
        return table;
    }

    /** The SQL text; the values of its placeholders are added to args in order. */
    abstract String getQuery(List<Object> args);

    private DatabaseWrapper database() {
        return FlowManager.getWritableDatabaseForTable(table);
    }

    /** Every row, each loaded into a new model. */
    public List<T> queryList() {
        List<T> models = new ArrayList<>();
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        FlowCursor cursor = query(database());
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    /** The first row, or null when there is none. */
    public T querySingle() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        FlowCursor cursor = query(database());
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T model = adapter.newInstance();
            adapter.loadFromCursor(cursor, model);
            return model;
        } finally {
            cursor.close();
        }
    }

    /** The number the query reads, as SQLite.selectCountOf() builds it. */
    public long count() {
        return count(database());
    }

    public long count(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<>();
        SQLiteStatement statement = wrapper.getDatabase().compileStatement(getQuery(args));
        try {
            bindArgs(statement, args);
            return statement.simpleQueryForLong();
        } finally {
            statement.close();
        }
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return count(wrapper) > 0;
    }

    /** Runs a query that returns no rows, such as SQLite.delete(); */
    public void execute() {
        List<Object> args = new ArrayList<>();
        SQLiteStatement statement = database().getDatabase().compileStatement(getQuery(args));
        try {
            bindArgs(statement, args);
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    private FlowCursor query(DatabaseWrapper wrapper) {
        final List<Object> args = new ArrayList<>();
        String sql = getQuery(args);
        Cursor cursor = wrapper.getDatabase().rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable,
                                    SQLiteQuery query) {
                bindArgs(query, args);
                return new SQLiteCursor(driver, editTable, query);
            }
        }, sql, null, null);
        return FlowCursor.from(cursor);
    }

    static void bindArgs(SQLiteProgram program, List<Object> args) {
        for (int i = 0; i < args.size(); i++) {
            Object value = args.get(i);
            int index = i + 1;
            if (value == null) {
                program.bindNull(index);
            } else if (value instanceof Float || value instanceof Double) {
                program.bindDouble(index, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                program.bindLong(index, ((Number) value).longValue());
            } else if (value instanceof Boolean) {
                program.bindLong(index, (Boolean) value ? 1 : 0);
            } else if (value instanceof byte[]) {
                program.bindBlob(index, (byte[]) value);
            } else {
                program.bindString(index, value.toString());
            }
        }
    }
}
