/*
 * Maps SearchHintBean to the SearchHintBean table for DBFlow, following the same property, bind
 * and cursor-reading scheme as the history adapter but keyed by hintId. The key is not
 * auto-incremented, so every insert binds hintId from the model and the row is stored under
 * whatever value the bean holds. The text columns id and searchText share one PlainTextConverter
 * for both directions, and the public overrides only delegate to the helpers above them.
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
 * Model adapter mapping {@link SearchHintBean} to the `SearchHintBean` table.
 */
public final class SearchHintBeanAdapter extends  ModelAdapter< SearchHintBean > {
  public static final  Property<Long> HINT_ID = new  Property<>(SearchHintBean.class, "hintId");

  /**
   * Despite the property's name this column is plain text and not the key; the key is HINT_ID. The
   * getter returns the registered adapter's converter.
   */
  public static final  TypeConvertedProperty<String,String> ID = new  TypeConvertedProperty<>(SearchHintBean.class, "id", true,
      new  TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public  TypeConverter getTypeConverter(Class<?> table) {
          return ((SearchHintBeanAdapter)FlowManager.getInstanceAdapter(table)).converter;
        }
      });

  public static final  TypeConvertedProperty<String,String> SEARCH_TEXT = new  TypeConvertedProperty<>(SearchHintBean.class, "searchText", true,
      new  TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public  TypeConverter getTypeConverter(Class<?> table) {
          return ((SearchHintBeanAdapter)FlowManager.getInstanceAdapter(table)).converter;
        }
      });

  /**
   * Order matches the table definition: hintId, id, searchText.
   */
  public static final  IProperty[] ALL_COLUMN_PROPERTIES = new  IProperty[]{HINT_ID,ID,SEARCH_TEXT};

  /**
   * Shared by both text columns for reads and writes; a null field is written as NULL without
   * calling it, and a NULL or missing column is read by passing null to it.
   */
  private final PlainTextConverter converter = new PlainTextConverter();

  public SearchHintBeanAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<SearchHintBean> getModelClass() {
    return SearchHintBean.class;
  }

  @Override
  public final String getTableName() {
    return "`SearchHintBean`";
  }

  public final SearchHintBean newSearchHintBean() {
    return new SearchHintBean();
  }

  /**
   * Includes hintId, so the stored key is whatever the model carries; a default-constructed bean
   * carries 0.
   */
  public final void bindInsertValues(ContentValues values, SearchHintBean model) {
    values.put("`hintId`", model.hintId);
    values.put("`id`", model.id != null ? converter.toDbValue(model.id) : null);
    values.put("`searchText`", model.searchText != null ? converter.toDbValue(model.searchText) : null);
  }

  /**
   * Binds all three columns at start+1 to start+3 in the column order of
   * getCompiledStatementQuery; e.g. start 0 fills placeholders 1, 2 and 3.
   */
  public final void bindInsertStatement(DatabaseStatement statement, SearchHintBean model, int start) {
    statement.bindLong(start + 1, model.hintId);
    statement.bindStringOrNull(start + 2, model.id != null ? converter.toDbValue(model.id) : null);
    statement.bindStringOrNull(start + 3, model.searchText != null ? converter.toDbValue(model.searchText) : null);
  }

  /**
   * Placeholders 1 to 3 are the SET values and 4 is the WHERE hintId, so the key is bound twice
   * from the same field.
   */
  public final void bindUpdateStatement(DatabaseStatement statement, SearchHintBean model) {
    statement.bindLong(1, model.hintId);
    statement.bindStringOrNull(2, model.id != null ? converter.toDbValue(model.id) : null);
    statement.bindStringOrNull(3, model.searchText != null ? converter.toDbValue(model.searchText) : null);
    statement.bindLong(4, model.hintId);
  }

  public final void bindDeleteStatement(DatabaseStatement statement, SearchHintBean model) {
    statement.bindLong(1, model.hintId);
  }

  /**
   * Columns are looked up by name, so a partial projection still loads; a missing or NULL hintId
   * falls back to the cursor's default value.
   */
  public final void readFromCursor(FlowCursor cursor, SearchHintBean model) {
    model.hintId = cursor.getLongOrDefault("hintId");
    final int indexid = cursor.getColumnIndex("id");
    if (indexid != -1 && !cursor.isNull(indexid)) {
      model.id = converter.fromDbValue(cursor.getString(indexid));
    } else {
      model.id = converter.fromDbValue(null);
    }
    final int indexsearchText = cursor.getColumnIndex("searchText");
    if (indexsearchText != -1 && !cursor.isNull(indexsearchText)) {
      model.searchText = converter.fromDbValue(cursor.getString(indexsearchText));
    } else {
      model.searchText = converter.fromDbValue(null);
    }
  }

  public final boolean existsInDatabase(SearchHintBean model, DatabaseWrapper wrapper) {
    // Always runs the COUNT query, even for a hintId of 0, because no key value is treated as
    // unsaved here.
    return SQLite.selectCountOf().from(SearchHintBean.class).where(primaryKeyCondition(model)).hasData(wrapper);
  }

  /**
   * Matches by hintId only, the single primary key column.
   */
  public final OperatorGroup primaryKeyCondition(SearchHintBean model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(HINT_ID.eq(model.hintId));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // hintId is made the key through a table-level PRIMARY KEY clause; IF NOT EXISTS lets this run
    // against an existing table without failing.
    return "CREATE TABLE IF NOT EXISTS `SearchHintBean`(`hintId` INTEGER, `id` TEXT, `searchText` TEXT, PRIMARY KEY(`hintId`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `SearchHintBean`(`hintId`,`id`,`searchText`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The key is also in SET, bound from the same field as the WHERE value, so an update never
    // moves a row to another hintId.
    return "UPDATE `SearchHintBean` SET `hintId`=?,`id`=?,`searchText`=? WHERE `hintId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Deletes by hintId, the one value bindDeleteStatement supplies.
    return "DELETE FROM `SearchHintBean` WHERE `hintId`=?";
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement  statement, SearchHintBean model) {
    bindDeleteStatement(statement, model);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement  statement, SearchHintBean model) {
    bindUpdateStatement(statement, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement  statement, SearchHintBean model, int start) {
    bindInsertStatement(statement, model, start);
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, SearchHintBean model) {
    bindInsertValues(contentValues, model);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(SearchHintBean model) {
    return primaryKeyCondition(model);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, SearchHintBean model) {
    readFromCursor(cursor, model);
  }

  @Override
  public final SearchHintBean newInstance() {
    return newSearchHintBean();
  }

  @Override
  public final boolean exists(SearchHintBean model, DatabaseWrapper wrapper) {
    return existsInDatabase(model, wrapper);
  }
}
