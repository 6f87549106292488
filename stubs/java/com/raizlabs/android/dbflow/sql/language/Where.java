/*
 * Stand-in for DBFlow 4.x's Where (com.raizlabs.android.dbflow), which no registry serves:
 * a small replacement written from this project's callers.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The WHERE part of a query: conditions chained by and()/or() in the order given, then ORDER BY.
 */
public class Where<T> extends BaseModelQueriable<T> {

    private final From<T> from;
    private final OperatorGroup conditions = OperatorGroup.nonGroupingClause();
    private final List<String> orderBys = new ArrayList<>();

    Where(From<T> from) {
        super(from.getTable());
        this.from = from;
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> or(SQLOperator condition) {
        conditions.or(condition);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBys.add(property.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    @Override
    String getQuery(List<Object> args) {
        StringBuilder query = new StringBuilder(from.getQuery(args));
        if (!conditions.isEmpty()) {
            query.append(" WHERE ");
            conditions.appendConditionToQuery(query, args);
        }
        if (!orderBys.isEmpty()) {
            query.append(" ORDER BY ");
            for (int i = 0; i < orderBys.size(); i++) {
                query.append(i > 0 ? "," : "").append(orderBys.get(i));
            }
        }
        return query.toString();
    }
}
