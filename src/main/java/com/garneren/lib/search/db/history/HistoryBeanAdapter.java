/*
 * Maps HistoryBean to the HistoryBean SQLite table for DBFlow. The static properties name the
 * columns for queries, the bind methods copy model fields into ContentValues or prepared
 * statements, and readFromCursor fills a model from a result row. The id column is an
 * AUTOINCREMENT key, so plain inserts leave it out and the new row id reaches the model through
 * updateAutoIncrement. Both text columns pass through one PlainTextConverter instance in each
 * direction, and the public overrides near the end only delegate to the helper methods above them.
 */
package com.garneren.lib.search.db.history;

import android.content.ContentValues;

import com.garneren.lib.search.db.PlainTextConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Model adapter mapping {@link HistoryBean} to the `HistoryBean` table.
 */
public final class HistoryBeanAdapter extends  ModelAdapter< HistoryBean > {
  public static final  Property<Long> ID = new  Property<>(HistoryBean.class, "id");

  /**
   * The getter fetches the registered adapter instance from FlowManager and returns its converter
   * field, so queries on this column convert values with the same converter the bind methods use.
   */
  public static final  TypeConvertedProperty<String,String> STORE_TYPE = new  TypeConvertedProperty<>(HistoryBean.class, "storeType", true,
      new  TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public  TypeConverter getTypeConverter(Class<?> table) {
          return ((HistoryBeanAdapter)FlowManager.getInstanceAdapter(table)).converter;
        }
      });

  /**
   * Resolved the same way as STORE_TYPE, so both text columns share that adapter's single
   * converter.
   */
  public static final  TypeConvertedProperty<String,String> KEYWORD = new  TypeConvertedProperty<>(HistoryBean.class, "keyword", true,
      new  TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public  TypeConverter getTypeConverter(Class<?> table) {
          return ((HistoryBeanAdapter)FlowManager.getInstanceAdapter(table)).converter;
        }
      });

  public static final  Property<Long> DATE = new  Property<>(HistoryBean.class, "date");

  /**
   * Column order matches the table definition: id, storeType, keyword, date.
   */
  public static final  IProperty[] ALL_COLUMN_PROPERTIES = new  IProperty[]{ID,STORE_TYPE,KEYWORD,DATE};

  /**
   * One converter serves both text columns for reads and writes; on write a null field skips it
   * and is stored as NULL, while on read a missing or NULL column is passed to it as null.
   */
  private final PlainTextConverter converter = new PlainTextConverter();

  public HistoryBeanAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<HistoryBean> getModelClass() {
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
   * Receives the row id of a fresh insert; longValue narrows whatever Number subtype is passed in.
   */
  public final void setAutoIncrementId(HistoryBean model, Number id) {
    model.id = id.longValue();
  }

  public final Number getAutoIncrementId(HistoryBean model) {
    return model.id;
  }

  @Override
  public final  com.raizlabs.android.dbflow.sql.saveable.ModelSaver<HistoryBean> createSingleModelSaver() {
    // The auto-increment saver lets inserts run without an id and then assigns the new row id back
    // to the model.
    return new  com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
  }

  /**
   * Leaves id out so SQLite assigns it; null strings are stored as NULL instead of going through
   * the converter.
   */
  public final void bindInsertValues(ContentValues values, HistoryBean model) {
    values.put("`storeType`", model.storeType != null ? converter.toDbValue(model.storeType) : null);
    values.put("`keyword`", model.keyword != null ? converter.toDbValue(model.keyword) : null);
    values.put("`date`", model.date);
  }

  /**
   * Adds the id ahead of the insert columns, for writes that must keep an existing key.
   */
  public final void bindAllValues(ContentValues values, HistoryBean model) {
    values.put("`id`", model.id);
    bindInsertValues(values, model);
  }

  /**
   * Binds the three non-key columns at start+1 to start+3, in the storeType, keyword, date order
   * of the insert query; e.g. start 0 fills placeholders 1, 2 and 3.
   */
  public final void bindInsertStatement(DatabaseStatement statement, HistoryBean model, int start) {
    statement.bindStringOrNull(start + 1, model.storeType != null ? converter.toDbValue(model.storeType) : null);
    statement.bindStringOrNull(start + 2, model.keyword != null ? converter.toDbValue(model.keyword) : null);
    statement.bindLong(start + 3, model.date);
  }

  /**
   * Fills all four placeholders of getCompiledStatementQuery: id at 1, then start 1 shifts the
   * other columns to 2, 3 and 4.
   */
  public final void bindFullStatement(DatabaseStatement statement, HistoryBean model) {
    statement.bindLong(1, model.id);
    bindInsertStatement(statement, model, 1);
  }

  /**
   * Placeholders 1 to 4 are the SET values in column order and 5 is the WHERE id, so the id is
   * bound twice; changing the query's column list means changing these indexes too.
   */
  public final void bindUpdateStatement(DatabaseStatement statement, HistoryBean model) {
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.storeType != null ? converter.toDbValue(model.storeType) : null);
    statement.bindStringOrNull(3, model.keyword != null ? converter.toDbValue(model.keyword) : null);
    statement.bindLong(4, model.date);
    statement.bindLong(5, model.id);
  }

  public final void bindDeleteStatement(DatabaseStatement statement, HistoryBean model) {
    statement.bindLong(1, model.id);
  }

  /**
   * Columns are found by name, so a partial projection still loads; a missing or NULL numeric
   * column falls back to the cursor's default value.
   */
  public final void readFromCursor(FlowCursor cursor, HistoryBean model) {
    model.id = cursor.getLongOrDefault("id");
    final int indexstoreType = cursor.getColumnIndex("storeType");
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
    model.date = cursor.getLongOrDefault("date");
  }

  public final boolean existsInDatabase(HistoryBean model, DatabaseWrapper wrapper) {
    // A non-positive id counts as never saved and returns false without querying, since SQLite
    // AUTOINCREMENT ids start at 1; otherwise a COUNT on the id decides.
    return model.id > 0 && SQLite.selectCountOf().from(HistoryBean.class).where(primaryKeyCondition(model)).hasData(wrapper);
  }

  /**
   * Matches rows by id alone, the table's only key column.
   */
  public final OperatorGroup primaryKeyCondition(HistoryBean model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(ID.eq(model.id));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run against a database that already has the table without failing.
    return "CREATE TABLE IF NOT EXISTS `HistoryBean`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `storeType` TEXT, `keyword` TEXT, `date` INTEGER)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `HistoryBean`(`id`,`storeType`,`keyword`,`date`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `HistoryBean`(`storeType`,`keyword`,`date`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The id also appears in SET, bound from the same field as the WHERE value, so an update
    // rewrites it with its current value and the row keeps its key.
    return "UPDATE `HistoryBean` SET `id`=?,`storeType`=?,`keyword`=?,`date`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `HistoryBean` WHERE `id`=?";
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement  statement, HistoryBean model) {
    bindDeleteStatement(statement, model);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement  statement, HistoryBean model) {
    bindUpdateStatement(statement, model);
  }

  @Override
  public final void bindToStatement(DatabaseStatement  statement, HistoryBean model) {
    bindFullStatement(statement, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement  statement, HistoryBean model, int start) {
    bindInsertStatement(statement, model, start);
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, HistoryBean model) {
    bindInsertValues(contentValues, model);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, HistoryBean model) {
    bindAllValues(contentValues, model);
  }

  @Override
  public final Number getAutoIncrementingId(HistoryBean model) {
    return getAutoIncrementId(model);
  }

  @Override
  public final boolean exists(HistoryBean model, DatabaseWrapper wrapper) {
    return existsInDatabase(model, wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(HistoryBean model) {
    return primaryKeyCondition(model);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, HistoryBean model) {
    readFromCursor(cursor, model);
  }

  @Override
  public final HistoryBean newInstance() {
    return newHistoryBean();
  }

  @Override
  public final void updateAutoIncrement(HistoryBean model, Number newRowId) {
    setAutoIncrementId(model, newRowId);
  }
}
