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
 * Model adapter mapping {@link SearchHintBean} to the `SearchHintBean` table.
 */
public final class SearchHintBeanAdapter extends  e< SearchHintBean > {
  /**
   * hintId is the primary key without AUTOINCREMENT, so it must be set before saving, and every
   * insert binds it.
   */
  public static final  b<Long> HINT_ID = new  b<>(SearchHintBean.class, "hintId");

  /**
   * Fetches the adapter registered for the table and reuses its converter, so values compared
   * against this column are converted the same way as values written to it.
   */
  public static final  c<String,String> ID = new  c<>(SearchHintBean.class, "id", true,
      new  c.a_2() {
        @Override
        public  h ao(Class<?> table) {
          return ((SearchHintBeanAdapter)FlowManager.az(table)).converter;
        }
      });

  public static final  c<String,String> SEARCH_TEXT = new  c<>(SearchHintBean.class, "searchText", true,
      new  c.a_2() {
        @Override
        public  h ao(Class<?> table) {
          return ((SearchHintBeanAdapter)FlowManager.az(table)).converter;
        }
      });

  /**
   * The order matches the columns of the CREATE statement: hintId, id, searchText.
   */
  public static final  a_2[] ALL_COLUMN_PROPERTIES = new  a_2[]{HINT_ID,ID,SEARCH_TEXT};

  private final PlainTextConverter converter = new PlainTextConverter();

  public SearchHintBeanAdapter(com.raizlabs.android.dbflow.config.b databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<SearchHintBean> UM() {
    return SearchHintBean.class;
  }

  @Override
  public final String getTableName() {
    return "`SearchHintBean`";
  }

  public final SearchHintBean newSearchHintBean() {
    return new SearchHintBean();
  }

  public final void bindInsertValues(ContentValues values, SearchHintBean model) {
    values.put("`hintId`", model.hintId);
    // A null field is stored as SQL NULL and never reaches the converter.
    values.put("`id`", model.id != null ? converter.toDbValue(model.id) : null);
    values.put("`searchText`", model.searchText != null ? converter.toDbValue(model.searchText) : null);
  }

  /**
   * Binds all three columns, hintId included. With start 0 they fill the three placeholders of the
   * insert.
   */
  public final void bindInsertStatement(g statement, SearchHintBean model, int start) {
    statement.bindLong(start + 1, model.hintId);
    statement.z(start + 2, model.id != null ? converter.toDbValue(model.id) : null);
    statement.z(start + 3, model.searchText != null ? converter.toDbValue(model.searchText) : null);
  }

  /**
   * Index 1 sets the key and index 4 selects the row. Both take hintId, so an update never moves a
   * row to another key.
   */
  public final void bindUpdateStatement(g statement, SearchHintBean model) {
    statement.bindLong(1, model.hintId);
    statement.z(2, model.id != null ? converter.toDbValue(model.id) : null);
    statement.z(3, model.searchText != null ? converter.toDbValue(model.searchText) : null);
    statement.bindLong(4, model.hintId);
  }

  public final void bindDeleteStatement(g statement, SearchHintBean model) {
    statement.bindLong(1, model.hintId);
  }

  public final void readFromCursor(j cursor, SearchHintBean model) {
    model.hintId = cursor.nO("hintId");
    final int indexid = cursor.getColumnIndex("id");
    // A column missing from the cursor (index -1) and a NULL value are handled alike: the
    // converter gets null.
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

  public final boolean existsInDatabase(SearchHintBean model, i wrapper) {
    // Always runs the query. No hintId value is treated as unsaved, so 0 is an ordinary key.
    return p.c().aF(SearchHintBean.class).a(primaryKeyCondition(model)).f(wrapper);
  }

  public final m primaryKeyCondition(SearchHintBean model) {
    m clause = m.aCs();
    clause.b(HINT_ID.aX(model.hintId));
    return clause;
  }

  @Override
  public final String UR() {
    // Inserting a row whose hintId already exists violates the primary key.
    return "CREATE TABLE IF NOT EXISTS `SearchHintBean`(`hintId` INTEGER, `id` TEXT, `searchText` TEXT, PRIMARY KEY(`hintId`))";
  }

  @Override
  public final String UO() {
    return "INSERT INTO `SearchHintBean`(`hintId`,`id`,`searchText`) VALUES (?,?,?)";
  }

  @Override
  public final String UP() {
    return "UPDATE `SearchHintBean` SET `hintId`=?,`id`=?,`searchText`=? WHERE `hintId`=?";
  }

  @Override
  public final String UQ() {
    return "DELETE FROM `SearchHintBean` WHERE `hintId`=?";
  }

  @Override
  public final void a(g  statement, SearchHintBean model) {
    bindDeleteStatement(statement, model);
  }

  @Override
  public final void b(g  statement, SearchHintBean model) {
    bindUpdateStatement(statement, model);
  }

  @Override
  public final void a(g  statement, SearchHintBean model, int start) {
    bindInsertStatement(statement, model, start);
  }

  @Override
  public final void a(ContentValues contentValues, SearchHintBean model) {
    bindInsertValues(contentValues, model);
  }

  @Override
  public final m ag(SearchHintBean model) {
    return primaryKeyCondition(model);
  }

  @Override
  public final void a(j cursor, SearchHintBean model) {
    readFromCursor(cursor, model);
  }

  @Override
  public final SearchHintBean newInstance() {
    return newSearchHintBean();
  }

  @Override
  public final boolean a(SearchHintBean model, i wrapper) {
    return existsInDatabase(model, wrapper);
  }
}
