/*
 * Maps MessageBean onto the `MessageBean` SQLite table for DBFlow: each generic override casts the
 * model and delegates to a typed helper that binds fields to a statement or ContentValues, reads
 * them back from a cursor, or builds the key condition. Values are bound by position, so the SQL
 * strings and the binding helpers must keep the same column order: messageType, messageTypeDesc,
 * unreadMessageNum, lastedMessage, lastedPushTime. Delete, update and existence checks all find a
 * row by messageType alone.
 */
package com.garneren.business.push.resp;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class MessageBeanAdapter extends ModelAdapter {
    public static final Property<String> messageTypeColumn = new Property<>(MessageBean.class, "messageType");
    public static final Property<String> messageTypeDescColumn = new Property<>(MessageBean.class, "messageTypeDesc");
    public static final Property<Integer> unreadMessageNumColumn = new Property<>(MessageBean.class, "unreadMessageNum");
    public static final Property<String> lastedMessageColumn = new Property<>(MessageBean.class, "lastedMessage");
    public static final Property<Long> lastedPushTimeColumn = new Property<>(MessageBean.class, "lastedPushTime");
    /**
     * Lists the columns in table order, the same order as the CREATE and INSERT statements below.
     */
    public static final IProperty[] allColumns = {messageTypeColumn, messageTypeDescColumn, unreadMessageNumColumn, lastedMessageColumn, lastedPushTimeColumn};

    /**
     * Every override casts its Object argument, so passing anything other than a MessageBean
     * throws ClassCastException.
     */
    @Override
    public void bindToInsertValues(ContentValues values, Object model) {
        bindContentValues(values, (MessageBean) model);
    }

    /**
     * Binds only the key, which fills the single placeholder of getDeleteStatementQuery.
     */
    @Override
    public void bindToDeleteStatement(DatabaseStatement statement, Object model) {
        bindPrimaryKey(statement, (MessageBean) model);
    }

    /**
     * start is the offset before the first placeholder; bindStatementAt fills start+1 through
     * start+5.
     */
    @Override
    public void bindToInsertStatement(DatabaseStatement statement, Object model, int start) {
        bindStatementAt(statement, (MessageBean) model, start);
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, Object model) {
        loadFromCursor(cursor, (MessageBean) model);
    }

    @Override
    public boolean exists(Object model, DatabaseWrapper wrapper) {
        return existsIn((MessageBean) model, wrapper);
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(Object model) {
        return primaryKeyCondition((MessageBean) model);
    }

    /**
     * Binds the five SET values and then the key for WHERE, six placeholders in total.
     */
    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, Object model) {
        bindInsertStatement(statement, (MessageBean) model);
    }

    public MessageBeanAdapter(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<MessageBean> getModelClass() {
        return MessageBean.class;
    }

    public final MessageBean newMessageBean(){return new MessageBean();}

    /**
     * Keys are backtick-quoted column names, with the same quoting as the SQL strings.
     */
    public final void bindContentValues(ContentValues contentValues, MessageBean messageBean) {
        contentValues.put("`messageType`", messageBean.messageType);
        contentValues.put("`messageTypeDesc`", messageBean.messageTypeDesc);
        contentValues.put("`unreadMessageNum`", messageBean.unreadMessageNum);
        contentValues.put("`lastedMessage`", messageBean.lastedMessage);
        contentValues.put("`lastedPushTime`", messageBean.lastedPushTime);
    }

    /**
     * With i = 0 the fields land on placeholders 1 to 5, matching getCompiledStatementQuery; a
     * larger i shifts them past placeholders the caller has already bound. The int count is
     * widened to long for bindLong.
     */
    public final void bindStatementAt(DatabaseStatement statement, MessageBean messageBean, int i) {
        statement.bindStringOrNull(i + 1, messageBean.messageType);
        statement.bindStringOrNull(i + 2, messageBean.messageTypeDesc);
        statement.bindLong(i + 3, messageBean.unreadMessageNum);
        statement.bindStringOrNull(i + 4, messageBean.lastedMessage);
        statement.bindLong(i + 5, messageBean.lastedPushTime);
    }

    // 绑定全部列，最后一个参数是 WHERE 中的主键
    public final void bindInsertStatement(DatabaseStatement statement, MessageBean messageBean) {
        // The same messageType fills both SET and WHERE, so an update rewrites the key with its
        // own value and only the other four columns change.
        statement.bindStringOrNull(1, messageBean.messageType);
        statement.bindStringOrNull(2, messageBean.messageTypeDesc);
        statement.bindLong(3, messageBean.unreadMessageNum);
        statement.bindStringOrNull(4, messageBean.lastedMessage);
        statement.bindLong(5, messageBean.lastedPushTime);
        statement.bindStringOrNull(6, messageBean.messageType);
    }

    public final void bindPrimaryKey(DatabaseStatement statement, MessageBean messageBean) {
        statement.bindStringOrNull(1, messageBean.messageType);
    }

    /**
     * Reads by column name, so cursor column order does not matter; a missing or NULL column gives
     * the cursor's default instead of the constructor's.
     */
    public final void loadFromCursor(FlowCursor cursor, MessageBean messageBean) {
        messageBean.messageType = cursor.getStringOrDefault("messageType");
        messageBean.messageTypeDesc = cursor.getStringOrDefault("messageTypeDesc");
        messageBean.unreadMessageNum = cursor.getIntOrDefault("unreadMessageNum");
        messageBean.lastedMessage = cursor.getStringOrDefault("lastedMessage");
        messageBean.lastedPushTime = cursor.getLongOrDefault("lastedPushTime");
    }

    /**
     * Counts rows whose messageType equals the model's and reports whether that query returns
     * data.
     */
    public final boolean existsIn(MessageBean messageBean, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf().from(MessageBean.class).where(primaryKeyCondition(messageBean)).hasData(wrapper);
    }

    /**
     * Builds messageType = value from the model's current key; existsIn and
     * getPrimaryConditionClause both use this clause.
     */
    public final OperatorGroup primaryKeyCondition(MessageBean messageBean) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(messageTypeColumn.eq(messageBean.messageType));
        return clause;
    }

    /**
     * Five placeholders, filled in this order by bindStatementAt.
     */
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `MessageBean`(`messageType`,`messageTypeDesc`,`unreadMessageNum`,`lastedMessage`,`lastedPushTime`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `MessageBean` SET `messageType`=?,`messageTypeDesc`=?,`unreadMessageNum`=?,`lastedMessage`=?,`lastedPushTime`=? WHERE `messageType`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `MessageBean` WHERE `messageType`=?";
    }

    /**
     * messageType is the only primary key, so the table holds at most one row per message type; IF
     * NOT EXISTS lets the statement run against a database that already has the table.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `MessageBean`(`messageType` TEXT, `messageTypeDesc` TEXT, `unreadMessageNum` INTEGER, `lastedMessage` TEXT, `lastedPushTime` INTEGER, PRIMARY KEY(`messageType`))";
    }

    @Override
    public final String getTableName() {
        return "`MessageBean`";
    }

    /**
     * Returns a new bean holding the constructor's empty-string and zero defaults.
     */
    @Override
    public Object newInstance() {
        return newMessageBean();
    }
}
