/*
 * Maps the ThirdLoginUser model onto a SQLite table for DBFlow, holding the column properties, the
 * SQL strings and the code that copies fields into statements and ContentValues and back out of
 * cursors. The Object-typed overrides cast the model and forward to typed methods. Inserts bind
 * from position start+1 through bindToStatementAt, updates bind all 35 columns plus the mobileNo
 * key at 36, and deletes and existence checks use the key alone. The binding methods, the column
 * array and the SQL strings share one column order and the single key mobileNo, so they must
 * change together, while cursor loading matches columns by name instead.
 */
package com.garneren.lib.userbase.base.data.user;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * A DBFlow ModelAdapter with no state of its own beyond the DatabaseDefinition handed to the
 * superclass; every method works only on the model passed in.
 */
public final class ThirdLoginUserAdapter extends ModelAdapter {
  /**
   * Each name string must equal a column name in getCreationQuery. The type parameter is String for TEXT columns
   * and Integer or Long for INTEGER ones.
   */
  public static final Property<String> userIdColumn = new Property<>(ThirdLoginUser.class, "userId");

  public static final Property<String> userNameColumn = new Property<>(ThirdLoginUser.class, "userName");

  public static final Property<String> sexColumn = new Property<>(ThirdLoginUser.class, "sex");

  /**
   * The key column: getPrimaryClause builds its equality test from this property, so exists and
   * getPrimaryConditionClause match rows on it.
   */
  public static final Property<String> mobileNoColumn = new Property<>(ThirdLoginUser.class, "mobileNo");

  public static final Property<String> idCardColumn = new Property<>(ThirdLoginUser.class, "idCard");

  public static final Property<String> addressColumn = new Property<>(ThirdLoginUser.class, "address");

  public static final Property<String> headImgColumn = new Property<>(ThirdLoginUser.class, "headImg");

  public static final Property<String> idPassedColumn = new Property<>(ThirdLoginUser.class, "idPassed");

  public static final Property<String> emailColumn = new Property<>(ThirdLoginUser.class, "email");

  public static final Property<String> marryColumn = new Property<>(ThirdLoginUser.class, "marry");

  public static final Property<String> volkColumn = new Property<>(ThirdLoginUser.class, "volk");

  public static final Property<String> birthdayColumn = new Property<>(ThirdLoginUser.class, "birthday");

  public static final Property<String> birthPlaceColumn = new Property<>(ThirdLoginUser.class, "birthPlace");

  public static final Property<String> degreeColumn = new Property<>(ThirdLoginUser.class, "degree");

  public static final Property<String> censusColumn = new Property<>(ThirdLoginUser.class, "census");

  public static final Property<String> tokenColumn = new Property<>(ThirdLoginUser.class, "token");

  public static final Property<String> hasOpenfaceColumn = new Property<>(ThirdLoginUser.class, "hasOpenface");

  /**
   * Integer here and for the other two int counters, but Long for logintime, matching
   * getIntOrDefault versus getLongOrDefault in loadFromCursor.
   */
  public static final Property<Integer> collectionNumColumn = new Property<>(ThirdLoginUser.class, "collectionNum");

  public static final Property<Integer> businessNumColumn = new Property<>(ThirdLoginUser.class, "businessNum");

  public static final Property<String> midColumn = new Property<>(ThirdLoginUser.class, "mid");

  public static final Property<String> yqbTokenColumn = new Property<>(ThirdLoginUser.class, "yqbToken");

  public static final Property<String> signColumn = new Property<>(ThirdLoginUser.class, "sign");

  public static final Property<Long> logintimeColumn = new Property<>(ThirdLoginUser.class, "logintime");

  public static final Property<Integer> faceComparasionLoginCountColumn = new Property<>(ThirdLoginUser.class, "faceComparasionLoginCount");

  public static final Property<String> hasPasswordColumn = new Property<>(ThirdLoginUser.class, "hasPassword");

  public static final Property<String> thirdUserColumn = new Property<>(ThirdLoginUser.class, "thirdUser");

  public static final Property<String> nickNameColumn = new Property<>(ThirdLoginUser.class, "nickName");

