/*
 * DBFlow converter that stores strings unchanged; getDBValue casts its argument to String, so
 * other types throw ClassCastException.
 */
package com.garneren.lib.search.db;

import com.raizlabs.android.dbflow.converter.TypeConverter;

public class PlainTextConverter extends TypeConverter {
    @Override
    public Object getDBValue(Object value) {
        return toDbValue((String) value);
    }

    public String toDbValue(String model) {
        return model;
    }

    public String fromDbValue(String dbData) {
        return dbData;
    }
}
