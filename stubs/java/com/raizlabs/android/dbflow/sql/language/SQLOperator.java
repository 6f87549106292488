/*
 * Stand-in for DBFlow 4.x's SQLOperator (com.raizlabs.android.dbflow), which no registry serves:
 * a small replacement written from this project's callers.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * A condition of a WHERE clause. It writes itself with a ? for each value and adds the values,
 * in order, to the arguments that are bound to those placeholders.
 */
public interface SQLOperator {

    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