  public static final Property<String> isBindThirdColumn = new Property<>(ThirdLoginUser.class, "isBindThird");

  public static final Property<String> wxNameColumn = new Property<>(ThirdLoginUser.class, "wxName");

  public static final Property<String> qqNameColumn = new Property<>(ThirdLoginUser.class, "qqName");

  public static final Property<String> alipayNameColumn = new Property<>(ThirdLoginUser.class, "alipayName");

  public static final Property<String> bindThirdsSaveColumn = new Property<>(ThirdLoginUser.class, "bindThirdsSave");

  public static final Property<String> certIdListSaveColumn = new Property<>(ThirdLoginUser.class, "certIdListSave");

  public static final Property<String> nickNameStatusColumn = new Property<>(ThirdLoginUser.class, "nickNameStatus");

  public static final Property<String> payAccountIdColumn = new Property<>(ThirdLoginUser.class, "payAccountId");

  /**
   * One entry per column, 35 in all, in the same order as the column lists of
   * getCompiledStatementQuery, getUpdateStatementQuery and getCreationQuery.
   * Adding a column means extending this array, those strings and every binding method in step.
   */
  public static final IProperty[] allColumnProperties = {
      userIdColumn,
      userNameColumn,
      sexColumn,
      mobileNoColumn,
      idCardColumn,
      addressColumn,
      headImgColumn,
      idPassedColumn,
      emailColumn,
      marryColumn,
      volkColumn,
      birthdayColumn,
      birthPlaceColumn,
      degreeColumn,
      censusColumn,
      tokenColumn,
      hasOpenfaceColumn,
      collectionNumColumn,
      businessNumColumn,
      midColumn,
      yqbTokenColumn,
      signColumn,
      logintimeColumn,
      faceComparasionLoginCountColumn,
      hasPasswordColumn,
      thirdUserColumn,
      nickNameColumn,
      isBindThirdColumn,
      wxNameColumn,
      qqNameColumn,
      alipayNameColumn,
      bindThirdsSaveColumn,
      certIdListSaveColumn,
      nickNameStatusColumn,
      payAccountIdColumn
  };

  @Override
  public void bindToInsertValues(ContentValues contentValues, Object model) {
    // The cast throws ClassCastException if model is not a ThirdLoginUser, and the same holds for
    // every Object-typed override below. This path fills ContentValues by column name, so it does
    // not depend on placeholder positions.
    bindContentValues(contentValues, (ThirdLoginUser) model);
  }

  // Binds only the primary key (used by the DELETE query)
  @Override
  public void bindToDeleteStatement(DatabaseStatement statement, Object model) {
    // The DELETE string has one placeholder, so binding the full row here would go past its
    // parameter count.
    bindPrimaryKey(statement, (ThirdLoginUser) model);
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement statement, Object model, int start) {
    // The start offset lets the caller place the 35 values anywhere in a statement. With start 0
    // they line up with the 35 placeholders of getCompiledStatementQuery.
    bindToStatementAt(statement, (ThirdLoginUser) model, start);
  }

  @Override
  public void loadFromCursor(FlowCursor cursor, Object model) {
    // Forwards to the typed overload chosen by the cast, which fills every column of the given
    // model.
    loadFromCursor(cursor, (ThirdLoginUser) model);
  }

  @Override
  public boolean exists(Object model, DatabaseWrapper wrapper) {
    // Forwards to the typed exists, which decides by mobileNo alone.
    return exists((ThirdLoginUser) model, wrapper);
  }

  @Override
  public OperatorGroup getPrimaryConditionClause(Object model) {
    // The clause holds only the mobileNo equality, so two models with the same mobileNo but
    // different other fields give the same condition.
    return getPrimaryClause((ThirdLoginUser) model);
  }

  // Binds all columns plus the primary key of the WHERE clause (used by the UPDATE query)
  @Override
  public void bindToUpdateStatement(DatabaseStatement statement, Object model) {
    // Java picks the two-argument typed overload here, not bindToStatementAt, so all 36 UPDATE
    // placeholders are filled. Binding only the 35 columns would leave the WHERE placeholder
    // unset.
    bindToInsertStatement(statement, (ThirdLoginUser) model);
  }

