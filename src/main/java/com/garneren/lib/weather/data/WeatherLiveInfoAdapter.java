/*
 * Maps WeatherLiveInfo objects to and from the SQLite table WeatherLiveInfo for DBFlow. It
 * supplies the table's SQL, binds model fields to statement placeholders or ContentValues, and
 * reads them back from a cursor. The column id is an AUTOINCREMENT key: inserts leave it out, and
 * the value the database assigns is written back into the model through updateAutoIncrement. The
 * creation, insert, update and compiled queries, the binders and ALL_COLUMN_PROPERTIES all use the
 * same column order, so adding or moving a column means changing all of them together. Two columns
 * differ from their field names: cond_txt holds weatherState and fl holds feel.
 */
package com.garneren.lib.weather.data;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class WeatherLiveInfoAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter<WeatherLiveInfo> {
  public WeatherLiveInfoAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<WeatherLiveInfo> getModelClass() {
    return WeatherLiveInfo.class;
  }

  // 写回自增主键
  @Override
  public final void updateAutoIncrement(WeatherLiveInfo model, Number id) {
    // Narrows the Number to long so that later updates, deletes and exists() target the row the
    // database just created.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(WeatherLiveInfo model) {
    return model.id;
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Bound by bindToDeleteStatement, which fills the single placeholder with model.id.
    return "DELETE FROM `WeatherLiveInfo` WHERE `id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Twelve placeholders with id first. This matches bindToStatement(statement, model), which puts id at 1 and
    // the other columns at 2 to 12.
    return "INSERT INTO `WeatherLiveInfo`(`id`,`city`,`cond_txt`,`tmp`,`cond_image_url`,`fl`,`wind_dir`,`wind_sc`,`vis`,`hum`,`pres`,`maxMin`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Eleven placeholders and no id, so SQLite assigns the id through AUTOINCREMENT. With start 0,
    // bindToInsertStatement(statement, model, start) fills exactly 1 to 11.
    return "INSERT INTO `WeatherLiveInfo`(`city`,`cond_txt`,`tmp`,`cond_image_url`,`fl`,`wind_dir`,`wind_sc`,`vis`,`hum`,`pres`,`maxMin`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Thirteen placeholders: twelve in SET, in the same order as the compiled insert, then the key
    // in WHERE. bindToUpdateStatement binds model.id at both 1 and 13, so the row keeps its key.
    return "UPDATE `WeatherLiveInfo` SET `id`=?,`city`=?,`cond_txt`=?,`tmp`=?,`cond_image_url`=?,`fl`=?,`wind_dir`=?,`wind_sc`=?,`vis`=?,`hum`=?,`pres`=?,`maxMin`=? WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run when the table already exists without failing. Every non-key
    // column is TEXT, so readings such as tmp or hum are stored as strings.
    return "CREATE TABLE IF NOT EXISTS `WeatherLiveInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `city` TEXT, `cond_txt` TEXT, `tmp` TEXT, `cond_image_url` TEXT, `fl` TEXT, `wind_dir` TEXT, `wind_sc` TEXT, `vis` TEXT, `hum` TEXT, `pres` TEXT, `maxMin` TEXT)";
  }

  // 绑定主键及全部列
  @Override
  public final void bindToStatement(DatabaseStatement statement, WeatherLiveInfo model) {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  // 从 start 之后依次绑定除主键外的列
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, WeatherLiveInfo model, int start) {
    // The index is start + n, so start 0 fills the insert query's placeholders 1 to 11 and start 1
    // fills the compiled query's 2 to 12. bindStringOrNull binds SQL NULL when a field is null.
    statement.bindStringOrNull(start + 1, model.city);
    // weatherState goes to cond_txt, and feel goes to fl below; loadFromCursor reads them back
    // under the same column names.
    statement.bindStringOrNull(start + 2, model.weatherState);
    statement.bindStringOrNull(start + 3, model.tmp);
    statement.bindStringOrNull(start + 4, model.cond_image_url);
    statement.bindStringOrNull(start + 5, model.feel);
    statement.bindStringOrNull(start + 6, model.wind_dir);
    statement.bindStringOrNull(start + 7, model.wind_sc);
    statement.bindStringOrNull(start + 8, model.vis);
    statement.bindStringOrNull(start + 9, model.hum);
    statement.bindStringOrNull(start + 10, model.pres);
    statement.bindStringOrNull(start + 11, model.maxMin);
  }

  // 更新：绑定全部列及 WHERE 中的主键
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, WeatherLiveInfo model) {
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.city);
    statement.bindStringOrNull(3, model.weatherState);
    statement.bindStringOrNull(4, model.tmp);
    statement.bindStringOrNull(5, model.cond_image_url);
    statement.bindStringOrNull(6, model.feel);
    statement.bindStringOrNull(7, model.wind_dir);
    statement.bindStringOrNull(8, model.wind_sc);
    statement.bindStringOrNull(9, model.vis);
    statement.bindStringOrNull(10, model.hum);
    statement.bindStringOrNull(11, model.pres);
    statement.bindStringOrNull(12, model.maxMin);
    // The second binding of id fills the WHERE placeholder; left unbound, it would be NULL and
    // match no row.
    statement.bindLong(13, model.id);
  }

  // 仅绑定主键
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, WeatherLiveInfo model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, WeatherLiveInfo model) {
    // Keys carry backticks to match the quoted names in the SQL. id is left out, so an insert
    // through ContentValues also lets SQLite assign the key.
    values.put("`city`", model.city);
    values.put("`cond_txt`", model.weatherState);
    values.put("`tmp`", model.tmp);
    values.put("`cond_image_url`", model.cond_image_url);
    values.put("`fl`", model.feel);
    values.put("`wind_dir`", model.wind_dir);
    values.put("`wind_sc`", model.wind_sc);
    values.put("`vis`", model.vis);
    values.put("`hum`", model.hum);
    values.put("`pres`", model.pres);
    values.put("`maxMin`", model.maxMin);
  }

  @Override
  public final void bindToContentValues(ContentValues values, WeatherLiveInfo model) {
    // Adds the key first and then reuses the insert values for the rest, so the two binders stay
    // in step.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, WeatherLiveInfo model) {
    // Columns are looked up by name, not position, so the cursor's column order does not matter; a
    // missing or null column yields a default value rather than an error.
    model.id = cursor.getLongOrDefault("id");
    model.city = cursor.getStringOrDefault("city");
    model.weatherState = cursor.getStringOrDefault("cond_txt");
    model.tmp = cursor.getStringOrDefault("tmp");
    model.cond_image_url = cursor.getStringOrDefault("cond_image_url");
    model.feel = cursor.getStringOrDefault("fl");
    model.wind_dir = cursor.getStringOrDefault("wind_dir");
    model.wind_sc = cursor.getStringOrDefault("wind_sc");
    model.vis = cursor.getStringOrDefault("vis");
    model.hum = cursor.getStringOrDefault("hum");
    model.pres = cursor.getStringOrDefault("pres");
    model.maxMin = cursor.getStringOrDefault("maxMin");
  }

  @Override
  public final boolean exists(WeatherLiveInfo model, DatabaseWrapper wrapper) {
    // The id > 0 test short-circuits, so a model with a zero or negative id is reported absent
    // without running the COUNT query. Otherwise it counts rows that match the key clause.
    return model.id > 0 && SQLite.selectCountOf().from(WeatherLiveInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(WeatherLiveInfo model) {
    OperatorGroup clause = OperatorGroup.clause();
    // A single condition on the key column ID, which exists() uses to find the row.
    clause.and(ID.eq(model.id));
    return clause;
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<WeatherLiveInfo> createSingleModelSaver() {
    // The auto-increment saver works with the insert query that omits id and with
    // updateAutoIncrement, which stores the new key.
    return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
  }

  @Override
  public final WeatherLiveInfo newInstance() {
    return new WeatherLiveInfo();
  }

  @Override
  public final String getTableName() {
    // The backticks match the quoting used in every statement above.
    return "`WeatherLiveInfo`";
  }

  /**
   * Typed column handles for building queries; each name must match a column in getCreationQuery.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> ID = new com.raizlabs.android.dbflow.sql.language.property.Property<>(WeatherLiveInfo.class, "id");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> CITY = new com.raizlabs.android.dbflow.sql.language.property.Property<>(WeatherLiveInfo.class, "city");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> CONDITION_TEXT = new com.raizlabs.android.dbflow.sql.language.property.Property<>(WeatherLiveInfo.class, "cond_txt");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> TEMPERATURE = new com.raizlabs.android.dbflow.sql.language.property.Property<>(WeatherLiveInfo.class, "tmp");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> CONDITION_IMAGE_URL = new com.raizlabs.android.dbflow.sql.language.property.Property<>(WeatherLiveInfo.class, "cond_image_url");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> FEELS_LIKE = new com.raizlabs.android.dbflow.sql.language.property.Property<>(WeatherLiveInfo.class, "fl");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> WIND_DIR = new com.raizlabs.android.dbflow.sql.language.property.Property<>(WeatherLiveInfo.class, "wind_dir");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> WIND_SCALE = new com.raizlabs.android.dbflow.sql.language.property.Property<>(WeatherLiveInfo.class, "wind_sc");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> VISIBILITY = new com.raizlabs.android.dbflow.sql.language.property.Property<>(WeatherLiveInfo.class, "vis");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> HUMIDITY = new com.raizlabs.android.dbflow.sql.language.property.Property<>(WeatherLiveInfo.class, "hum");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> PRESSURE = new com.raizlabs.android.dbflow.sql.language.property.Property<>(WeatherLiveInfo.class, "pres");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> MAX_MIN = new com.raizlabs.android.dbflow.sql.language.property.Property<>(WeatherLiveInfo.class, "maxMin");

  /**
   * Same order as the table's columns, with the key first.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] ALL_COLUMN_PROPERTIES = new com.raizlabs.android.dbflow.sql.language.property.IProperty[]{ID, CITY, CONDITION_TEXT, TEMPERATURE, CONDITION_IMAGE_URL, FEELS_LIKE, WIND_DIR, WIND_SCALE, VISIBILITY, HUMIDITY, PRESSURE, MAX_MIN};

}
