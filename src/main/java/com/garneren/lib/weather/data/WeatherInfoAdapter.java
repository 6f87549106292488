/*
 * Persists WeatherInfo rows in SQLite through DBFlow, with columns id, cond_txt, tmp,
 * cond_image_url, qlty and city. Object-typed overrides that take a model cast it to WeatherInfo
 * and call typed final methods that bind, read or key the row. Here id is a nullable boxed value,
 * so the binders use bindNumberOrNull and the cursor read passes an explicit null default. All SQL
 * strings and binders share one column order. Lookups, deletes and updates match on id, and the
 * database-assigned id is copied back through updateAutoIncrement.
 */
package com.garneren.lib.weather.data;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/** Maps {@link WeatherInfo} to the `WeatherInfo` table. */
public final class WeatherInfoAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {
  /**
   * Column handle for the `id` key. getPrimaryConditionClause compares against it, so it must name
   * the column in getCreationQuery.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> ID = new com.raizlabs.android.dbflow.sql.language.property.Property<Long>(WeatherInfo.class, "id");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> COND_TXT = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(WeatherInfo.class, "cond_txt");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> TMP = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(WeatherInfo.class, "tmp");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> COND_IMAGE_URL = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(WeatherInfo.class, "cond_image_url");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> QLTY = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(WeatherInfo.class, "qlty");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> CITY = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(WeatherInfo.class, "city");

  /**
   * Six columns in table order. The insert, update and compiled strings and every binder must
   * change together with this array.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] ALL_COLUMN_PROPERTIES = new com.raizlabs.android.dbflow.sql.language.property.IProperty[]{ID,COND_TXT,TMP,COND_IMAGE_URL,QLTY,CITY};

  public WeatherInfoAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseHolder) {
    super(databaseHolder);
  }

  @Override
  public final Class<WeatherInfo> getModelClass() {
    return WeatherInfo.class;
  }

  @Override
  public final String getTableName() {
    return "`WeatherInfo`";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Full insert with six placeholders, id first. The two-argument bindToStatement fills id at 1
    // and the five text columns at 2 to 6.
    return "INSERT INTO `WeatherInfo`(`id`,`cond_txt`,`tmp`,`cond_image_url`,`qlty`,`city`) VALUES (?,?,?,?,?,?)";
  }

  public final Number getAutoIncrementId(WeatherInfo weatherInfo) {
    return weatherInfo.id;
  }

  @Override
  public Number getAutoIncrementingId(Object model) {
    return getAutoIncrementId((WeatherInfo) model);
  }

  public final void putNonIdValues(android.content.ContentValues values,
      WeatherInfo weatherInfo) {
    // Keys carry the same backticks as the SQL. The id is left out, so bindToInsertValues lets
    // SQLite choose it; bindIdToContentValues puts it in first.
    values.put("`cond_txt`", weatherInfo.cond_txt);
    values.put("`tmp`", weatherInfo.tmp);
    values.put("`cond_image_url`", weatherInfo.cond_image_url);
    values.put("`qlty`", weatherInfo.qlty);
    values.put("`city`", weatherInfo.city);
  }

  @Override
  public void bindToInsertValues(android.content.ContentValues values,
      Object model) {
    putNonIdValues(values, (WeatherInfo) model);
  }

  public final void setAutoIncrementId(WeatherInfo weatherInfo,
      Number id) {
    // Copies the generated key onto the model. id must be non-null because longValue() is called.
    weatherInfo.id = id.longValue();
  }

  @Override
  public void updateAutoIncrement(Object model, Number id) {
    setAutoIncrementId((WeatherInfo) model, id);
  }

  public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement,
      WeatherInfo weatherInfo) {
    // id can be null, as exists checks, so bindNumberOrNull is used and binds SQL NULL in that
    // case. The offset of 1 then moves the text columns to 2 to 6.
    sqLiteStatement.bindNumberOrNull(1, weatherInfo.id);
    bindToStatement(sqLiteStatement, weatherInfo, 1);
  }

  @Override
  public void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, Object model) {
    bindToStatement(sqLiteStatement, (WeatherInfo) model);
  }

  public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement,
      WeatherInfo weatherInfo, int start) {
    // Indexes run from start + 1 to start + 5. With start 0 that is 1 to 5, the placeholders of
    // getInsertStatementQuery; with start 1 it is 2 to 6.
    sqLiteStatement.bindStringOrNull(start + 1, weatherInfo.cond_txt);
    sqLiteStatement.bindStringOrNull(start + 2, weatherInfo.tmp);
    sqLiteStatement.bindStringOrNull(start + 3, weatherInfo.cond_image_url);
    sqLiteStatement.bindStringOrNull(start + 4, weatherInfo.qlty);
    sqLiteStatement.bindStringOrNull(start + 5, weatherInfo.city);
  }

  @Override
  public void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, Object model, int start) {
    bindToStatement(sqLiteStatement, (WeatherInfo) model, start);
  }

  public final void loadFromCursor(FlowCursor cursor,
      WeatherInfo weatherInfo) {
    // The explicit null fallback leaves id null when the column is missing or NULL. The text
    // columns use their getters' defaults and are found by name, not position.
    weatherInfo.id = cursor.getLongOrDefault("id", (Long)null);
    weatherInfo.cond_txt = cursor.getStringOrDefault("cond_txt");
    weatherInfo.tmp = cursor.getStringOrDefault("tmp");
    weatherInfo.cond_image_url = cursor.getStringOrDefault("cond_image_url");
    weatherInfo.qlty = cursor.getStringOrDefault("qlty");
    weatherInfo.city = cursor.getStringOrDefault("city");
  }

  @Override
  public void loadFromCursor(FlowCursor cursor, Object model) {
    loadFromCursor(cursor, (WeatherInfo) model);
  }

  public final boolean exists(WeatherInfo weatherInfo,
      DatabaseWrapper wrapper) {
    // A non-null id of zero or below returns false without a query. For example, id 5 runs a COUNT
    // on `id` = 5 and is true only if that row exists.
    return ((weatherInfo.id != null && weatherInfo.id > 0) || weatherInfo.id == null) && SQLite.selectCountOf().from(WeatherInfo.class).where(getPrimaryConditionClause(weatherInfo)).hasData(wrapper);
  }

  @Override
  public boolean exists(Object model, DatabaseWrapper wrapper) {
    return exists((WeatherInfo) model, wrapper);
  }

  public final OperatorGroup getPrimaryConditionClause(
      WeatherInfo weatherInfo) {
    OperatorGroup clause = OperatorGroup.clause();
    // Matching uses the single id column.
    clause.and(ID.eq(weatherInfo.id));
    return clause;
  }

  @Override
  public OperatorGroup getPrimaryConditionClause(Object model) {
    return getPrimaryConditionClause((WeatherInfo) model);
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<WeatherInfo> createSingleModelSaver() {
    // Auto-increment saver, matching the AUTOINCREMENT key declared in getCreationQuery.
    return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<WeatherInfo>();
  }

  public final void bindPrimaryKeyToStatement(
      com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement,
                                              WeatherInfo weatherInfo) {
    // The lone placeholder of getDeleteStatementQuery. A null id is bound as NULL.
    sqLiteStatement.bindNumberOrNull(1, weatherInfo.id);
  }

  @Override
  public void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, Object model) {
    bindPrimaryKeyToStatement(sqLiteStatement, (WeatherInfo) model);
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes repeated creation harmless. Every data column is TEXT, so tmp and qlty
    // are kept as strings.
    return "CREATE TABLE IF NOT EXISTS `WeatherInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `cond_txt` TEXT, `tmp` TEXT, `cond_image_url` TEXT, `qlty` TEXT, `city` TEXT)";
  }

  public final WeatherInfo newModel() {
    return new WeatherInfo();
  }

  @Override
  public Object newInstance() {
    return newModel();
  }

  @Override
  public final String getInsertStatementQuery() {
    // Five placeholders without id, so SQLite generates the key. This pairs with
    // bindToInsertValues and the three-argument bindToInsertStatement.
    return "INSERT INTO `WeatherInfo`(`cond_txt`,`tmp`,`cond_image_url`,`qlty`,`city`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `WeatherInfo` WHERE `id`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Seven placeholders: id at 1 in SET and at 7 in WHERE, with the five text columns between
    // them.
    return "UPDATE `WeatherInfo` SET `id`=?,`cond_txt`=?,`tmp`=?,`cond_image_url`=?,`qlty`=?,`city`=? WHERE `id`=?";
  }

  public final void bindIdToContentValues(android.content.ContentValues values,
      WeatherInfo weatherInfo) {
    // Puts the possibly null id ahead of the data columns, which bindToInsertValues does not
    // include.
    values.put("`id`", weatherInfo.id);
    putNonIdValues(values, weatherInfo);
  }

  @Override
  public void bindToContentValues(android.content.ContentValues values,
      Object model) {
    bindIdToContentValues(values, (WeatherInfo) model);
  }

  public final void bindToInsertStatement(
      com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement,
      WeatherInfo weatherInfo) {
    // Called by bindToUpdateStatement to fill getUpdateStatementQuery. Indexes 1 and 7 both take
    // id, so id 5 yields SET `id`=5 and so on, WHERE `id`=5.
    sqLiteStatement.bindNumberOrNull(1, weatherInfo.id);
    sqLiteStatement.bindStringOrNull(2, weatherInfo.cond_txt);
    sqLiteStatement.bindStringOrNull(3, weatherInfo.tmp);
    sqLiteStatement.bindStringOrNull(4, weatherInfo.cond_image_url);
    sqLiteStatement.bindStringOrNull(5, weatherInfo.qlty);
    sqLiteStatement.bindStringOrNull(6, weatherInfo.city);
    sqLiteStatement.bindNumberOrNull(7, weatherInfo.id);
  }

  @Override
  public void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, Object model) {
    bindToInsertStatement(sqLiteStatement, (WeatherInfo) model);
  }
}