  @Override
  public Object newInstance() {
    // Returns a blank model with no fields set, ready for loadFromCursor to fill.
    return newThirdLoginUser();
  }

  @Override
  public final Class<ThirdLoginUser> getModelClass() {
    return ThirdLoginUser.class;
  }

  public final ThirdLoginUser newThirdLoginUser() {
    return new ThirdLoginUser();
  }

  public final void bindContentValues(ContentValues contentValues, ThirdLoginUser model) {
    // Keys carry the same backtick quoting as the SQL strings. Every one of the 35 columns is put,
    // so an insert through ContentValues writes nulls for unset String fields as well.
    contentValues.put("`userId`", model.userId);
    contentValues.put("`userName`", model.userName);
    contentValues.put("`sex`", model.sex);
    contentValues.put("`mobileNo`", model.mobileNo);
    contentValues.put("`idCard`", model.idCard);
    contentValues.put("`address`", model.address);
    contentValues.put("`headImg`", model.headImg);
    contentValues.put("`idPassed`", model.idPassed);
    contentValues.put("`email`", model.email);
    contentValues.put("`marry`", model.marry);
    contentValues.put("`volk`", model.volk);
    contentValues.put("`birthday`", model.birthday);
    contentValues.put("`birthPlace`", model.birthPlace);
    contentValues.put("`degree`", model.degree);
    contentValues.put("`census`", model.census);
    contentValues.put("`token`", model.token);
    contentValues.put("`hasOpenface`", model.hasOpenface);
    contentValues.put("`collectionNum`", model.collectionNum);
    contentValues.put("`businessNum`", model.businessNum);
    contentValues.put("`mid`", model.mid);
    contentValues.put("`yqbToken`", model.yqbToken);
    contentValues.put("`sign`", model.sign);
    contentValues.put("`logintime`", model.logintime);
    contentValues.put("`faceComparasionLoginCount`", model.faceComparasionLoginCount);
    contentValues.put("`hasPassword`", model.hasPassword);
    contentValues.put("`thirdUser`", model.thirdUser);
    contentValues.put("`nickName`", model.nickName);
    contentValues.put("`isBindThird`", model.isBindThird);
    contentValues.put("`wxName`", model.wxName);
    contentValues.put("`qqName`", model.qqName);
    contentValues.put("`alipayName`", model.alipayName);
    contentValues.put("`bindThirdsSave`", model.bindThirdsSave);
    contentValues.put("`certIdListSave`", model.certIdListSave);
    contentValues.put("`nickNameStatus`", model.nickNameStatus);
    contentValues.put("`payAccountId`", model.payAccountId);
  }

