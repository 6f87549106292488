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

/**
 * Maps WeatherForecastInfo to its table. The column names here, in the SQL texts and in the cursor
 * reads must stay in step, since nothing ties them together.
 */
public final class WeatherForecastInfoAdapter extends ModelAdapter<WeatherForecastInfo> {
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
     * Column cond_txt_d backs the weatherState field.
     */
    public static final Property<String> COND_TXT_D =
            new Property<>(WeatherForecastInfo.class, "cond_txt_d");

    /**
     * Kept in table column order, id first, matching the full insert text.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[] {ID, CITY, DATE, TIME,
            TMP_MAX, TMP_MIN, COND_TXT_D
    };

    @Override
    public final Number aN(WeatherForecastInfo model) {
        return model.id;
    }

    @Override
    public final void a(WeatherForecastInfo model, Number id) {
        // A null id throws NullPointerException; wider numbers are narrowed to long.
        model.id = id.longValue();
    }

    @Override
    public final void b(ContentValues values,
            WeatherForecastInfo model) {
        // Same values as the id-less variant below, with id added first.
        values.put("`id`", model.id);
        a(values, model);
    }

    // Binds the non-id columns after the given offset.
    @Override
    public final void a(DatabaseStatement statement, WeatherForecastInfo model,
            int start) {
        // With start 0 the six values fill the id-less insert text; with start 1 they take slots 2
        // to 7, leaving slot 1 for id as c does below.
        statement.z(1 + start, model.city);
        statement.z(2 + start, model.date);
        statement.z(3 + start, model.time);
        statement.z(4 + start, model.tmp_max);
        statement.z(5 + start, model.tmp_min);
        statement.z(6 + start, model.weatherState);
    }

    @Override
    public final void c(DatabaseStatement statement,
            WeatherForecastInfo model) {
        statement.bindLong(1, model.id);
        a(statement, model, 1);
    }

    @Override
    public final void b(DatabaseStatement statement,
            WeatherForecastInfo model) {
        // Eight placeholders: seven SET values, id included, then the key.
        statement.bindLong(1, model.id);
        statement.z(2, model.city);
        statement.z(3, model.date);
        statement.z(4, model.time);
        statement.z(5, model.tmp_max);
        statement.z(6, model.tmp_min);
        statement.z(7, model.weatherState);
        // Last argument fills the WHERE `id`=? clause.
        statement.bindLong(8, model.id);
    }

    @Override
    public final void a(DatabaseStatement statement,
            WeatherForecastInfo model) {
        // The delete text has a single placeholder, so only the key is bound.
        statement.bindLong(1, model.id);
    }

    @Override
    public final void a(ContentValues values,
            WeatherForecastInfo model) {
        values.put("`city`", model.city);
        values.put("`date`", model.date);
        values.put("`time`", model.time);
        values.put("`tmp_max`", model.tmp_max);
        values.put("`tmp_min`", model.tmp_min);
        values.put("`cond_txt_d`", model.weatherState);
    }

    @Override
    public final void a(FlowCursor cursor, WeatherForecastInfo model) {
        // Columns are read by name, so their order in the query does not matter.
        model.id = cursor.nO("id");
        model.city = cursor.nM("city");
        model.date = cursor.nM("date");
        model.time = cursor.nM("time");
        model.tmp_max = cursor.nM("tmp_max");
        model.tmp_min = cursor.nM("tmp_min");
        model.weatherState = cursor.nM("cond_txt_d");
    }

    @Override
    public final boolean a(WeatherForecastInfo model, DatabaseWrapper wrapper) {
        // An id of zero or below counts as not stored, and no query is run.
        return model.id > 0 && SQLite.c()
                .aF(WeatherForecastInfo.class)
                .a(ag(model))
                .f(wrapper);
    }

    @Override
    public final OperatorGroup ag(
            WeatherForecastInfo model) {
        OperatorGroup clause = OperatorGroup.aCs();
        // Rows are matched on id alone.
        clause.b(ID.aX(model.id));
        return clause;
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.c.b<WeatherForecastInfo> aoE() {
        return new com.raizlabs.android.dbflow.sql.c.a_2<>();
    }

    @Override
    public final String UO() {
        return "INSERT INTO `WeatherForecastInfo`(`id`,`city`,`date`,`time`,`tmp_max`,`tmp_min`,`cond_txt_d`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String aoF() {
        return "INSERT INTO `WeatherForecastInfo`(`city`,`date`,`time`,`tmp_max`,`tmp_min`,`cond_txt_d`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String UP() {
        // The id column is rewritten with the same value the WHERE clause uses, so the key stays
        // unchanged.
        return "UPDATE `WeatherForecastInfo` SET `id`=?,`city`=?,`date`=?,`time`=?,`tmp_max`=?,`tmp_min`=?,`cond_txt_d`=? WHERE `id`=?";
    }

    @Override
    public final String UQ() {
        return "DELETE FROM `WeatherForecastInfo` WHERE `id`=?";
    }

    @Override
    public final String UR() {
        // IF NOT EXISTS leaves an existing table untouched, so a column added here never reaches
        // tables already created. Dates, times and temperatures are all stored as TEXT.
        return "CREATE TABLE IF NOT EXISTS `WeatherForecastInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `city` TEXT, `date` TEXT, `time` TEXT, `tmp_max` TEXT, `tmp_min` TEXT, `cond_txt_d` TEXT)";
    }

    @Override
    public final String getTableName() {
        return "`WeatherForecastInfo`";
    }

    @Override
    public final Class<WeatherForecastInfo> UM() {
        return WeatherForecastInfo.class;
    }

    @Override
    public final WeatherForecastInfo newInstance() {
        return new WeatherForecastInfo();
    }

    public WeatherForecastInfoAdapter(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }
}
