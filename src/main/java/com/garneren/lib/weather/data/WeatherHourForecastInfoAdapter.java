/*
 * Persists WeatherHourForecastInfo rows in SQLite through DBFlow, with columns id, city, hour, tmp
 * and weatherstate. Each override that takes an Object model casts it to WeatherHourForecastInfo
 * and delegates to a typed final method, so passing another type throws ClassCastException. The
 * binding methods fill statement placeholders in the same column order that every SQL string here
 * uses, while loadFromCursor reads values back by column name. Existence checks, deletes and
 * updates all key on id alone, and the generated id is written back through updateAutoIncrement.
 */
package com.garneren.lib.weather.data;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/** Maps {@link WeatherHourForecastInfo} to the `WeatherHourForecastInfo` table. */
public final class WeatherHourForecastInfoAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {
  /**
   * Typed column handle for `id`. getPrimaryConditionClause builds its id condition from it, so
   * the name must match the column in getCreationQuery.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> ID = new com.raizlabs.android.dbflow.sql.language.property.Property<Long>(WeatherHourForecastInfo.class, "id");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> CITY = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(WeatherHourForecastInfo.class, "city");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> HOUR = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(WeatherHourForecastInfo.class, "hour");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> TMP = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(WeatherHourForecastInfo.class, "tmp");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> WEATHER_STATE = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(WeatherHourForecastInfo.class, "weatherstate");

  /**
   * Holds the five columns in the order of the table definition and of the INSERT and UPDATE
   * strings. A new column has to be added here and also to every SQL string and binder below.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] ALL_COLUMN_PROPERTIES = new com.raizlabs.android.dbflow.sql.language.property.IProperty[]{ID,CITY,HOUR,TMP,WEATHER_STATE};

  public WeatherHourForecastInfoAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseHolder) {
    super(databaseHolder);
  }

  @Override
  public final Class<WeatherHourForecastInfo> getModelClass() {
    return WeatherHourForecastInfo.class;
  }

  @Override
  public final String getTableName() {
    return "`WeatherHourForecastInfo`";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Full-row insert that includes id, with five placeholders. The two-argument bindToStatement
    // fills id at index 1 and the other columns at 2 to 5.
    return "INSERT INTO `WeatherHourForecastInfo`(`id`,`city`,`hour`,`tmp`,`weatherstate`) VALUES (?,?,?,?,?)";
  }

  public final Number getAutoIncrementId(WeatherHourForecastInfo weatherHourForecastInfo) {
    return weatherHourForecastInfo.id;
  }

  @Override
  public Number getAutoIncrementingId(Object model) {
    return getAutoIncrementId((WeatherHourForecastInfo) model);
  }

  public final void putNonIdValues(android.content.ContentValues values,
      WeatherHourForecastInfo weatherHourForecastInfo) {
    // Keys keep the backticks used in the SQL strings. The id is left out here, so
    // bindToInsertValues lets SQLite assign it; bindIdToContentValues adds the id before calling
    // this.
    values.put("`city`", weatherHourForecastInfo.city);
    values.put("`hour`", weatherHourForecastInfo.hour);
    values.put("`tmp`", weatherHourForecastInfo.tmp);
    values.put("`weatherstate`", weatherHourForecastInfo.weatherState);
  }

  @Override
  public void bindToInsertValues(android.content.ContentValues values,
      Object model) {
    putNonIdValues(values, (WeatherHourForecastInfo) model);
  }

  public final void setAutoIncrementId(WeatherHourForecastInfo weatherHourForecastInfo,
      Number id) {
    // Writes a database-assigned key onto the model. The id must not be null, because longValue()
    // is called on it.
    weatherHourForecastInfo.id = id.longValue();
  }

  @Override
  public void updateAutoIncrement(Object model, Number id) {
    setAutoIncrementId((WeatherHourForecastInfo) model, id);
  }

  public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement,
      WeatherHourForecastInfo weatherHourForecastInfo) {
    // Binds id at index 1, then offsets the column binder by 1, so city, hour, tmp and
    // weatherstate land on 2, 3, 4 and 5 as getCompiledStatementQuery expects.
    sqLiteStatement.bindLong(1, weatherHourForecastInfo.id);
    bindToStatement(sqLiteStatement, weatherHourForecastInfo, 1);
  }

  @Override
  public void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, Object model) {
    bindToStatement(sqLiteStatement, (WeatherHourForecastInfo) model);
  }

  public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement,
      WeatherHourForecastInfo weatherHourForecastInfo, int start) {
    // Indexes are relative to start. With start 0 they are 1 to 4, the four placeholders of
    // getInsertStatementQuery; with start 1 they are 2 to 5. bindStringOrNull binds SQL NULL for a
    // null field.
    sqLiteStatement.bindStringOrNull(start + 1, weatherHourForecastInfo.city);
    sqLiteStatement.bindStringOrNull(start + 2, weatherHourForecastInfo.hour);
    sqLiteStatement.bindStringOrNull(start + 3, weatherHourForecastInfo.tmp);
    sqLiteStatement.bindStringOrNull(start + 4, weatherHourForecastInfo.weatherState);
  }

  @Override
  public void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, Object model, int start) {
    bindToStatement(sqLiteStatement, (WeatherHourForecastInfo) model, start);
  }

  public final void loadFromCursor(FlowCursor cursor,
      WeatherHourForecastInfo weatherHourForecastInfo) {
    // Columns are looked up by name, so their order in the cursor does not matter. The OrDefault
    // getters fall back to a default when a column is missing or NULL instead of throwing.
    weatherHourForecastInfo.id = cursor.getLongOrDefault("id");
    weatherHourForecastInfo.city = cursor.getStringOrDefault("city");
    weatherHourForecastInfo.hour = cursor.getStringOrDefault("hour");
    weatherHourForecastInfo.tmp = cursor.getStringOrDefault("tmp");
    weatherHourForecastInfo.weatherState = cursor.getStringOrDefault("weatherstate");
  }

  @Override
  public void loadFromCursor(FlowCursor cursor, Object model) {
    loadFromCursor(cursor, (WeatherHourForecastInfo) model);
  }

  public final boolean exists(WeatherHourForecastInfo weatherHourForecastInfo,
      DatabaseWrapper wrapper) {
    // A non-positive id is treated as never saved and returns false without touching the database;
    // otherwise a COUNT on the id condition decides. For example, id 0 gives false at once, and id
    // 7 gives true only if a row with id 7 exists.
    return weatherHourForecastInfo.id > 0 && SQLite.selectCountOf().from(WeatherHourForecastInfo.class).where(getPrimaryConditionClause(weatherHourForecastInfo)).hasData(wrapper);
  }

  @Override
  public boolean exists(Object model, DatabaseWrapper wrapper) {
    return exists((WeatherHourForecastInfo) model, wrapper);
  }

  public final OperatorGroup getPrimaryConditionClause(
      WeatherHourForecastInfo weatherHourForecastInfo) {
    OperatorGroup clause = OperatorGroup.clause();
    // The key is a single column, so rows are matched on id alone.
    clause.and(ID.eq(weatherHourForecastInfo.id));
    return clause;
  }

  @Override
  public OperatorGroup getPrimaryConditionClause(Object model) {
    return getPrimaryConditionClause((WeatherHourForecastInfo) model);
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<WeatherHourForecastInfo> createSingleModelSaver() {
    // Saver for auto-increment keys, matching the AUTOINCREMENT id column declared in
    // getCreationQuery.
    return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<WeatherHourForecastInfo>();
  }

  public final void bindPrimaryKeyToStatement(
      com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement,
                                              WeatherHourForecastInfo weatherHourForecastInfo) {
    // Index 1 is the only placeholder in getDeleteStatementQuery.
    sqLiteStatement.bindLong(1, weatherHourForecastInfo.id);
  }

  @Override
  public void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, Object model) {
    bindPrimaryKeyToStatement(sqLiteStatement, (WeatherHourForecastInfo) model);
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run against an existing table without error. Every data column is
    // TEXT, so hour and tmp are stored as strings.
    return "CREATE TABLE IF NOT EXISTS `WeatherHourForecastInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `city` TEXT, `hour` TEXT, `tmp` TEXT, `weatherstate` TEXT)";
  }

  public final WeatherHourForecastInfo newModel() {
    return new WeatherHourForecastInfo();
  }

  @Override
  public Object newInstance() {
    return newModel();
  }

  @Override
  public final String getInsertStatementQuery() {
    // Omits id so SQLite generates it. This pairs with the three-argument bindToInsertStatement
    // and bindToInsertValues, neither of which binds id.
    return "INSERT INTO `WeatherHourForecastInfo`(`city`,`hour`,`tmp`,`weatherstate`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `WeatherHourForecastInfo` WHERE `id`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Six placeholders: id is both set at index 1 and matched in WHERE at index 6.
    return "UPDATE `WeatherHourForecastInfo` SET `id`=?,`city`=?,`hour`=?,`tmp`=?,`weatherstate`=? WHERE `id`=?";
  }

  public final void bindIdToContentValues(android.content.ContentValues values,
      WeatherHourForecastInfo weatherHourForecastInfo) {
    // Puts id first, so unlike bindToInsertValues this set carries the key along with the four
    // data columns.
    values.put("`id`", weatherHourForecastInfo.id);
    putNonIdValues(values, weatherHourForecastInfo);
  }

  @Override
  public void bindToContentValues(android.content.ContentValues values,
      Object model) {
    bindIdToContentValues(values, (WeatherHourForecastInfo) model);
  }

  public final void bindToInsertStatement(
      com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement,
      WeatherHourForecastInfo weatherHourForecastInfo) {
    // Fills the six placeholders of getUpdateStatementQuery, since bindToUpdateStatement calls it.
    // Indexes 1 and 6 both take id, so id 7 gives SET `id`=7, and so on, WHERE `id`=7.
    sqLiteStatement.bindLong(1, weatherHourForecastInfo.id);
    sqLiteStatement.bindStringOrNull(2, weatherHourForecastInfo.city);
    sqLiteStatement.bindStringOrNull(3, weatherHourForecastInfo.hour);
    sqLiteStatement.bindStringOrNull(4, weatherHourForecastInfo.tmp);
    sqLiteStatement.bindStringOrNull(5, weatherHourForecastInfo.weatherState);
    sqLiteStatement.bindLong(6, weatherHourForecastInfo.id);
  }

  @Override
  public void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, Object model) {
    bindToInsertStatement(sqLiteStatement, (WeatherHourForecastInfo) model);
  }
}
