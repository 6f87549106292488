package com.garneren.lib.weather.data;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.sql.language.m;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.structure.a.g;
import com.raizlabs.android.dbflow.structure.a.i;
import com.raizlabs.android.dbflow.structure.a.j;

/**
 * Maps WeatherLiveInfo to the `WeatherLiveInfo` table. The binders use fixed placeholder
 * positions, so column order must stay the same in the SQL strings, the binders and
 * ALL_COLUMN_PROPERTIES.
 */
public final class WeatherLiveInfoAdapter extends com.raizlabs.android.dbflow.structure.e<WeatherLiveInfo> {
  public WeatherLiveInfoAdapter(com.raizlabs.android.dbflow.config.b databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<WeatherLiveInfo> UM() {
    return WeatherLiveInfo.class;
  }

  // 写回自增主键
  @Override
  public final void a(WeatherLiveInfo model, Number id) {
    model.id = id.longValue();
  }

  @Override
  public final Number aN(WeatherLiveInfo model) {
    return model.id;
  }

  @Override
  public final String UQ() {
    return "DELETE FROM `WeatherLiveInfo` WHERE `id`=?";
  }

  @Override
  public final String UO() {
    // Twelve placeholders with id first. This matches c(statement, model), which puts id at 1 and
    // the other columns at 2 to 12.
    return "INSERT INTO `WeatherLiveInfo`(`id`,`city`,`cond_txt`,`tmp`,`cond_image_url`,`fl`,`wind_dir`,`wind_sc`,`vis`,`hum`,`pres`,`maxMin`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String aoF() {
    // Eleven placeholders and no id, so SQLite assigns the id through AUTOINCREMENT. With start 0,
    // a(statement, model, start) fills exactly 1 to 11.
    return "INSERT INTO `WeatherLiveInfo`(`city`,`cond_txt`,`tmp`,`cond_image_url`,`fl`,`wind_dir`,`wind_sc`,`vis`,`hum`,`pres`,`maxMin`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String UP() {
    // Thirteen placeholders: twelve SET values, then the id again for the WHERE clause.
    return "UPDATE `WeatherLiveInfo` SET `id`=?,`city`=?,`cond_txt`=?,`tmp`=?,`cond_image_url`=?,`fl`=?,`wind_dir`=?,`wind_sc`=?,`vis`=?,`hum`=?,`pres`=?,`maxMin`=? WHERE `id`=?";
  }

  @Override
  public final String UR() {
    // Column names differ from some field names: cond_txt holds weatherState and fl holds feel.
    // Every data column is TEXT.
    return "CREATE TABLE IF NOT EXISTS `WeatherLiveInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `city` TEXT, `cond_txt` TEXT, `tmp` TEXT, `cond_image_url` TEXT, `fl` TEXT, `wind_dir` TEXT, `wind_sc` TEXT, `vis` TEXT, `hum` TEXT, `pres` TEXT, `maxMin` TEXT)";
  }

  // 绑定主键及全部列
  @Override
  public final void c(g statement, WeatherLiveInfo model) {
    statement.bindLong(1, model.id);
    // With start 1 the data columns follow id. For example, city goes to 1+1=2 and maxMin to
    // 1+11=12.
    a(statement, model, 1);
  }

  // 从 start 之后依次绑定除主键外的列
  @Override
  public final void a(g statement, WeatherLiveInfo model, int start) {
    statement.z(start + 1, model.city);
    statement.z(start + 2, model.weatherState);
    statement.z(start + 3, model.tmp);
    statement.z(start + 4, model.cond_image_url);
    statement.z(start + 5, model.feel);
    statement.z(start + 6, model.wind_dir);
    statement.z(start + 7, model.wind_sc);
    statement.z(start + 8, model.vis);
    statement.z(start + 9, model.hum);
    statement.z(start + 10, model.pres);
    statement.z(start + 11, model.maxMin);
  }

  // 更新：绑定全部列及 WHERE 中的主键
  @Override
  public final void b(g statement, WeatherLiveInfo model) {
    statement.bindLong(1, model.id);
    statement.z(2, model.city);
    statement.z(3, model.weatherState);
    statement.z(4, model.tmp);
    statement.z(5, model.cond_image_url);
    statement.z(6, model.feel);
    statement.z(7, model.wind_dir);
    statement.z(8, model.wind_sc);
    statement.z(9, model.vis);
    statement.z(10, model.hum);
    statement.z(11, model.pres);
    statement.z(12, model.maxMin);
    // Placeholder 13 is the WHERE id. Left unbound, SQLite treats it as NULL and no row would
    // match.
    statement.bindLong(13, model.id);
  }

  // 仅绑定主键
  @Override
  public final void a(g statement, WeatherLiveInfo model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void a(ContentValues values, WeatherLiveInfo model) {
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
  public final void b(ContentValues values, WeatherLiveInfo model) {
    values.put("`id`", model.id);
    a(values, model);
  }

  @Override
  public final void a(j cursor, WeatherLiveInfo model) {
    // Reads by column name from CREATE TABLE, not by field name, so cond_txt goes to weatherState
    // and fl to feel.
    model.id = cursor.nO("id");
    model.city = cursor.nM("city");
    model.weatherState = cursor.nM("cond_txt");
    model.tmp = cursor.nM("tmp");
    model.cond_image_url = cursor.nM("cond_image_url");
    model.feel = cursor.nM("fl");
    model.wind_dir = cursor.nM("wind_dir");
    model.wind_sc = cursor.nM("wind_sc");
    model.vis = cursor.nM("vis");
    model.hum = cursor.nM("hum");
    model.pres = cursor.nM("pres");
    model.maxMin = cursor.nM("maxMin");
  }

  @Override
  public final boolean a(WeatherLiveInfo model, i wrapper) {
    // An id of 0 or below counts as not stored without querying. Only a positive id is looked up
    // through the id condition.
    return model.id > 0 && p.c().aF(WeatherLiveInfo.class).a(ag(model)).f(wrapper);
  }

  @Override
  public final m ag(WeatherLiveInfo model) {
    m clause = m.aCs();
    clause.b(ID.aX(model.id));
    return clause;
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.c.b<WeatherLiveInfo> aoE() {
    return new com.raizlabs.android.dbflow.sql.c.a_2<>();
  }

  @Override
  public final WeatherLiveInfo newInstance() {
    return new WeatherLiveInfo();
  }

  @Override
  public final String getTableName() {
    return "`WeatherLiveInfo`";
  }

  public static final com.raizlabs.android.dbflow.sql.language.a.b<Long> ID = new com.raizlabs.android.dbflow.sql.language.a.b<>(WeatherLiveInfo.class, "id");

  public static final com.raizlabs.android.dbflow.sql.language.a.b<String> CITY = new com.raizlabs.android.dbflow.sql.language.a.b<>(WeatherLiveInfo.class, "city");

  public static final com.raizlabs.android.dbflow.sql.language.a.b<String> CONDITION_TEXT = new com.raizlabs.android.dbflow.sql.language.a.b<>(WeatherLiveInfo.class, "cond_txt");

  public static final com.raizlabs.android.dbflow.sql.language.a.b<String> TEMPERATURE = new com.raizlabs.android.dbflow.sql.language.a.b<>(WeatherLiveInfo.class, "tmp");

  public static final com.raizlabs.android.dbflow.sql.language.a.b<String> CONDITION_IMAGE_URL = new com.raizlabs.android.dbflow.sql.language.a.b<>(WeatherLiveInfo.class, "cond_image_url");

  public static final com.raizlabs.android.dbflow.sql.language.a.b<String> FEELS_LIKE = new com.raizlabs.android.dbflow.sql.language.a.b<>(WeatherLiveInfo.class, "fl");

  public static final com.raizlabs.android.dbflow.sql.language.a.b<String> WIND_DIR = new com.raizlabs.android.dbflow.sql.language.a.b<>(WeatherLiveInfo.class, "wind_dir");

  public static final com.raizlabs.android.dbflow.sql.language.a.b<String> WIND_SCALE = new com.raizlabs.android.dbflow.sql.language.a.b<>(WeatherLiveInfo.class, "wind_sc");

  public static final com.raizlabs.android.dbflow.sql.language.a.b<String> VISIBILITY = new com.raizlabs.android.dbflow.sql.language.a.b<>(WeatherLiveInfo.class, "vis");

  public static final com.raizlabs.android.dbflow.sql.language.a.b<String> HUMIDITY = new com.raizlabs.android.dbflow.sql.language.a.b<>(WeatherLiveInfo.class, "hum");

  public static final com.raizlabs.android.dbflow.sql.language.a.b<String> PRESSURE = new com.raizlabs.android.dbflow.sql.language.a.b<>(WeatherLiveInfo.class, "pres");

  public static final com.raizlabs.android.dbflow.sql.language.a.b<String> MAX_MIN = new com.raizlabs.android.dbflow.sql.language.a.b<>(WeatherLiveInfo.class, "maxMin");

  /**
   * Same order as the table's columns.
   */
  public static final com.raizlabs.android.dbflow.sql.language.a.a_2[] ALL_COLUMN_PROPERTIES = new com.raizlabs.android.dbflow.sql.language.a.a_2[]{ID, CITY, CONDITION_TEXT, TEMPERATURE, CONDITION_IMAGE_URL, FEELS_LIKE, WIND_DIR, WIND_SCALE, VISIBILITY, HUMIDITY, PRESSURE, MAX_MIN};

}
