package com.garneren.lib.search.db;

import com.raizlabs.android.dbflow.a.h;

/**
 * Passes strings through unchanged in both directions.
 */
public class PlainTextConverter extends h {
    @Override
    public Object aM(Object value) {
        return toDbValue((String) value);
    }

    public String toDbValue(String model) {
        return model;
    }

    public String fromDbValue(String dbData) {
        return dbData;
    }
}
