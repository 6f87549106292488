/*
 * Stand-in for DBFlow 4.x's IProperty (com.raizlabs.android.dbflow), which no registry serves:
 * a small replacement written from this project's callers.
 */
package com.raizlabs.android.dbflow.sql.language.property;

/**
 * A column of a table, as it is written in a query.
 */
public interface IProperty {

    /** The quoted column name, e.g. `name`. */
    String getQuery();
}
