package com.garneren.lib.search.db.history;

import android.content.ContentValues;

import com.garneren.lib.search.db.PlainTextConverter;
import com.raizlabs.android.dbflow.a.h;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.a.a_2;
import com.raizlabs.android.dbflow.sql.language.a.b;
import com.raizlabs.android.dbflow.sql.language.a.c;
import com.raizlabs.android.dbflow.sql.language.m;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.structure.a.g;
import com.raizlabs.android.dbflow.structure.a.i;
import com.raizlabs.android.dbflow.structure.a.j;
import com.raizlabs.android.dbflow.structure.e;

/**
 * Model adapter mapping {@link HistoryBean} to the `HistoryBean` table.
 */
public final class HistoryBeanAdapter extends  e< HistoryBean > {
  public static final  b<Long> ID = new  b<>(HistoryBean.class, "id");

  /**
   * Fetches the adapter registered for the table and reuses its converter, so values compared
   * against this column are converted the same way as values written to it.
   */
  public static final  c<String,String> STORE_TYPE = new  c<>(HistoryBean.class, "storeType", true,
      new  c.a_2() {
        @Override
        public  h ao(Class<?> table) {
          return ((HistoryBeanAdapter)FlowManager.az(table)).converter;
        }
      });

  public static final  c<String,String> KEYWORD = new  c<>(HistoryBean.class, "keyword", true,
      new  c.a_2() {
        @Override
        public  h ao(Class<?> table) {
          return ((HistoryBeanAdapter)FlowManager.az(table)).converter;
        }
      });

  public static final  b<Long> DATE = new  b<>(HistoryBean.class, "date");

  /**
   * The order matches the columns of the CREATE statement: id, storeType, keyword, date.
   */
  public static final  a_2[] ALL_COLUMN_PROPERTIES = new  a_2[]{ID,STORE_TYPE,KEYWORD,DATE};

  private final PlainTextConverter converter = new PlainTextConverter();