  /**
   * Binds 36 positions, one more than the 35 columns. Positions 1 to 35 follow the shared column
   * order, and 36 repeats mobileNo for the WHERE `mobileNo`=? of getUpdateStatementQuery. This matches the 36
   * placeholders of the UPDATE string, not the 35 of the INSERT string.
   */
  public final void bindToInsertStatement(DatabaseStatement statement, ThirdLoginUser model) {
    // Position numbers here are fixed rather than offset, so this method only fits statements
    // whose column placeholders start at 1, such as the UPDATE string.
    statement.bindStringOrNull(1, model.userId);
    statement.bindStringOrNull(2, model.userName);
    statement.bindStringOrNull(3, model.sex);
    // Position 4 is the SET value for mobileNo, and 36 binds the same field for WHERE. The row
    // matched is the one already keyed by the model's mobileNo, and the SET writes that same value
    // back, so this update cannot move a row to a new key.
    statement.bindStringOrNull(4, model.mobileNo);
    statement.bindStringOrNull(5, model.idCard);
    statement.bindStringOrNull(6, model.address);
    statement.bindStringOrNull(7, model.headImg);
    statement.bindStringOrNull(8, model.idPassed);
    statement.bindStringOrNull(9, model.email);
    statement.bindStringOrNull(10, model.marry);
    statement.bindStringOrNull(11, model.volk);
    statement.bindStringOrNull(12, model.birthday);
    statement.bindStringOrNull(13, model.birthPlace);
    statement.bindStringOrNull(14, model.degree);
    statement.bindStringOrNull(15, model.census);
    statement.bindStringOrNull(16, model.token);
    statement.bindStringOrNull(17, model.hasOpenface);
    // The four numeric fields go through bindLong, matching the INTEGER columns collectionNum,
    // businessNum, logintime and faceComparasionLoginCount in getCreationQuery. All other
    // positions bind TEXT or NULL.
    statement.bindLong(18, model.collectionNum);
    statement.bindLong(19, model.businessNum);
    statement.bindStringOrNull(20, model.mid);
    statement.bindStringOrNull(21, model.yqbToken);
    statement.bindStringOrNull(22, model.sign);
    statement.bindLong(23, model.logintime);
    statement.bindLong(24, model.faceComparasionLoginCount);
    statement.bindStringOrNull(25, model.hasPassword);
    statement.bindStringOrNull(26, model.thirdUser);
    statement.bindStringOrNull(27, model.nickName);
    statement.bindStringOrNull(28, model.isBindThird);
    statement.bindStringOrNull(29, model.wxName);
    statement.bindStringOrNull(30, model.qqName);
    statement.bindStringOrNull(31, model.alipayName);
    statement.bindStringOrNull(32, model.bindThirdsSave);
    statement.bindStringOrNull(33, model.certIdListSave);
    statement.bindStringOrNull(34, model.nickNameStatus);
    statement.bindStringOrNull(35, model.payAccountId);
    // If mobileNo is null, the WHERE becomes `mobileNo`=NULL, which SQL never treats as true, so
    // the update changes no row.
    statement.bindStringOrNull(36, model.mobileNo);
  }

  /**
   * Binds the 35 columns at start+1 to start+35 in the INSERT column order. With start 0 this
   * fills positions 1 to 35, the placeholders of getCompiledStatementQuery. With start 35 it fills 36 to 70.
   */
  public final void bindToStatementAt(DatabaseStatement statement, ThirdLoginUser model,
      int start) {
    // Each offset must equal the column's place in the INSERT column list. For example, with start
    // 0, collectionNum lands at 18, the eighteenth ? in getCompiledStatementQuery.
    statement.bindStringOrNull(start + 1, model.userId);
    statement.bindStringOrNull(start + 2, model.userName);
    statement.bindStringOrNull(start + 3, model.sex);
    statement.bindStringOrNull(start + 4, model.mobileNo);
    statement.bindStringOrNull(start + 5, model.idCard);
    statement.bindStringOrNull(start + 6, model.address);
    statement.bindStringOrNull(start + 7, model.headImg);
    statement.bindStringOrNull(start + 8, model.idPassed);
    statement.bindStringOrNull(start + 9, model.email);
    statement.bindStringOrNull(start + 10, model.marry);
    statement.bindStringOrNull(start + 11, model.volk);
    statement.bindStringOrNull(start + 12, model.birthday);
    statement.bindStringOrNull(start + 13, model.birthPlace);
    statement.bindStringOrNull(start + 14, model.degree);
    statement.bindStringOrNull(start + 15, model.census);
    statement.bindStringOrNull(start + 16, model.token);
    statement.bindStringOrNull(start + 17, model.hasOpenface);
    // The offsets 18, 19, 23 and 24 are the INTEGER columns, and they must stay bindLong if the
    // order changes.
    statement.bindLong(start + 18, model.collectionNum);
    statement.bindLong(start + 19, model.businessNum);
    statement.bindStringOrNull(start + 20, model.mid);
    statement.bindStringOrNull(start + 21, model.yqbToken);
    statement.bindStringOrNull(start + 22, model.sign);
    statement.bindLong(start + 23, model.logintime);
    statement.bindLong(start + 24, model.faceComparasionLoginCount);
    statement.bindStringOrNull(start + 25, model.hasPassword);
    statement.bindStringOrNull(start + 26, model.thirdUser);
    statement.bindStringOrNull(start + 27, model.nickName);
    statement.bindStringOrNull(start + 28, model.isBindThird);
    statement.bindStringOrNull(start + 29, model.wxName);
    statement.bindStringOrNull(start + 30, model.qqName);
    statement.bindStringOrNull(start + 31, model.alipayName);
    statement.bindStringOrNull(start + 32, model.bindThirdsSave);
    statement.bindStringOrNull(start + 33, model.certIdListSave);
    statement.bindStringOrNull(start + 34, model.nickNameStatus);
    statement.bindStringOrNull(start + 35, model.payAccountId);
  }

