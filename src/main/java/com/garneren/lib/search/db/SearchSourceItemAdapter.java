/*
 * Maps SearchSourceItem objects to and from the `SearchSourceItem` SQLite table through the DBFlow
 * library. The table has an auto-increment long key, searchId, plus twelve text columns, and each
 * non-null text value passes through one shared PlainTextConverter. The untyped overrides receive
 * plain Objects from DBFlow, cast them, and hand off to typed methods. Those methods bind values
 * to prepared statements by position, fill ContentValues by quoted column name, or read a cursor
 * by column name. The positional binders depend on the column order fixed in the SQL strings at
 * the end of the class. The static properties reach the converter by looking this adapter up in
 * FlowManager.
 */
package com.garneren.lib.search.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * 搜索内容生成Adapter
 */
public final class SearchSourceItemAdapter extends ModelAdapter {
    /**
     * searchId is the only property without a converter. It is the single key column used by
     * getPrimaryConditionClause and by the WHERE of the update and delete statements.
     */
    public static final Property<Long> searchIdProperty =
           new Property<>(SearchSourceItem.class, "searchId");

    /**
     * Each text property resolves its converter only when asked. The getter fetches the adapter
     * registered for the given table class from FlowManager and casts it to this class, so that
     * table must map to a SearchSourceItemAdapter or the cast throws ClassCastException. All
     * twelve text properties end up with the same converter instance.
     */
    public static final TypeConvertedProperty<String, String> idProperty =
            new TypeConvertedProperty<>(SearchSourceItem.class, "id", true,new TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public TypeConverter getTypeConverter(Class<?> table) {
                    return ((SearchSourceItemAdapter) FlowManager.getInstanceAdapter(table)).stringTypeConverter;
                }
            });

    public static final TypeConvertedProperty<String, String> entranceLocationProperty =
            new TypeConvertedProperty<>(SearchSourceItem.class, "entranceLocation", true,new TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public TypeConverter getTypeConverter(Class<?> table) {
                    return ((SearchSourceItemAdapter) FlowManager.getInstanceAdapter(table)).stringTypeConverter;
                }
            });

    public static final TypeConvertedProperty<String, String> nameProperty =
            new TypeConvertedProperty<>(SearchSourceItem.class, "name", true,new TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public TypeConverter getTypeConverter(Class<?> table) {
                    return ((SearchSourceItemAdapter) FlowManager.getInstanceAdapter(table)).stringTypeConverter;
                }
            });

    public static final TypeConvertedProperty<String, String> contentProperty =
            new TypeConvertedProperty<>(SearchSourceItem.class, "content", true,new TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public TypeConverter getTypeConverter(Class<?> table) {
                    return ((SearchSourceItemAdapter) FlowManager.getInstanceAdapter(table)).stringTypeConverter;
                }
            });

    public static final TypeConvertedProperty<String, String> iconProperty =
            new TypeConvertedProperty<>(SearchSourceItem.class, "icon", true,new TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public TypeConverter getTypeConverter(Class<?> table) {
                    return ((SearchSourceItemAdapter) FlowManager.getInstanceAdapter(table)).stringTypeConverter;
                }
            });

    public static final TypeConvertedProperty<String, String> urlProperty =
            new TypeConvertedProperty<>(SearchSourceItem.class, "url", true,new TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public TypeConverter getTypeConverter(Class<?> table) {
                    return ((SearchSourceItemAdapter) FlowManager.getInstanceAdapter(table)).stringTypeConverter;
                }
            });

    public static final TypeConvertedProperty<String, String> dateProperty =
            new TypeConvertedProperty<>(SearchSourceItem.class, "date", true,new TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public TypeConverter getTypeConverter(Class<?> table) {
                    return ((SearchSourceItemAdapter) FlowManager.getInstanceAdapter(table)).stringTypeConverter;
                }
            });

    public static final TypeConvertedProperty<String, String> firstCharsProperty =
            new TypeConvertedProperty<>(SearchSourceItem.class, "firstChars", true,new TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public TypeConverter getTypeConverter(Class<?> table) {
                    return ((SearchSourceItemAdapter) FlowManager.getInstanceAdapter(table)).stringTypeConverter;
                }
            });

    public static final TypeConvertedProperty<String, String> pinyinsProperty =
            new TypeConvertedProperty<>(SearchSourceItem.class, "pinyins", true,new TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public TypeConverter getTypeConverter(Class<?> table) {
                    return ((SearchSourceItemAdapter) FlowManager.getInstanceAdapter(table)).stringTypeConverter;
                }
            });

    public static final TypeConvertedProperty<String, String> pinyinsSpiltProperty =
            new TypeConvertedProperty<>(SearchSourceItem.class, "pinyinsSpilt", true,new TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public TypeConverter getTypeConverter(Class<?> table) {
                    return ((SearchSourceItemAdapter) FlowManager.getInstanceAdapter(table)).stringTypeConverter;
                }
            });
    public static final TypeConvertedProperty<String, String> typeProperty =
            new TypeConvertedProperty<>(SearchSourceItem.class, "type", true,new TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public TypeConverter getTypeConverter(Class<?> table) {
                    return ((SearchSourceItemAdapter) FlowManager.getInstanceAdapter(table)).stringTypeConverter;
                }
            });

    public static final TypeConvertedProperty<String, String> jsonContentProperty =
            new TypeConvertedProperty<>(SearchSourceItem.class, "jsonContent", true,new TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public TypeConverter getTypeConverter(Class<?> table) {
                    return ((SearchSourceItemAdapter) FlowManager.getInstanceAdapter(table)).stringTypeConverter;
                }
            });

    /**
     * Holds 13 entries in the same order as the columns of the INSERT and CREATE strings: searchId
     * first, then the twelve text columns.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] allColumnProperties = {
            searchIdProperty,idProperty,entranceLocationProperty,nameProperty,
            contentProperty,iconProperty,urlProperty,dateProperty,firstCharsProperty,pinyinsProperty,pinyinsSpiltProperty,typeProperty,jsonContentProperty};

    /**
     * Created once per adapter in the constructor and shared by every bind, fill and load method.
     * The static getters can read this private field because they are nested in this class.
     */
    private final PlainTextConverter stringTypeConverter;

    // Untyped entry points of the base adapter, forwarding to the typed implementations below.
    @Override
    public void bindToInsertValues(ContentValues values, Object model) {
        // Leaves out searchId, so only twelve entries are written and SQLite's AUTOINCREMENT can
        // assign the key. bindToContentValues instead reaches the typed bindToInsertValues and
        // also writes the key.
        fillContentValues(values, (SearchSourceItem) model);
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement statement, Object model) {
        // The cast makes the typed overload the more specific match, so this call resolves to it
        // and does not recurse. The same holds for the forwarding calls below that share a name
        // with their override.
        bindToDeleteStatement(statement, (SearchSourceItem) model);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, Object model, int start) {
        // The caller picks start. With start 1, the caller must bind searchId at position 1
        // itself, as the typed bindToInsertStatement does.
        bindStatementValues(statement, (SearchSourceItem) model, start);
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, Object model) {
        loadFromCursor(cursor, (SearchSourceItem) model);
    }

    @Override
    public void updateAutoIncrement(Object model, Number searchId) {
        setSearchId((SearchSourceItem) model, searchId);
    }

    @Override
    public boolean exists(Object model, DatabaseWrapper wrapper) {
        return exists((SearchSourceItem) model, wrapper);
    }

    @Override
    public Number getAutoIncrementingId(Object model) {
        return getSearchId((SearchSourceItem) model);
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(Object model) {
        return getPrimaryConditionClause((SearchSourceItem) model);
    }

    @Override
    public void bindToContentValues(ContentValues values, Object model) {
        // Through the cast this reaches the typed bindToInsertValues, which writes searchId before
        // the twelve text columns. This path therefore fills 13 entries, while
        // bindToInsertValues(Object) fills 12.
        bindToInsertValues(values, (SearchSourceItem) model);
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, Object model) {
        bindUpdateStatementValues(statement, (SearchSourceItem) model);
    }

    @Override
    public void bindToStatement(DatabaseStatement statement, Object model) {
        // Binds all 13 positions, searchId first, in the placeholder order of
        // getCompiledStatementQuery.
        bindToInsertStatement(statement, (SearchSourceItem) model);
    }

    @Override
    public Object newInstance() {
        // Returns a model with default field values, which loadFromCursor then overwrites column
        // by column.
        return createInstance();
    }

    public SearchSourceItemAdapter(final com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // Must be set before any bind, fill or load method runs, and before a static property asks
        // FlowManager for this adapter's converter.
        stringTypeConverter = new PlainTextConverter();
    }

    @Override
    public final Class<SearchSourceItem> getModelClass() {
        return SearchSourceItem.class;
    }

    @Override
    public final String getTableName() {
        // The backticks quote the name in the same form the SQL strings below use.
        return "`SearchSourceItem`";
    }

    public final SearchSourceItem createInstance() {
        return new SearchSourceItem();
    }

    public final void bindToInsertStatement(final DatabaseStatement statement,
                                            final SearchSourceItem model) {
        // searchId goes to position 1, which is why bindStatementValues is called with start 1.
        // The result fills all 13 placeholders of the INSERT from getCompiledStatementQuery.
        statement.bindLong(1, model.searchId);
        bindStatementValues(statement, model, 1);
    }

    public final void setSearchId(SearchSourceItem model, Number searchId) {
        // longValue accepts any Number type; for example, an Integer 7 becomes 7L. The value lands
        // in the field that exists and getPrimaryConditionClause read later.
        model.searchId = searchId.longValue();
    }

    public final Number getSearchId(SearchSourceItem model) {
        // Boxes the primitive field, so the result is never null. A model whose field was never
        // set returns 0.
        return model.searchId;
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<SearchSourceItem> createSingleModelSaver() {
        // AutoIncrementModelSaver is DBFlow's saver for auto-increment keys. It pairs with
        // getAutoIncrementingId and updateAutoIncrement above, both of which map to searchId.
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }

    /**
     * Writes the twelve text columns to positions start+1 through start+12, in the column order of
     * the SQL strings below. With start 1 they fill 2 to 13 after searchId. With start 0 they fill
     * 1 to 12, which matches the twelve-column insert in getInsertStatementQuery.
     */
    public final void bindStatementValues(DatabaseStatement statement,
                                     SearchSourceItem model, int start) {
        // A null field is bound as SQL NULL without calling the converter, while a non-null field
        // goes through toDbValue. Example with start 1 and only name set: position 4 gets the
        // converted name, and positions 2, 3 and 5 to 13 get NULL.
        statement.bindStringOrNull(start+1, model.id== null ? null : stringTypeConverter.toDbValue(model.id));
        statement.bindStringOrNull(start+2, model.entranceLocation== null ? null : stringTypeConverter.toDbValue(model.entranceLocation));
        statement.bindStringOrNull(start+3, model.name== null ? null : stringTypeConverter.toDbValue(model.name));
        statement.bindStringOrNull(start+4, model.content== null ? null : stringTypeConverter.toDbValue(model.content));
        statement.bindStringOrNull(start+5, model.icon== null ? null : stringTypeConverter.toDbValue(model.icon));
        statement.bindStringOrNull(start+6, model.url== null ? null : stringTypeConverter.toDbValue(model.url));
        statement.bindStringOrNull(start+7, model.date== null ? null : stringTypeConverter.toDbValue(model.date));
        statement.bindStringOrNull(start+8, model.firstChars== null ? null : stringTypeConverter.toDbValue(model.firstChars));
        statement.bindStringOrNull(start+9, model.pinyins== null ? null : stringTypeConverter.toDbValue(model.pinyins));
        statement.bindStringOrNull(start+10, model.pinyinsSpilt== null ? null : stringTypeConverter.toDbValue(model.pinyinsSpilt));
        statement.bindStringOrNull(start+11, model.type== null ? null : stringTypeConverter.toDbValue(model.type));
        statement.bindStringOrNull(start+12, model.jsonContent== null ? null : stringTypeConverter.toDbValue(model.jsonContent));

    }

    public final void bindToInsertValues(
            final ContentValues values, final SearchSourceItem model) {
        // The backtick-quoted key matches the quoted names fillContentValues uses for the text
        // columns.
        values.put("`searchId`", model.searchId);
        fillContentValues(values, model);
    }

    public final void bindUpdateStatementValues(
            final DatabaseStatement statement,
            final SearchSourceItem model) {

        // searchId fills SET position 1 here and the WHERE position 14 further down, both from the
        // same field. The SET therefore rewrites the key to the value it already has.
        int sl = 1;
        statement.bindLong(sl, model.searchId);
        bindStatementValues(statement,model,sl);
        // Position 14 is the WHERE placeholder in the UPDATE from getUpdateStatementQuery. SET takes positions 1 to 13
        // (searchId plus twelve text columns), so changing the column count moves this index.
        statement.bindLong(sl+13, model.searchId);
    }

    public final void bindToDeleteStatement(
            final DatabaseStatement statement,
            final SearchSourceItem model) {
        // Position 1 is the only placeholder in the DELETE from getDeleteStatementQuery.
        statement.bindLong(1, model.searchId);
    }

    public final void fillContentValues(final ContentValues contentValues, final SearchSourceItem model) {
        // A null field is stored as an explicit null entry, so the column is set to NULL rather
        // than left out of the ContentValues.
        contentValues.put("`id`", model.id!= null ? stringTypeConverter.toDbValue(model.id) : null);
        contentValues.put("`entranceLocation`", model.entranceLocation!= null ? stringTypeConverter.toDbValue(model.entranceLocation) : null);
        contentValues.put("`name`", model.name!= null ? stringTypeConverter.toDbValue(model.name) : null);
        contentValues.put("`content`", model.content!= null ? stringTypeConverter.toDbValue(model.content) : null);
        contentValues.put("`icon`", model.icon!= null ? stringTypeConverter.toDbValue(model.icon) : null);
        contentValues.put("`url`", model.url!= null ? stringTypeConverter.toDbValue(model.url) : null);
        contentValues.put("`date`", model.date!= null ? stringTypeConverter.toDbValue(model.date) : null);
        contentValues.put("`firstChars`", model.firstChars!= null ? stringTypeConverter.toDbValue(model.firstChars) : null);
        contentValues.put("`pinyins`", model.pinyins!= null ? stringTypeConverter.toDbValue(model.pinyins) : null);
        contentValues.put("`pinyinsSpilt`", model.pinyinsSpilt!= null ? stringTypeConverter.toDbValue(model.pinyinsSpilt) : null);
        contentValues.put("`type`", model.type!= null ? stringTypeConverter.toDbValue(model.type) : null);
        contentValues.put("`jsonContent`", model.jsonContent!= null ? stringTypeConverter.toDbValue(model.jsonContent) : null);

    }

    public final void loadFromCursor(final FlowCursor cursor,
                                     final SearchSourceItem model) {

        // Read by name rather than position, so the cursor may come from any projection. A missing
        // or null searchId yields the default that getLongOrDefault supplies.
        model.searchId = cursor.getLongOrDefault("searchId");

        int index = cursor.getColumnIndex("id");
        // A column missing from the projection (index -1) and a SQL NULL are handled alike: both
        // pass null to fromDbValue instead of leaving the field as it was. Every load therefore
        // overwrites all twelve text fields, even for a partial projection. The same pattern
        // repeats for each text column below.
        if (index != -1 && !cursor.isNull(index)) {
            model.id = stringTypeConverter.fromDbValue(cursor.getString(index));
        } else {
            model.id = stringTypeConverter.fromDbValue(null);
        }
        index = cursor.getColumnIndex("entranceLocation");
        if (index != -1 && !cursor.isNull(index)) {
            model.entranceLocation = stringTypeConverter.fromDbValue(cursor.getString(index));
        } else {
            model.entranceLocation = stringTypeConverter.fromDbValue(null);
        }
        index = cursor.getColumnIndex("name");
        if (index != -1 && !cursor.isNull(index)) {
            model.name = stringTypeConverter.fromDbValue(cursor.getString(index));
        } else {
            model.name = stringTypeConverter.fromDbValue(null);
        }
        index = cursor.getColumnIndex("content");
        if (index != -1 && !cursor.isNull(index)) {
            model.content = stringTypeConverter.fromDbValue(cursor.getString(index));
        } else {
            model.content = stringTypeConverter.fromDbValue(null);
        }
        index = cursor.getColumnIndex("icon");
        if (index != -1 && !cursor.isNull(index)) {
            model.icon = stringTypeConverter.fromDbValue(cursor.getString(index));
        } else {
            model.icon = stringTypeConverter.fromDbValue(null);
        }
        index = cursor.getColumnIndex("url");
        if (index != -1 && !cursor.isNull(index)) {
            model.url = stringTypeConverter.fromDbValue(cursor.getString(index));
        } else {
            model.url = stringTypeConverter.fromDbValue(null);
        }
        index = cursor.getColumnIndex("date");
        if (index != -1 && !cursor.isNull(index)) {
            model.date = stringTypeConverter.fromDbValue(cursor.getString(index));
        } else {
            model.date = stringTypeConverter.fromDbValue(null);
        }
        index = cursor.getColumnIndex("firstChars");
        if (index != -1 && !cursor.isNull(index)) {
            model.firstChars = stringTypeConverter.fromDbValue(cursor.getString(index));
        } else {
            model.firstChars = stringTypeConverter.fromDbValue(null);
        }
        index = cursor.getColumnIndex("pinyins");
        if (index != -1 && !cursor.isNull(index)) {
            model.pinyins = stringTypeConverter.fromDbValue(cursor.getString(index));
        } else {
            model.pinyins = stringTypeConverter.fromDbValue(null);
        }
        index = cursor.getColumnIndex("pinyinsSpilt");
        if (index != -1 && !cursor.isNull(index)) {
            model.pinyinsSpilt = stringTypeConverter.fromDbValue(cursor.getString(index));
        } else {
            model.pinyinsSpilt = stringTypeConverter.fromDbValue(null);
        }
        index = cursor.getColumnIndex("type");
        if (index != -1 && !cursor.isNull(index)) {
            model.type = stringTypeConverter.fromDbValue(cursor.getString(index));
        } else {
            model.type = stringTypeConverter.fromDbValue(null);
        }
        index = cursor.getColumnIndex("jsonContent");
        if (index != -1 && !cursor.isNull(index)) {
            model.jsonContent = stringTypeConverter.fromDbValue(cursor.getString(index));
        } else {
            model.jsonContent = stringTypeConverter.fromDbValue(null);
        }

    }

    public final boolean exists(final SearchSourceItem model, final DatabaseWrapper wrapper) {
        // The searchId > 0 test skips the query for a model whose key was never assigned. Example:
        // searchId 0 returns false at once, while searchId 5 runs a count query with WHERE
        // searchId = 5 and returns whether any row matched.
        return model.searchId > 0
                && SQLite.selectCountOf().from(SearchSourceItem.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    public final OperatorGroup getPrimaryConditionClause(final SearchSourceItem model) {
        final OperatorGroup clause = OperatorGroup.clause();
        // The clause holds one equality because searchId alone identifies a row. exists and the
        // untyped getPrimaryConditionClause both build on it.
        clause.and(searchIdProperty.eq(model.searchId));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Paired with the typed bindToInsertStatement, which binds searchId at 1 and the text
        // columns at 2 to 13. Reordering columns here needs the same change in
        // bindStatementValues, allColumnProperties and getCreationQuery.
        return "INSERT INTO `SearchSourceItem`(`searchId`,`id`,`entranceLocation`,`name`,`content`,`icon`,`url`,`date`,`firstChars`,`pinyins`,`pinyinsSpilt`,`type`,`jsonContent`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // searchId appears both in SET and in WHERE, giving 14 placeholders that
        // bindUpdateStatementValues fills in this order.
        return "UPDATE `SearchSourceItem` SET `searchId`=?,`id`=?,`entranceLocation`=?,`name`=?,`content`=?,`icon`=?,`url`=?,`date`=?,`firstChars`=?,`pinyins`=?,`pinyinsSpilt`=?,`type`=?,`jsonContent`=? WHERE `searchId`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `SearchSourceItem` WHERE `searchId`=?";
    }

    @Override
    public final String getCreationQuery() {
        // Declaring searchId INTEGER PRIMARY KEY AUTOINCREMENT lets SQLite assign a new key when
        // an insert omits the column. IF NOT EXISTS leaves an already created table in place when
        // this runs again.
        return "CREATE TABLE IF NOT EXISTS `SearchSourceItem`(`searchId` INTEGER PRIMARY KEY AUTOINCREMENT, `id` TEXT, `entranceLocation` TEXT, `name` TEXT, `content` TEXT, `icon` TEXT, `url` TEXT, `date` TEXT, `firstChars` TEXT, `pinyins` TEXT, `pinyinsSpilt` TEXT, `type` TEXT, `jsonContent` TEXT)";
    }


    @Override
    public final String getInsertStatementQuery() {
        // Omits searchId so SQLite supplies it on insert. Its twelve placeholders take the text
        // columns in the same order bindStatementValues writes them from start 0.
        return "INSERT INTO `SearchSourceItem`(`id`,`entranceLocation`,`name`,`content`,`icon`,`url`,`date`,`firstChars`,`pinyins`,`pinyinsSpilt`,`type`,`jsonContent`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
