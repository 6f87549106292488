/*
 * Stand-in for DBFlow 4.x's SQLite (com.raizlabs.android.dbflow), which no registry serves:
 * a small replacement written from this project's callers.
 */
package com.raizlabs.android.dbflow.sql.language;

/**
 * Entry point of the query builder: SQLite.select().from(X.class).where(...).queryList() and
 * the like.
 */
public final class SQLite {

    private SQLite() {
    }

    /** SELECT * */
    public static Select select() {
        return new Select("SELECT *");
    }

    /** SELECT COUNT(*), read by count() and hasData(). */
    public static Select selectCountOf() {
        return new Select("SELECT COUNT(*)");
    }

    public static Delete delete() {
        return new Delete();
    }

    public static <T> From<T> delete(Class<T> table) {
        return new Delete().from(table);
    }
}
