package com.garneren.lib.weather.data;

import com.raizlabs.android.dbflow.sql.language.m;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.structure.a.i;
import com.raizlabs.android.dbflow.structure.a.j;

/** Maps {@link WeatherInfo} to the `WeatherInfo` table. */
public final class WeatherInfoAdapter extends com.raizlabs.android.dbflow.structure.e {
  /**
   * The id property feeds the primary-key clause; no other column identifies a row.
   */
  public static final com.raizlabs.android.dbflow.sql.language.a.b<Long> ID = new com.raizlabs.android.dbflow.sql.language.a.b<Long>(WeatherInfo.class, "id");

  public static final com.raizlabs.android.dbflow.sql.language.a.b<String> COND_TXT = new com.raizlabs.android.dbflow.sql.language.a.b<String>(WeatherInfo.class, "cond_txt");

  public static final com.raizlabs.android.dbflow.sql.language.a.b<String> TMP = new com.raizlabs.android.dbflow.sql.language.a.b<String>(WeatherInfo.class, "tmp");

  public static final com.raizlabs.android.dbflow.sql.language.a.b<String> COND_IMAGE_URL = new com.raizlabs.android.dbflow.sql.language.a.b<String>(WeatherInfo.class, "cond_image_url");

  public static final com.raizlabs.android.dbflow.sql.language.a.b<String> QLTY = new com.raizlabs.android.dbflow.sql.language.a.b<String>(WeatherInfo.class, "qlty");

  public static final com.raizlabs.android.dbflow.sql.language.a.b<String> CITY = new com.raizlabs.android.dbflow.sql.language.a.b<String>(WeatherInfo.class, "city");

  /**
   * Six entries in table column order: id, cond_txt, tmp, cond_image_url, qlty, city.
   */
  public static final com.raizlabs.android.dbflow.sql.language.a.a_2[] ALL_COLUMN_PROPERTIES = new com.raizlabs.android.dbflow.sql.language.a.a_2[]{ID,COND_TXT,TMP,COND_IMAGE_URL,QLTY,CITY};

  public WeatherInfoAdapter(com.raizlabs.android.dbflow.config.b databaseHolder) {
    super(databaseHolder);
  }

  @Override
  public final Class<WeatherInfo> UM() {
    return WeatherInfo.class;
  }

  @Override
  public final String getTableName() {
    return "`WeatherInfo`";
  }

  @Override
  public final String UO() {
    // Six placeholders; the two-argument bindToStatement fills them as id at 1 and cond_txt
    // through city at 2 to 6.
    return "INSERT INTO `WeatherInfo`(`id`,`cond_txt`,`tmp`,`cond_image_url`,`qlty`,`city`) VALUES (?,?,?,?,?,?)";
  }

  public final Number getAutoIncrementId(WeatherInfo weatherInfo) {
    return weatherInfo.id;
  }

  @Override
  public Number aN(Object model) {
    return getAutoIncrementId((WeatherInfo) model);
  }

  public final void putNonIdValues(android.content.ContentValues values,
      WeatherInfo weatherInfo) {
    // Five keys, backtick-quoted like the SQL strings; bindIdToContentValues adds id ahead of
    // them.
    values.put("`cond_txt`", weatherInfo.cond_txt);
    values.put("`tmp`", weatherInfo.tmp);
    values.put("`cond_image_url`", weatherInfo.cond_image_url);
    values.put("`qlty`", weatherInfo.qlty);
    values.put("`city`", weatherInfo.city);
  }

  @Override
  public void a(android.content.ContentValues values,
      Object model) {
    putNonIdValues(values, (WeatherInfo) model);
  }

  public final void setAutoIncrementId(WeatherInfo weatherInfo,
      Number id) {
    // longValue() is called on the argument, so a null id throws NullPointerException.
    weatherInfo.id = id.longValue();
  }

  @Override
  public void a(Object model, Number id) {
    setAutoIncrementId((WeatherInfo) model, id);
  }

  public final void bindToStatement(com.raizlabs.android.dbflow.structure.a.g sqLiteStatement,
      WeatherInfo weatherInfo) {
    // The id is bound at 1 before the text columns, which start at offset 1.
    sqLiteStatement.a(1, weatherInfo.id);
    bindToStatement(sqLiteStatement, weatherInfo, 1);
  }

  @Override
  public void c(com.raizlabs.android.dbflow.structure.a.g sqLiteStatement, Object model) {
    bindToStatement(sqLiteStatement, (WeatherInfo) model);
  }

