/*
 * Persists WeatherIndexOfLife rows in SQLite through DBFlow, with columns id, city, brf, txt and
 * type. Overrides that receive an Object model cast it to WeatherIndexOfLife and hand it to a
 * typed final method, so another type fails with ClassCastException. Statement binders follow the
 * column order shared by the CREATE, INSERT and UPDATE strings, and loadFromCursor reads the same
 * columns back by name. Rows are identified by id only, and the key that SQLite assigns is stored
 * back on the model through updateAutoIncrement.
 */
package com.garneren.lib.weather.data;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/** Maps {@link WeatherIndexOfLife} to the `WeatherIndexOfLife` table. */
public final class WeatherIndexOfLifeAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {
  /**
   * Column handle for `id`, used by getPrimaryConditionClause to build the key condition. Its name
   * must equal the column in getCreationQuery.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> ID = new com.raizlabs.android.dbflow.sql.language.property.Property<Long>(WeatherIndexOfLife.class, "id");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> CITY = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(WeatherIndexOfLife.class, "city");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> BRF = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(WeatherIndexOfLife.class, "brf");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> TXT = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(WeatherIndexOfLife.class, "txt");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> TYPE = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(WeatherIndexOfLife.class, "type");

  /**
   * Five columns in table order. Adding a column means updating this array, every SQL string and
   * every binder together.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] ALL_COLUMN_PROPERTIES = new com.raizlabs.android.dbflow.sql.language.property.IProperty[]{ID,CITY,BRF,TXT,TYPE};

  public WeatherIndexOfLifeAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseHolder) {
    super(databaseHolder);
  }

  @Override
  public final Class<WeatherIndexOfLife> getModelClass() {
    return WeatherIndexOfLife.class;
  }

  @Override
  public final String getTableName() {
    return "`WeatherIndexOfLife`";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Insert with id included, five placeholders. The two-argument bindToStatement puts id at 1
    // and city, brf, txt and type at 2 to 5.
    return "INSERT INTO `WeatherIndexOfLife`(`id`,`city`,`brf`,`txt`,`type`) VALUES (?,?,?,?,?)";
  }

  public final Number getAutoIncrementId(WeatherIndexOfLife weatherIndexOfLife) {
    return weatherIndexOfLife.id;
  }

  @Override
  public Number getAutoIncrementingId(Object model) {
    return getAutoIncrementId((WeatherIndexOfLife) model);
  }

  public final void putNonIdValues(android.content.ContentValues values,
      WeatherIndexOfLife weatherIndexOfLife) {
    // Backtick-quoted keys match the SQL strings. The id is excluded here, so bindToInsertValues
    // leaves it to SQLite, while bindIdToContentValues adds it before calling this.
    values.put("`city`", weatherIndexOfLife.city);
    values.put("`brf`", weatherIndexOfLife.brf);
    values.put("`txt`", weatherIndexOfLife.txt);
    values.put("`type`", weatherIndexOfLife.type);
  }

  @Override
  public void bindToInsertValues(android.content.ContentValues values,
      Object model) {
    putNonIdValues(values, (WeatherIndexOfLife) model);
  }

  public final void setAutoIncrementId(WeatherIndexOfLife weatherIndexOfLife,
      Number id) {
    // Stores the generated key on the model. A null id throws NullPointerException here.
    weatherIndexOfLife.id = id.longValue();
  }

  @Override
  public void updateAutoIncrement(Object model, Number id) {
    setAutoIncrementId((WeatherIndexOfLife) model, id);
  }

  public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement,
      WeatherIndexOfLife weatherIndexOfLife) {
    // Index 1 takes id, and the start offset of 1 shifts the four text columns to indexes 2 to 5.
    sqLiteStatement.bindLong(1, weatherIndexOfLife.id);
    bindToStatement(sqLiteStatement, weatherIndexOfLife, 1);
  }

  @Override
  public void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, Object model) {
    bindToStatement(sqLiteStatement, (WeatherIndexOfLife) model);
  }

  public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement,
      WeatherIndexOfLife weatherIndexOfLife, int start) {
    // Placeholder index is start plus the column's position. With start 0 this covers 1 to 4,
    // matching getInsertStatementQuery; with start 1 it covers 2 to 5. A null field is bound as
    // SQL NULL.
    sqLiteStatement.bindStringOrNull(start + 1, weatherIndexOfLife.city);
    sqLiteStatement.bindStringOrNull(start + 2, weatherIndexOfLife.brf);
    sqLiteStatement.bindStringOrNull(start + 3, weatherIndexOfLife.txt);
    sqLiteStatement.bindStringOrNull(start + 4, weatherIndexOfLife.type);
  }

  @Override
  public void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, Object model, int start) {
    bindToStatement(sqLiteStatement, (WeatherIndexOfLife) model, start);
  }

  public final void loadFromCursor(FlowCursor cursor,
      WeatherIndexOfLife weatherIndexOfLife) {
    // Lookups are by column name, so cursor column order is irrelevant. Missing or NULL columns
    // yield the getter's default rather than an exception.
    weatherIndexOfLife.id = cursor.getLongOrDefault("id");
    weatherIndexOfLife.city = cursor.getStringOrDefault("city");
    weatherIndexOfLife.brf = cursor.getStringOrDefault("brf");
    weatherIndexOfLife.txt = cursor.getStringOrDefault("txt");
    weatherIndexOfLife.type = cursor.getStringOrDefault("type");
  }

  @Override
  public void loadFromCursor(FlowCursor cursor, Object model) {
    loadFromCursor(cursor, (WeatherIndexOfLife) model);
  }

  public final boolean exists(WeatherIndexOfLife weatherIndexOfLife,
      DatabaseWrapper wrapper) {
    // An id of 0 or below short-circuits to false with no query. A positive id runs a COUNT
    // filtered by id, so id 3 is true only when row 3 is present.
    return weatherIndexOfLife.id > 0 && SQLite.selectCountOf().from(WeatherIndexOfLife.class).where(getPrimaryConditionClause(weatherIndexOfLife)).hasData(wrapper);
  }

  @Override
  public boolean exists(Object model, DatabaseWrapper wrapper) {
    return exists((WeatherIndexOfLife) model, wrapper);
  }

  public final OperatorGroup getPrimaryConditionClause(
      WeatherIndexOfLife weatherIndexOfLife) {
    OperatorGroup clause = OperatorGroup.clause();
    // The key is id alone.
    clause.and(ID.eq(weatherIndexOfLife.id));
    return clause;
  }

  @Override
  public OperatorGroup getPrimaryConditionClause(Object model) {
    return getPrimaryConditionClause((WeatherIndexOfLife) model);
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<WeatherIndexOfLife> createSingleModelSaver() {
    // Auto-increment saver, in line with the AUTOINCREMENT id in getCreationQuery.
    return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<WeatherIndexOfLife>();
  }

  public final void bindPrimaryKeyToStatement(
      com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement,
                                              WeatherIndexOfLife weatherIndexOfLife) {
    // Fills the single id placeholder of getDeleteStatementQuery.
    sqLiteStatement.bindLong(1, weatherIndexOfLife.id);
  }

  @Override
  public void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, Object model) {
    bindPrimaryKeyToStatement(sqLiteStatement, (WeatherIndexOfLife) model);
  }

  @Override
  public final String getCreationQuery() {
    // Safe to run again because of IF NOT EXISTS. All data columns, including brf, txt and type,
    // are TEXT.
    return "CREATE TABLE IF NOT EXISTS `WeatherIndexOfLife`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `city` TEXT, `brf` TEXT, `txt` TEXT, `type` TEXT)";
  }

  public final WeatherIndexOfLife newModel() {
    return new WeatherIndexOfLife();
  }

  @Override
  public Object newInstance() {
    return newModel();
  }

  @Override
  public final String getInsertStatementQuery() {
    // Four placeholders and no id, so SQLite assigns the key. The three-argument
    // bindToInsertStatement with start 0 fills exactly these.
    return "INSERT INTO `WeatherIndexOfLife`(`city`,`brf`,`txt`,`type`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `WeatherIndexOfLife` WHERE `id`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // id appears twice, as the SET value at 1 and the WHERE value at 6.
    return "UPDATE `WeatherIndexOfLife` SET `id`=?,`city`=?,`brf`=?,`txt`=?,`type`=? WHERE `id`=?";
  }

  public final void bindIdToContentValues(android.content.ContentValues values,
      WeatherIndexOfLife weatherIndexOfLife) {
    // Adds the key ahead of the data columns, which bindToInsertValues leaves out.
    values.put("`id`", weatherIndexOfLife.id);
    putNonIdValues(values, weatherIndexOfLife);
  }

  @Override
  public void bindToContentValues(android.content.ContentValues values,
      Object model) {
    bindIdToContentValues(values, (WeatherIndexOfLife) model);
  }

  public final void bindToInsertStatement(
      com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement,
      WeatherIndexOfLife weatherIndexOfLife) {
    // bindToUpdateStatement routes here to fill getUpdateStatementQuery. Index 1 and index 6 both
    // receive id, so with id 3 the statement sets `id`=3 and matches WHERE `id`=3.
    sqLiteStatement.bindLong(1, weatherIndexOfLife.id);
    sqLiteStatement.bindStringOrNull(2, weatherIndexOfLife.city);
    sqLiteStatement.bindStringOrNull(3, weatherIndexOfLife.brf);
    sqLiteStatement.bindStringOrNull(4, weatherIndexOfLife.txt);
    sqLiteStatement.bindStringOrNull(5, weatherIndexOfLife.type);
    sqLiteStatement.bindLong(6, weatherIndexOfLife.id);
  }

  @Override
  public void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, Object model) {
    bindToInsertStatement(sqLiteStatement, (WeatherIndexOfLife) model);
  }
}
