/*
 * Stand-in for DBFlow 4.x's Delete (com.raizlabs.android.dbflow), which no registry serves:
 * a small replacement written from this project's callers.
 */
package com.raizlabs.android.dbflow.sql.language;

public class Delete {

    /** Deletes every row of each table. */
    public static void tables(Class<?>... tables) {
        for (Class<?> table : tables) {
            new Delete().from(table).execute();
        }
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>("DELETE", table);
    }
}