  public final void bindToStatement(com.raizlabs.android.dbflow.structure.a.g sqLiteStatement,
      WeatherInfo weatherInfo, int start) {
    // Binds five text columns at start+1 to start+5. Example: start 1 gives cond_txt at 2 and city
    // at 6; start 0 gives 1 to 5, matching the insert without id.
    sqLiteStatement.z(start + 1, weatherInfo.cond_txt);
    sqLiteStatement.z(start + 2, weatherInfo.tmp);
    sqLiteStatement.z(start + 3, weatherInfo.cond_image_url);
    sqLiteStatement.z(start + 4, weatherInfo.qlty);
    sqLiteStatement.z(start + 5, weatherInfo.city);
  }

  @Override
  public void a(com.raizlabs.android.dbflow.structure.a.g sqLiteStatement, Object model, int start) {
    bindToStatement(sqLiteStatement, (WeatherInfo) model, start);
  }

  public final void loadFromCursor(j cursor,
      WeatherInfo weatherInfo) {
    // Here id is a nullable reference (exists tests it against null), and null is passed as the
    // second argument of the read.
    weatherInfo.id = cursor.b("id", (Long)null);
    weatherInfo.cond_txt = cursor.nM("cond_txt");
    weatherInfo.tmp = cursor.nM("tmp");
    weatherInfo.cond_image_url = cursor.nM("cond_image_url");
    weatherInfo.qlty = cursor.nM("qlty");
    weatherInfo.city = cursor.nM("city");
  }

  @Override
  public void a(j cursor, Object model) {
    loadFromCursor(cursor, (WeatherInfo) model);
  }

  public final boolean exists(WeatherInfo weatherInfo,
      i wrapper) {
    // A null id passes the first test and still runs the lookup; a non-null id of 0 or below
    // returns false without a query.
    return ((weatherInfo.id != null && weatherInfo.id > 0) || weatherInfo.id == null) && p.c().aF(WeatherInfo.class).a(getPrimaryConditionClause(weatherInfo)).f(wrapper);
  }

  @Override
  public boolean a(Object model, i wrapper) {
    return exists((WeatherInfo) model, wrapper);
  }

  public final m getPrimaryConditionClause(
      WeatherInfo weatherInfo) {
    m clause = m.aCs();
    clause.b(ID.aX(weatherInfo.id));
    return clause;
  }

  @Override
  public m ag(Object model) {
    return getPrimaryConditionClause((WeatherInfo) model);
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.c.b<WeatherInfo> aoE() {
    return new com.raizlabs.android.dbflow.sql.c.a_2<WeatherInfo>();
  }

  public final void bindPrimaryKeyToStatement(
      com.raizlabs.android.dbflow.structure.a.g sqLiteStatement,
                                              WeatherInfo weatherInfo) {
    // Index 1 matches the single placeholder in the DELETE string.
    sqLiteStatement.a(1, weatherInfo.id);
  }

  @Override
  public void a(com.raizlabs.android.dbflow.structure.a.g sqLiteStatement, Object model) {
    bindPrimaryKeyToStatement(sqLiteStatement, (WeatherInfo) model);
  }

  @Override
  public final String UR() {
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
  public final String aoF() {
    return "INSERT INTO `WeatherInfo`(`cond_txt`,`tmp`,`cond_image_url`,`qlty`,`city`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String UQ() {
    return "DELETE FROM `WeatherInfo` WHERE `id`=?";
  }

  @Override
  public final String UP() {
    // Seven placeholders: id and five text columns in SET, then id in WHERE.
    return "UPDATE `WeatherInfo` SET `id`=?,`cond_txt`=?,`tmp`=?,`cond_image_url`=?,`qlty`=?,`city`=? WHERE `id`=?";
  }

  public final void bindIdToContentValues(android.content.ContentValues values,
      WeatherInfo weatherInfo) {
    // The id goes in first and may be null here, unlike the text values that follow.
    values.put("`id`", weatherInfo.id);
    putNonIdValues(values, weatherInfo);
  }

  @Override
  public void b(android.content.ContentValues values,
      Object model) {
    bindIdToContentValues(values, (WeatherInfo) model);
  }

  public final void bindToInsertStatement(
      com.raizlabs.android.dbflow.structure.a.g sqLiteStatement,
      WeatherInfo weatherInfo) {
    // Indices follow the UPDATE string: 1 to 6 for the SET list, and 7 repeats the id for the
    // WHERE clause.
    sqLiteStatement.a(1, weatherInfo.id);
    sqLiteStatement.z(2, weatherInfo.cond_txt);
    sqLiteStatement.z(3, weatherInfo.tmp);
    sqLiteStatement.z(4, weatherInfo.cond_image_url);
    sqLiteStatement.z(5, weatherInfo.qlty);
    sqLiteStatement.z(6, weatherInfo.city);
    sqLiteStatement.a(7, weatherInfo.id);
  }

  @Override
  public void b(com.raizlabs.android.dbflow.structure.a.g sqLiteStatement, Object model) {
    bindToInsertStatement(sqLiteStatement, (WeatherInfo) model);
  }
}
