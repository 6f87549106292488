/*
 * Maps WeatherAqiInfo objects to rows of the WeatherAqiInfo SQLite table through the DBFlow
 * library: one auto-increment id column plus nine text columns. Writes go through the bind
 * methods. These fill the placeholders of the fixed SQL strings below by position, so each
 * string's column order and its bind method's index order must change together. Reads go the other
 * way through loadFromCursor, which matches columns by name. Inserts leave the id out and let the
 * table assign it, and that id then keys updates, deletes and existence checks.
 */
package com.garneren.lib.weather.data;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class WeatherAqiInfoAdapter extends ModelAdapter<WeatherAqiInfo> {
    /**
     * Column handles for building queries; ID is also the only column getPrimaryConditionClause
     * compares against.
     */
    public static final Property<Long> ID = new Property<>(WeatherAqiInfo.class, "id");

    public static final Property<String> CITY = new Property<>(WeatherAqiInfo.class, "city");

    public static final Property<String> AQI = new Property<>(WeatherAqiInfo.class, "aqi");

    /**
     * Column qlty is backed by the model field aqiType, not by a field of the same name; every
     * bind and load method below keeps that pairing.
     */
    public static final Property<String> QLTY = new Property<>(WeatherAqiInfo.class, "qlty");

    public static final Property<String> NO2 = new Property<>(WeatherAqiInfo.class, "no2");

    public static final Property<String> SO2 = new Property<>(WeatherAqiInfo.class, "so2");

    public static final Property<String> CO = new Property<>(WeatherAqiInfo.class, "co");

    public static final Property<String> PM10 = new Property<>(WeatherAqiInfo.class, "pm10");

    public static final Property<String> PM25 = new Property<>(WeatherAqiInfo.class, "pm25");

    public static final Property<String> O3 = new Property<>(WeatherAqiInfo.class, "o3");

    /**
     * Lists the columns in the same order as the table definition and the full insert in
     * getCompiledStatementQuery.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[] {ID, CITY, AQI, QLTY, NO2, SO2,
            CO, PM10, PM25, O3
    };

    @Override
    public final Number getAutoIncrementingId(WeatherAqiInfo model) {
        return model.id;
    }

    @Override
    public final void updateAutoIncrement(WeatherAqiInfo model, Number id) {
        // Receives the row id assigned on insert, so the model can later be found, updated or
        // deleted by that key.
        model.id = id.longValue();
    }

    @Override
    public final void bindToContentValues(ContentValues values,
            WeatherAqiInfo model) {
        // Puts id first, then reuses the insert-value mapping for the other nine columns, so the
        // two maps differ only by the id entry.
        values.put("`id`", model.id);
        bindToInsertValues(values, model);
    }

    // Binds the non-id columns after the given offset.
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, WeatherAqiInfo model,
            int start) {
        // With start 0 this fills the nine placeholders of getInsertStatementQuery, city at 1
        // through o3 at 9; with start 1, city lands at 2 and o3 at 10.
        statement.bindStringOrNull(1 + start, model.city);
        statement.bindStringOrNull(2 + start, model.aqi);
        statement.bindStringOrNull(3 + start, model.aqiType);
        statement.bindStringOrNull(4 + start, model.no2);
        statement.bindStringOrNull(5 + start, model.so2);
        statement.bindStringOrNull(6 + start, model.co);
        statement.bindStringOrNull(7 + start, model.pm10);
        statement.bindStringOrNull(8 + start, model.pm25);
        statement.bindStringOrNull(9 + start, model.o3);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement,
            WeatherAqiInfo model) {
        // Index 1 is the id placeholder of getCompiledStatementQuery; the offset of 1 then shifts
        // the other nine columns to indexes 2 through 10.
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement,
            WeatherAqiInfo model) {
        // Indexes 1 to 10 follow the SET list of getUpdateStatementQuery, id included, so the id
        // is rewritten with its own value as well as used to find the row.
        statement.bindLong(1, model.id);
        statement.bindStringOrNull(2, model.city);
        statement.bindStringOrNull(3, model.aqi);
        statement.bindStringOrNull(4, model.aqiType);
        statement.bindStringOrNull(5, model.no2);
        statement.bindStringOrNull(6, model.so2);
        statement.bindStringOrNull(7, model.co);
        statement.bindStringOrNull(8, model.pm10);
        statement.bindStringOrNull(9, model.pm25);
        statement.bindStringOrNull(10, model.o3);
        // Last argument fills the WHERE `id`=? clause.
        statement.bindLong(11, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement,
            WeatherAqiInfo model) {
        statement.bindLong(1, model.id);
    }

    @Override
    public final void bindToInsertValues(ContentValues values,
            WeatherAqiInfo model) {
        values.put("`city`", model.city);
        values.put("`aqi`", model.aqi);
        values.put("`qlty`", model.aqiType);
        values.put("`no2`", model.no2);
        values.put("`so2`", model.so2);
        values.put("`co`", model.co);
        values.put("`pm10`", model.pm10);
        values.put("`pm25`", model.pm25);
        values.put("`o3`", model.o3);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, WeatherAqiInfo model) {
        // Each column is looked up by name, so the cursor's column order does not matter here, and
        // the OrDefault getters give a default when a column is absent or null.
        model.id = cursor.getLongOrDefault("id");
        model.city = cursor.getStringOrDefault("city");
        model.aqi = cursor.getStringOrDefault("aqi");
        model.aqiType = cursor.getStringOrDefault("qlty");
        model.no2 = cursor.getStringOrDefault("no2");
        model.so2 = cursor.getStringOrDefault("so2");
        model.co = cursor.getStringOrDefault("co");
        model.pm10 = cursor.getStringOrDefault("pm10");
        model.pm25 = cursor.getStringOrDefault("pm25");
        model.o3 = cursor.getStringOrDefault("o3");
    }

    @Override
    public final boolean exists(WeatherAqiInfo model, DatabaseWrapper wrapper) {
        // An id of zero or less marks a model that was never inserted; && then skips the count
        // query and returns false, otherwise a row with that id must exist.
        return model.id > 0 && SQLite.selectCountOf()
                .from(WeatherAqiInfo.class)
                .where(getPrimaryConditionClause(model))
                .hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(
            WeatherAqiInfo model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(ID.eq(model.id));
        return clause;
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<WeatherAqiInfo> createSingleModelSaver() {
        // The auto-increment saver inserts without the id so the table picks one, then passes it
        // back through updateAutoIncrement.
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `WeatherAqiInfo`(`id`,`city`,`aqi`,`qlty`,`no2`,`so2`,`co`,`pm10`,`pm25`,`o3`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `WeatherAqiInfo`(`city`,`aqi`,`qlty`,`no2`,`so2`,`co`,`pm10`,`pm25`,`o3`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `WeatherAqiInfo` SET `id`=?,`city`=?,`aqi`=?,`qlty`=?,`no2`=?,`so2`=?,`co`=?,`pm10`=?,`pm25`=?,`o3`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `WeatherAqiInfo` WHERE `id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // The aqi and pollutant values are all stored as TEXT, and IF NOT EXISTS leaves an
        // existing table and its rows untouched.
        return "CREATE TABLE IF NOT EXISTS `WeatherAqiInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `city` TEXT, `aqi` TEXT, `qlty` TEXT, `no2` TEXT, `so2` TEXT, `co` TEXT, `pm10` TEXT, `pm25` TEXT, `o3` TEXT)";
    }

    @Override
    public final String getTableName() {
        return "`WeatherAqiInfo`";
    }

    @Override
    public final Class<WeatherAqiInfo> getModelClass() {
        return WeatherAqiInfo.class;
    }

    @Override
    public final WeatherAqiInfo newInstance() {
        return new WeatherAqiInfo();
    }

    /**
     * Hands the database definition to the base adapter, which ties this table to that database.
     */
    public WeatherAqiInfoAdapter(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }
}
