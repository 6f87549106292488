/*
 * Stand-in for DBFlow 4.x's Operator (com.raizlabs.android.dbflow), which no registry serves:
 * a small replacement written from this project's callers.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.List;

/**
 * One column compared with one value, e.g. `name`=? or `name` LIKE ?. A type converter, when
 * given, turns the value into the value stored in the column first.
 */
public class Operator<T> implements SQLOperator {

    private final String columnName;
    private final String operation;
    private final Object value;
    private final TypeConverter typeConverter;

    public Operator(String columnName, String operation, Object value, TypeConverter typeConverter) {
        this.columnName = columnName;
        this.operation = operation;
        this.value = value;
        this.typeConverter = typeConverter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append(columnName).append(operation).append('?');
        args.add(typeConverter != null && value != null ? typeConverter.getDBValue(value) : value);
    }
}