  public HistoryBeanAdapter(com.raizlabs.android.dbflow.config.b databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<HistoryBean> UM() {
    return HistoryBean.class;
  }

  @Override
  public final String getTableName() {
    return "`HistoryBean`";
  }

  public final HistoryBean newHistoryBean() {
    return new HistoryBean();
  }

  /**
   * The id must be non-null; its long value replaces any id already in the model.
   */
  public final void setAutoIncrementId(HistoryBean model, Number id) {
    model.id = id.longValue();
  }

  public final Number getAutoIncrementId(HistoryBean model) {
    return model.id;
  }

  @Override
  public final  com.raizlabs.android.dbflow.sql.c.b<HistoryBean> aoE() {
    return new  com.raizlabs.android.dbflow.sql.c.a_2<>();
  }

  public final void bindInsertValues(ContentValues values, HistoryBean model) {
    // A null field is stored as SQL NULL and never reaches the converter.
    values.put("`storeType`", model.storeType != null ? converter.toDbValue(model.storeType) : null);
    values.put("`keyword`", model.keyword != null ? converter.toDbValue(model.keyword) : null);
    values.put("`date`", model.date);
  }

  /**
   * Unlike bindInsertValues, this also writes id.
   */
  public final void bindAllValues(ContentValues values, HistoryBean model) {
    values.put("`id`", model.id);
    bindInsertValues(values, model);
  }

  /**
   * start shifts every placeholder. With start 0 the fields fill 1 to 3 of the id-less insert.
   * With start 1 they fill 2 to 4, behind id at 1.
   */
  public final void bindInsertStatement(g statement, HistoryBean model, int start) {
    statement.z(start + 1, model.storeType != null ? converter.toDbValue(model.storeType) : null);
    statement.z(start + 2, model.keyword != null ? converter.toDbValue(model.keyword) : null);
    statement.bindLong(start + 3, model.date);
  }

  /**
   * Pairs with the four-placeholder insert: id at 1, then the other fields from 2.
   */
  public final void bindFullStatement(g statement, HistoryBean model) {
    statement.bindLong(1, model.id);
    bindInsertStatement(statement, model, 1);
  }

  /**
   * Follows the UPDATE text: 1 sets id, 2 to 4 set the fields, 5 selects the row. Both id slots
   * take the same value, so an update never moves a row to another key.
   */
  public final void bindUpdateStatement(g statement, HistoryBean model) {
    statement.bindLong(1, model.id);
    statement.z(2, model.storeType != null ? converter.toDbValue(model.storeType) : null);
    statement.z(3, model.keyword != null ? converter.toDbValue(model.keyword) : null);
    statement.bindLong(4, model.date);
    statement.bindLong(5, model.id);
  }

  public final void bindDeleteStatement(g statement, HistoryBean model) {
    statement.bindLong(1, model.id);
  }

  public final void readFromCursor(j cursor, HistoryBean model) {
    model.id = cursor.nO("id");
    final int indexstoreType = cursor.getColumnIndex("storeType");
    // A column missing from the cursor (index -1) and a NULL value are handled alike: the
    // converter gets null.
    if (indexstoreType != -1 && !cursor.isNull(indexstoreType)) {
      model.storeType = converter.fromDbValue(cursor.getString(indexstoreType));
    } else {
      model.storeType = converter.fromDbValue(null);
    }
    final int indexkeyword = cursor.getColumnIndex("keyword");
    if (indexkeyword != -1 && !cursor.isNull(indexkeyword)) {
      model.keyword = converter.fromDbValue(cursor.getString(indexkeyword));
    } else {
      model.keyword = converter.fromDbValue(null);
    }
    model.date = cursor.nO("date");
  }

  public final boolean existsInDatabase(HistoryBean model, i wrapper) {
    // An id of 0 or below counts as unsaved and skips the query. An AUTOINCREMENT key never hands
    // out such ids.
    return model.id > 0 && p.c().aF(HistoryBean.class).a(primaryKeyCondition(model)).f(wrapper);
  }

  public final m primaryKeyCondition(HistoryBean model) {
    m clause = m.aCs();
    clause.b(ID.aX(model.id));
    return clause;
  }

  @Override
  public final String UR() {
    return "CREATE TABLE IF NOT EXISTS `HistoryBean`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `storeType` TEXT, `keyword` TEXT, `date` INTEGER)";
  }

  @Override
  public final String UO() {
    return "INSERT INTO `HistoryBean`(`id`,`storeType`,`keyword`,`date`) VALUES (?,?,?,?)";
  }

  @Override
  public final String aoF() {
    // Leaves id out so SQLite assigns it.
    return "INSERT INTO `HistoryBean`(`storeType`,`keyword`,`date`) VALUES (?,?,?)";
  }

  @Override
  public final String UP() {
    return "UPDATE `HistoryBean` SET `id`=?,`storeType`=?,`keyword`=?,`date`=? WHERE `id`=?";
  }

  @Override
  public final String UQ() {
    return "DELETE FROM `HistoryBean` WHERE `id`=?";
  }

  @Override
  public final void a(g  statement, HistoryBean model) {
    bindDeleteStatement(statement, model);
  }

  @Override
  public final void b(g  statement, HistoryBean model) {
    bindUpdateStatement(statement, model);
  }

  @Override
  public final void c(g  statement, HistoryBean model) {
    bindFullStatement(statement, model);
  }

  @Override
  public final void a(g  statement, HistoryBean model, int start) {
    bindInsertStatement(statement, model, start);
  }

  @Override
  public final void a(ContentValues contentValues, HistoryBean model) {
    bindInsertValues(contentValues, model);
  }

  @Override
  public final void b(ContentValues contentValues, HistoryBean model) {
    bindAllValues(contentValues, model);
  }

  @Override
  public final Number aN(HistoryBean model) {
    return getAutoIncrementId(model);
  }

  @Override
  public final boolean a(HistoryBean model, i wrapper) {
    return existsInDatabase(model, wrapper);
  }

  @Override
  public final m ag(HistoryBean model) {
    return primaryKeyCondition(model);
  }

  @Override
  public final void a(j cursor, HistoryBean model) {
    readFromCursor(cursor, model);
  }

  @Override
  public final HistoryBean newInstance() {
    return newHistoryBean();
  }

  @Override
  public final void a(HistoryBean model, Number newRowId) {
    setAutoIncrementId(model, newRowId);
  }
}
