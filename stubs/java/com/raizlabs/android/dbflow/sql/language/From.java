/*
 * Stand-in for DBFlow 4.x's From (com.raizlabs.android.dbflow), which no registry serves:
 * a small replacement written from this project's callers.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.List;

/**
 * SELECT ... FROM or DELETE FROM one table, runnable as it is or narrowed by where().
 */
public class From<T> extends BaseModelQueriable<T> {

    private final String statement;

    From(String statement, Class<T> table) {
        super(table);
        this.statement = statement;
    }

    public Where<T> where(SQLOperator... conditions) {
        Where<T> where = new Where<>(this);
        for (SQLOperator condition : conditions) {
            where.and(condition);
        }
        return where;
    }

    @Override
    String getQuery(List<Object> args) {
        return statement + " FROM " + FlowManager.getModelAdapter(getTable()).getTableName();
    }
}
