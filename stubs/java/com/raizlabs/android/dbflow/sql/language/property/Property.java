/*
 * Stand-in for DBFlow 4.x's Property (com.raizlabs.android.dbflow), which no registry serves:
 * a small replacement written from this project's callers.
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.language.Operator;

/**
 * A column of a model's table, from which the conditions on that column are made.
 */
public class Property<T> implements IProperty {

    private final Class<?> table;
    private final String columnName;

    public Property(Class<?> table, String columnName) {
        this.table = table;
        this.columnName = columnName;
    }

    public Class<?> getTable() {
        return table;
    }

    @Override
    public String getQuery() {
        return "`" + columnName + "`";
    }

    /** The converter that values of conditions go through; none for a plain column. */
    protected TypeConverter getTypeConverter() {
        return null;
    }

    /** column = value */
    public Operator<T> eq(T value) {
        return new Operator<>(getQuery(), "=", value, getTypeConverter());
    }

    /** column LIKE pattern */
    public Operator<T> like(String value) {
        return new Operator<>(getQuery(), " LIKE ", value, getTypeConverter());
    }
}