  /**
   * Binds only position 1, matching the single placeholder in getDeleteStatementQuery's DELETE.
   */
  public final void bindPrimaryKey(DatabaseStatement statement,
      ThirdLoginUser model) {
    // A null mobileNo binds NULL, and `mobileNo`=NULL matches nothing, so such a model deletes no
    // row.
    statement.bindStringOrNull(1, model.mobileNo);
  }

  /**
   * Each field is looked up by its column name, so these strings must match getCreationQuery rather than any
   * position. All 35 fields are overwritten, so nothing set earlier on the model survives.
   */
  public final void loadFromCursor(FlowCursor cursor,
      ThirdLoginUser model) {
    // The OrDefault getters return a default instead of a stored value when the column is NULL or
    // absent from the cursor, so a query selecting only some columns still loads without error.
    model.userId = cursor.getStringOrDefault("userId");
    model.userName = cursor.getStringOrDefault("userName");
    model.sex = cursor.getStringOrDefault("sex");
    model.mobileNo = cursor.getStringOrDefault("mobileNo");
    model.idCard = cursor.getStringOrDefault("idCard");
    model.address = cursor.getStringOrDefault("address");
    model.headImg = cursor.getStringOrDefault("headImg");
    model.idPassed = cursor.getStringOrDefault("idPassed");
    model.email = cursor.getStringOrDefault("email");
    model.marry = cursor.getStringOrDefault("marry");
    model.volk = cursor.getStringOrDefault("volk");
    model.birthday = cursor.getStringOrDefault("birthday");
    model.birthPlace = cursor.getStringOrDefault("birthPlace");
    model.degree = cursor.getStringOrDefault("degree");
    model.census = cursor.getStringOrDefault("census");
    model.token = cursor.getStringOrDefault("token");
    model.hasOpenface = cursor.getStringOrDefault("hasOpenface");
    // Read as int to match the int counters. logintime alone below is read as long.
    model.collectionNum = cursor.getIntOrDefault("collectionNum");
    model.businessNum = cursor.getIntOrDefault("businessNum");
    model.mid = cursor.getStringOrDefault("mid");
    model.yqbToken = cursor.getStringOrDefault("yqbToken");
    model.sign = cursor.getStringOrDefault("sign");
    model.logintime = cursor.getLongOrDefault("logintime");
    model.faceComparasionLoginCount = cursor.getIntOrDefault("faceComparasionLoginCount");
    model.hasPassword = cursor.getStringOrDefault("hasPassword");
    model.thirdUser = cursor.getStringOrDefault("thirdUser");
    model.nickName = cursor.getStringOrDefault("nickName");
    model.isBindThird = cursor.getStringOrDefault("isBindThird");
    model.wxName = cursor.getStringOrDefault("wxName");
    model.qqName = cursor.getStringOrDefault("qqName");
    model.alipayName = cursor.getStringOrDefault("alipayName");
    model.bindThirdsSave = cursor.getStringOrDefault("bindThirdsSave");
    model.certIdListSave = cursor.getStringOrDefault("certIdListSave");
    model.nickNameStatus = cursor.getStringOrDefault("nickNameStatus");
    model.payAccountId = cursor.getStringOrDefault("payAccountId");
  }

  public final boolean exists(ThirdLoginUser model, DatabaseWrapper wrapper) {
    // Counts rows whose mobileNo equals the model's and reports whether that count has data, so
    // the answer depends only on the key and not on whether the other fields match.
    return SQLite.selectCountOf().from(ThirdLoginUser.class).where(getPrimaryClause(model)).hasData(wrapper);
  }

