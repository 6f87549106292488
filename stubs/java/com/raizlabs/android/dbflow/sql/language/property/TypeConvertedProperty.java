/*
 * Stand-in for DBFlow 4.x's TypeConvertedProperty (com.raizlabs.android.dbflow), which no
 * registry serves: a small replacement written from this project's callers.
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.converter.TypeConverter;

/**
 * A column whose values go through a type converter: the values of its conditions are converted
 * like the values written to it. The converter is fetched when a condition is made, from the
 * getter (which reads it off the table's registered adapter).
 *
 * @param <T> the type stored in the database
 * @param <V> the type of the model's field
 */
public class TypeConvertedProperty<T, V> extends Property<V> {

    /** Gives the converter of a table's column. */
    public interface TypeConverterGetter {
        TypeConverter getTypeConverter(Class<?> modelClass);
    }

    private final boolean convertToDB;
    private final TypeConverterGetter getter;

    public TypeConvertedProperty(Class<?> table, String columnName, boolean convertToDB,
                                 TypeConverterGetter getter) {
        super(table, columnName);
        this.convertToDB = convertToDB;
        this.getter = getter;
    }

    @Override
    protected TypeConverter getTypeConverter() {
        return convertToDB ? getter.getTypeConverter(getTable()) : null;
    }
}
