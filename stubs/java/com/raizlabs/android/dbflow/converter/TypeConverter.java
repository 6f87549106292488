/*
 * Stand-in for DBFlow 4.x's TypeConverter (com.raizlabs.android.dbflow), which no registry
 * serves: a small replacement written from this project's callers.
 */
package com.raizlabs.android.dbflow.converter;

/**
 * Turns a model value into the value stored in its column; the conditions of a
 * TypeConvertedProperty compare against the converted value.
 *
 * @param <DataClass>  the type stored in the database
 * @param <ModelClass> the type of the model's field
 */
public abstract class TypeConverter<DataClass, ModelClass> {

    public abstract DataClass getDBValue(ModelClass model);
}