  /**
   * Row identity is mobileNo alone. This clause, position 36 above, bindPrimaryKey, the WHERE of
   * getUpdateStatementQuery and getDeleteStatementQuery, and the PRIMARY KEY in getCreationQuery
   * all name this one column and must change together.
   */
  public final OperatorGroup getPrimaryClause(ThirdLoginUser model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Uses mobileNoColumn so the name in the clause stays tied to the property declared above
    // rather than a separate literal.
    clause.and(mobileNoColumn.eq(model.mobileNo));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // A plain INSERT with 35 placeholders, filled by bindToStatementAt with start 0. Inserting a
    // second row with a mobileNo already stored breaks the PRIMARY KEY constraint, because the
    // statement has no OR REPLACE.
    return "INSERT INTO `ThirdLoginUser`(`userId`,`userName`,`sex`,`mobileNo`,`idCard`,`address`,`headImg`,`idPassed`,`email`,`marry`,`volk`,`birthday`,`birthPlace`,`degree`,`census`,`token`,`hasOpenface`,`collectionNum`,`businessNum`,`mid`,`yqbToken`,`sign`,`logintime`,`faceComparasionLoginCount`,`hasPassword`,`thirdUser`,`nickName`,`isBindThird`,`wxName`,`qqName`,`alipayName`,`bindThirdsSave`,`certIdListSave`,`nickNameStatus`,`payAccountId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Has 36 placeholders: 35 SET values in column order and then the key in WHERE. This is the
    // count bindToUpdateStatement fills.
    return "UPDATE `ThirdLoginUser` SET `userId`=?,`userName`=?,`sex`=?,`mobileNo`=?,`idCard`=?,`address`=?,`headImg`=?,`idPassed`=?,`email`=?,`marry`=?,`volk`=?,`birthday`=?,`birthPlace`=?,`degree`=?,`census`=?,`token`=?,`hasOpenface`=?,`collectionNum`=?,`businessNum`=?,`mid`=?,`yqbToken`=?,`sign`=?,`logintime`=?,`faceComparasionLoginCount`=?,`hasPassword`=?,`thirdUser`=?,`nickName`=?,`isBindThird`=?,`wxName`=?,`qqName`=?,`alipayName`=?,`bindThirdsSave`=?,`certIdListSave`=?,`nickNameStatus`=?,`payAccountId`=? WHERE `mobileNo`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table untouched, so a column added here is not added to a
    // table already created on a device. mobileNo is declared TEXT like the others, and the only
    // constraint is the PRIMARY KEY on it.
    return "CREATE TABLE IF NOT EXISTS `ThirdLoginUser`(`userId` TEXT, `userName` TEXT, `sex` TEXT, `mobileNo` TEXT, `idCard` TEXT, `address` TEXT, `headImg` TEXT, `idPassed` TEXT, `email` TEXT, `marry` TEXT, `volk` TEXT, `birthday` TEXT, `birthPlace` TEXT, `degree` TEXT, `census` TEXT, `token` TEXT, `hasOpenface` TEXT, `collectionNum` INTEGER, `businessNum` INTEGER, `mid` TEXT, `yqbToken` TEXT, `sign` TEXT, `logintime` INTEGER, `faceComparasionLoginCount` INTEGER, `hasPassword` TEXT, `thirdUser` TEXT, `nickName` TEXT, `isBindThird` TEXT, `wxName` TEXT, `qqName` TEXT, `alipayName` TEXT, `bindThirdsSave` TEXT, `certIdListSave` TEXT, `nickNameStatus` TEXT, `payAccountId` TEXT, PRIMARY KEY(`mobileNo`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // The one placeholder is filled by bindPrimaryKey at position 1.
    return "DELETE FROM `ThirdLoginUser` WHERE `mobileNo`=?";
  }

  @Override
  public final String getTableName() {
    // Returned with backticks, the same quoting the SQL strings use for the table name.
    return "`ThirdLoginUser`";
  }

  public ThirdLoginUserAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
    // The DatabaseDefinition is handed straight to ModelAdapter; this class keeps no reference of
    // its own.
    super(databaseDefinition);
  }
}
