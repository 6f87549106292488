/*
 * Maps WeatherForecastInfo objects to rows of the WeatherForecastInfo SQLite table through DBFlow:
 * an auto-increment id and six text columns for city, date, time, temperature bounds and a
 * condition text. Saving binds model fields into the positional placeholders of the fixed SQL
 * strings in this class, and loading reads cursor columns by name back into a model. The id
 * assigned on insert is written back into the model and is then the only key for updates, deletes
 * and existence checks. The placeholder order in each SQL string has to stay in step with its bind
 * method.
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

public final class WeatherForecastInfoAdapter extends ModelAdapter<WeatherForecastInfo> {
    /**
     * Query handles, one per column; ID alone forms the primary-key clause used by exists.
     */
    public static final Property<Long> ID = new Property<>(WeatherForecastInfo.class, "id");

    public static final Property<String> CITY = new Property<>(WeatherForecastInfo.class, "city");

    public static final Property<String> DATE =
            new Property<>(WeatherForecastInfo.class, "date");

    public static final Property<String> TIME =
            new Property<>(WeatherForecastInfo.class, "time");

    public static final Property<String> TMP_MAX =
            new Property<>(WeatherForecastInfo.class, "tmp_max");

    public static final Property<String> TMP_MIN =
            new Property<>(WeatherForecastInfo.class, "tmp_min");

    /**
     * Column cond_txt_d holds the model field weatherState; if either name changes, the bind, load
     * and value methods must all change together.
     */
    public static final Property<String> COND_TXT_D =
            new Property<>(WeatherForecastInfo.class, "cond_txt_d");

    /**
     * Same order as the columns in the creation query and the full insert string.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[] {ID, CITY, DATE, TIME,
            TMP_MAX, TMP_MIN, COND_TXT_D
    };

    @Override
    public final Number getAutoIncrementingId(WeatherForecastInfo model) {
        return model.id;
    }

    @Override
    public final void updateAutoIncrement(WeatherForecastInfo model, Number id) {
        // Stores the id the database assigned on insert, so later updates and deletes target that
        // row.
        model.id = id.longValue();
    }

    @Override
    public final void bindToContentValues(ContentValues values,
            WeatherForecastInfo model) {
        // The id goes in first, and the remaining six entries come from bindToInsertValues, so
        // both maps share one column mapping.
        values.put("`id`", model.id);
        bindToInsertValues(values, model);
    }

    // Binds the non-id columns after the given offset.
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, WeatherForecastInfo model,
            int start) {
        // With start 0 the six columns fill placeholders 1 to 6 of getInsertStatementQuery; with
        // start 1, as bindToStatement passes, city lands at 2 and weatherState at 7.
        statement.bindStringOrNull(1 + start, model.city);
        statement.bindStringOrNull(2 + start, model.date);
        statement.bindStringOrNull(3 + start, model.time);
        statement.bindStringOrNull(4 + start, model.tmp_max);
        statement.bindStringOrNull(5 + start, model.tmp_min);
        statement.bindStringOrNull(6 + start, model.weatherState);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement,
            WeatherForecastInfo model) {
        // Fills the id placeholder of getCompiledStatementQuery, which leaves the six other
        // columns at indexes 2 to 7.
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement,
            WeatherForecastInfo model) {
        // Indexes 1 to 7 follow the SET list of getUpdateStatementQuery with id first, so the row
        // keeps the same id it is matched by.
        statement.bindLong(1, model.id);
        statement.bindStringOrNull(2, model.city);
        statement.bindStringOrNull(3, model.date);
        statement.bindStringOrNull(4, model.time);
        statement.bindStringOrNull(5, model.tmp_max);
        statement.bindStringOrNull(6, model.tmp_min);
        statement.bindStringOrNull(7, model.weatherState);
        // Last argument fills the WHERE `id`=? clause.
        statement.bindLong(8, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement,
            WeatherForecastInfo model) {
        statement.bindLong(1, model.id);
    }

    @Override
    public final void bindToInsertValues(ContentValues values,
            WeatherForecastInfo model) {
        values.put("`city`", model.city);
        values.put("`date`", model.date);
        values.put("`time`", model.time);
        values.put("`tmp_max`", model.tmp_max);
        values.put("`tmp_min`", model.tmp_min);
        values.put("`cond_txt_d`", model.weatherState);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, WeatherForecastInfo model) {
        // Reads by column name, so the model's field order need not match the table's; missing or
        // null columns fall back to the getters' defaults.
        model.id = cursor.getLongOrDefault("id");
        model.city = cursor.getStringOrDefault("city");
        model.date = cursor.getStringOrDefault("date");
        model.time = cursor.getStringOrDefault("time");
        model.tmp_max = cursor.getStringOrDefault("tmp_max");
        model.tmp_min = cursor.getStringOrDefault("tmp_min");
        model.weatherState = cursor.getStringOrDefault("cond_txt_d");
    }

    @Override
    public final boolean exists(WeatherForecastInfo model, DatabaseWrapper wrapper) {
        // An id of zero or less means the model was never saved, so the count query is skipped and
        // false is returned.
        return model.id > 0 && SQLite.selectCountOf()
                .from(WeatherForecastInfo.class)
                .where(getPrimaryConditionClause(model))
                .hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(
            WeatherForecastInfo model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(ID.eq(model.id));
        return clause;
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<WeatherForecastInfo> createSingleModelSaver() {
        // This saver inserts without the id and hands the new row id to updateAutoIncrement.
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `WeatherForecastInfo`(`id`,`city`,`date`,`time`,`tmp_max`,`tmp_min`,`cond_txt_d`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `WeatherForecastInfo`(`city`,`date`,`time`,`tmp_max`,`tmp_min`,`cond_txt_d`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `WeatherForecastInfo` SET `id`=?,`city`=?,`date`=?,`time`=?,`tmp_max`=?,`tmp_min`=?,`cond_txt_d`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `WeatherForecastInfo` WHERE `id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // Dates and temperatures are TEXT, so sorting or comparing them in SQL follows string
        // rules, not numeric or calendar order.
        return "CREATE TABLE IF NOT EXISTS `WeatherForecastInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `city` TEXT, `date` TEXT, `time` TEXT, `tmp_max` TEXT, `tmp_min` TEXT, `cond_txt_d` TEXT)";
    }

    @Override
    public final String getTableName() {
        return "`WeatherForecastInfo`";
    }

    @Override
    public final Class<WeatherForecastInfo> getModelClass() {
        return WeatherForecastInfo.class;
    }

    @Override
    public final WeatherForecastInfo newInstance() {
        return new WeatherForecastInfo();
    }

    /**
     * The base adapter keeps the database definition that this table belongs to.
     */
    public WeatherForecastInfoAdapter(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }
}
