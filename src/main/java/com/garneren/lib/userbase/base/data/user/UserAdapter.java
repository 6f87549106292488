/*
 * Maps User objects to and from rows of a SQLite table through the DBFlow model-adapter contract.
 * The base adapter calls the untyped overrides. Each one casts to User and hands off to a typed
 * method that binds fields to numbered statement slots or ContentValues keys, or reads them back
 * from a cursor by column name. The SQL strings, the binding methods and the property list all
 * name the same 35 columns in the same order, so adding, removing or moving a column means editing
 * every one of them together. The mobile number is the only value used to find, test for, update
 * or delete a row.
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
 * Table adapter for {@link User}; rows of the `User` table are keyed by the mobile number.
 */
public final class UserAdapter extends ModelAdapter {

  /**
   * Column handles for building queries; each string names its column exactly as the field and the
   * creation query do, so renaming a column means changing the string here too.
   */
  public static final Property<String> userIdProperty =
    new Property<>(User.class, "userId");

  public static final Property<String> userNameProperty =
    new Property<>(User.class, "userName");

  public static final Property<String> sexProperty =
    new Property<>(User.class, "sex");

  /**
   * getPrimaryConditionClause builds its key condition from this handle, so every key lookup in
   * this adapter goes through it.
   */
  public static final Property<String> mobileNoProperty =
    new Property<>(User.class, "mobileNo");

  public static final Property<String> idCardProperty =
    new Property<>(User.class, "idCard");

  public static final Property<String> addressProperty =
    new Property<>(User.class, "address");

  public static final Property<String> headImgProperty =
    new Property<>(User.class, "headImg");

  public static final Property<String> idPassedProperty =
    new Property<>(User.class, "idPassed");

  public static final Property<String> emailProperty =
    new Property<>(User.class, "email");

  public static final Property<String> marryProperty =
    new Property<>(User.class, "marry");

  public static final Property<String> volkProperty =
    new Property<>(User.class, "volk");

  public static final Property<String> birthdayProperty =
    new Property<>(User.class, "birthday");

  public static final Property<String> birthPlaceProperty =
    new Property<>(User.class, "birthPlace");

  public static final Property<String> degreeProperty =
    new Property<>(User.class, "degree");

  public static final Property<String> censusProperty =
    new Property<>(User.class, "census");

  public static final Property<String> tokenProperty =
    new Property<>(User.class, "token");

  public static final Property<String> hasOpenfaceProperty =
    new Property<>(User.class, "hasOpenface");

  /**
   * Declared as Integer to match an INTEGER column; the loading code reads collectionNum,
   * businessNum and faceComparasionLoginCount as int-sized values.
   */
  public static final Property<Integer> collectionNumProperty =
    new Property<>(User.class, "collectionNum");

  public static final Property<Integer> businessNumProperty =
    new Property<>(User.class, "businessNum");

  public static final Property<String> midProperty =
    new Property<>(User.class, "mid");

  public static final Property<String> yqbTokenProperty =
    new Property<>(User.class, "yqbToken");

  public static final Property<String> signProperty =
    new Property<>(User.class, "sign");

  /**
   * The only column read back with getLongOrDefault, so values beyond int range survive a round
   * trip through the table.
   */
  public static final Property<Long> logintimeProperty =
    new Property<>(User.class, "logintime");

  public static final Property<Integer> faceComparasionLoginCountProperty =
    new Property<>(User.class, "faceComparasionLoginCount");

  public static final Property<String> hasPasswordProperty =
    new Property<>(User.class, "hasPassword");

  public static final Property<String> thirdUserProperty =
    new Property<>(User.class, "thirdUser");

  public static final Property<String> nickNameProperty =
    new Property<>(User.class, "nickName");

  public static final Property<String> isBindThirdProperty =
    new Property<>(User.class, "isBindThird");

  public static final Property<String> wxNameProperty =
    new Property<>(User.class, "wxName");

  public static final Property<String> qqNameProperty =
    new Property<>(User.class, "qqName");

  public static final Property<String> alipayNameProperty =
    new Property<>(User.class, "alipayName");

  public static final Property<String> bindThirdsSaveProperty =
    new Property<>(User.class, "bindThirdsSave");

  public static final Property<String> certIdListSaveProperty =
    new Property<>(User.class, "certIdListSave");

  public static final Property<String> nickNameStatusProperty =
    new Property<>(User.class, "nickNameStatus");

  public static final Property<String> payAccountIdProperty =
    new Property<>(User.class, "payAccountId");

  /**
   * Holds the 35 column handles in the same order as the creation and insert queries; keep this
   * order in step with them when columns change.
   */
  public static final IProperty[] allProperties = {userIdProperty, userNameProperty, sexProperty, mobileNoProperty, idCardProperty, addressProperty, headImgProperty, idPassedProperty, emailProperty, marryProperty, volkProperty, birthdayProperty, birthPlaceProperty, degreeProperty, censusProperty, tokenProperty, hasOpenfaceProperty, collectionNumProperty, businessNumProperty, midProperty, yqbTokenProperty, signProperty, logintimeProperty, faceComparasionLoginCountProperty, hasPasswordProperty, thirdUserProperty, nickNameProperty, isBindThirdProperty, wxNameProperty, qqNameProperty, alipayNameProperty, bindThirdsSaveProperty, certIdListSaveProperty, nickNameStatusProperty, payAccountIdProperty};

  // Untyped entry points of the base adapter, forwarded to the typed User methods below.
  @Override
  public void bindToInsertValues(ContentValues contentValues, Object model) {
    // An insert through ContentValues goes to bindToContentValues, which keys values by column
    // name rather than by slot number.
    bindToContentValues(contentValues, (User) model);
  }

  @Override
  public void bindToDeleteStatement(DatabaseStatement databaseStatement, Object model) {
    bindToDeleteStatement(databaseStatement, (User) model);
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement databaseStatement, Object model, int start) {
    // The start offset is passed on unchanged; the typed binder adds 1 to 35 to it for its slots.
    bindToInsertStatement(databaseStatement, (User) model, start);
  }

  @Override
  public void loadFromCursor(FlowCursor cursor, Object model) {
    // Fills the given instance in place rather than returning a new one.
    loadFromCursor(cursor, (User) model);
  }

  @Override
  public boolean exists(Object model, DatabaseWrapper databaseWrapper) {
    return exists((User) model, databaseWrapper);
  }

  @Override
  public OperatorGroup getPrimaryConditionClause(Object model) {
    return getPrimaryConditionClause((User) model);
  }

  @Override
  public void bindToUpdateStatement(DatabaseStatement databaseStatement, Object model) {
    // The typed update binder is named bindToStatement; its 36 slots match the placeholders of
    // getUpdateStatementQuery.
    bindToStatement(databaseStatement, (User) model);
  }

  public UserAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseHolder) {
    // The database definition is handed to the base adapter; this class keeps no instance state of
    // its own, only the static property handles.
    super(databaseHolder);
  }

  @Override
  public final Class<User> getModelClass() {
    return User.class;
  }

  @Override
  public final String getTableName() {
    // The backticks let the name drop straight into SQL, and the same quoted name appears in every
    // query string below.
    return "`User`";
  }

  @Override
  public final User newInstance() {
    // Returns an empty User with nothing read from the database; loadFromCursor is what fills it.
    return new User();
  }

  @Override
  public final String getCreationQuery() {
    // Every column is nullable with no default; the four numeric fields are INTEGER and all others
    // TEXT. IF NOT EXISTS leaves an existing table as it is, so editing this string alone does not
    // change a table already on a device.
    return "CREATE TABLE IF NOT EXISTS `User`(`userId` TEXT, `userName` TEXT, `sex` TEXT, `mobileNo` TEXT, `idCard` TEXT, `address` TEXT, `headImg` TEXT, `idPassed` TEXT, `email` TEXT, `marry` TEXT, `volk` TEXT, `birthday` TEXT, `birthPlace` TEXT, `degree` TEXT, `census` TEXT, `token` TEXT, `hasOpenface` TEXT, `collectionNum` INTEGER, `businessNum` INTEGER, `mid` TEXT, `yqbToken` TEXT, `sign` TEXT, `logintime` INTEGER, `faceComparasionLoginCount` INTEGER, `hasPassword` TEXT, `thirdUser` TEXT, `nickName` TEXT, `isBindThird` TEXT, `wxName` TEXT, `qqName` TEXT, `alipayName` TEXT, `bindThirdsSave` TEXT, `certIdListSave` TEXT, `nickNameStatus` TEXT, `payAccountId` TEXT, PRIMARY KEY(`mobileNo`))";
  }

  public final void bindToInsertStatement(DatabaseStatement databaseStatement,
                                               User model, int start) {
    // Each slot is start plus the column's 1-based position in getCompiledStatementQuery. With
    // start 0, userId binds to 1, mobileNo to 4 and payAccountId to 35, filling all 35
    // placeholders. bindStringOrNull turns a null field into SQL NULL instead of failing.
    databaseStatement.bindStringOrNull(start + 1, model.userId);
    databaseStatement.bindStringOrNull(start + 2, model.userName);
    databaseStatement.bindStringOrNull(start + 3, model.sex);
    databaseStatement.bindStringOrNull(start + 4, model.mobileNo);
    databaseStatement.bindStringOrNull(start + 5, model.idCard);
    databaseStatement.bindStringOrNull(start + 6, model.address);
    databaseStatement.bindStringOrNull(start + 7, model.headImg);
    databaseStatement.bindStringOrNull(start + 8, model.idPassed);
    databaseStatement.bindStringOrNull(start + 9, model.email);
    databaseStatement.bindStringOrNull(start + 10, model.marry);
    databaseStatement.bindStringOrNull(start + 11, model.volk);
    databaseStatement.bindStringOrNull(start + 12, model.birthday);
    databaseStatement.bindStringOrNull(start + 13, model.birthPlace);
    databaseStatement.bindStringOrNull(start + 14, model.degree);
    databaseStatement.bindStringOrNull(start + 15, model.census);
    databaseStatement.bindStringOrNull(start + 16, model.token);
    databaseStatement.bindStringOrNull(start + 17, model.hasOpenface);
    // Numeric columns use bindLong; the int-sized fields widen to long without loss.
    databaseStatement.bindLong(start + 18, model.collectionNum);
    databaseStatement.bindLong(start + 19, model.businessNum);
    databaseStatement.bindStringOrNull(start + 20, model.mid);
    databaseStatement.bindStringOrNull(start + 21, model.yqbToken);
    databaseStatement.bindStringOrNull(start + 22, model.sign);
    databaseStatement.bindLong(start + 23, model.logintime);
    databaseStatement.bindLong(start + 24, model.faceComparasionLoginCount);
    databaseStatement.bindStringOrNull(start + 25, model.hasPassword);
    databaseStatement.bindStringOrNull(start + 26, model.thirdUser);
    databaseStatement.bindStringOrNull(start + 27, model.nickName);
    databaseStatement.bindStringOrNull(start + 28, model.isBindThird);
    databaseStatement.bindStringOrNull(start + 29, model.wxName);
    databaseStatement.bindStringOrNull(start + 30, model.qqName);
    databaseStatement.bindStringOrNull(start + 31, model.alipayName);
    databaseStatement.bindStringOrNull(start + 32, model.bindThirdsSave);
    databaseStatement.bindStringOrNull(start + 33, model.certIdListSave);
    databaseStatement.bindStringOrNull(start + 34, model.nickNameStatus);
    databaseStatement.bindStringOrNull(start + 35, model.payAccountId);
  }

  public final void bindToContentValues(ContentValues contentValues,
                                        User model) {
    // Keys carry the same backticks as the SQL column names. Every column is put, so a null field
    // writes NULL rather than leaving that column out of the row.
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

  // Binds all columns for the UPDATE statement, then the mobile number for its WHERE clause.
  public final void bindToStatement(DatabaseStatement databaseStatement, User model) {
    // Slots here are fixed at 1 to 35 with no start offset, in the same order as the SET list of
    // getUpdateStatementQuery.
    databaseStatement.bindStringOrNull(1, model.userId);
    databaseStatement.bindStringOrNull(2, model.userName);
    databaseStatement.bindStringOrNull(3, model.sex);
    databaseStatement.bindStringOrNull(4, model.mobileNo);
    databaseStatement.bindStringOrNull(5, model.idCard);
    databaseStatement.bindStringOrNull(6, model.address);
    databaseStatement.bindStringOrNull(7, model.headImg);
    databaseStatement.bindStringOrNull(8, model.idPassed);
    databaseStatement.bindStringOrNull(9, model.email);
    databaseStatement.bindStringOrNull(10, model.marry);
    databaseStatement.bindStringOrNull(11, model.volk);
    databaseStatement.bindStringOrNull(12, model.birthday);
    databaseStatement.bindStringOrNull(13, model.birthPlace);
    databaseStatement.bindStringOrNull(14, model.degree);
    databaseStatement.bindStringOrNull(15, model.census);
    databaseStatement.bindStringOrNull(16, model.token);
    databaseStatement.bindStringOrNull(17, model.hasOpenface);
    databaseStatement.bindLong(18, model.collectionNum);
    databaseStatement.bindLong(19, model.businessNum);
    databaseStatement.bindStringOrNull(20, model.mid);
    databaseStatement.bindStringOrNull(21, model.yqbToken);
    databaseStatement.bindStringOrNull(22, model.sign);
    databaseStatement.bindLong(23, model.logintime);
    databaseStatement.bindLong(24, model.faceComparasionLoginCount);
    databaseStatement.bindStringOrNull(25, model.hasPassword);
    databaseStatement.bindStringOrNull(26, model.thirdUser);
    databaseStatement.bindStringOrNull(27, model.nickName);
    databaseStatement.bindStringOrNull(28, model.isBindThird);
    databaseStatement.bindStringOrNull(29, model.wxName);
    databaseStatement.bindStringOrNull(30, model.qqName);
    databaseStatement.bindStringOrNull(31, model.alipayName);
    databaseStatement.bindStringOrNull(32, model.bindThirdsSave);
    databaseStatement.bindStringOrNull(33, model.certIdListSave);
    databaseStatement.bindStringOrNull(34, model.nickNameStatus);
    databaseStatement.bindStringOrNull(35, model.payAccountId);
    // mobileNo is bound twice, at 4 and 36, from the same field, so the update rewrites the key
    // with its own value. If the field has changed since the row was loaded, the WHERE clause
    // matches the row holding the new number, not the old one.
    databaseStatement.bindStringOrNull(36, model.mobileNo);
  }

  public final void bindToDeleteStatement(DatabaseStatement databaseStatement,
                                               User model) {
    // Fills the single placeholder of getDeleteStatementQuery with the key.
    databaseStatement.bindStringOrNull(1, model.mobileNo);
  }

  public final void loadFromCursor(FlowCursor cursor, User model) {
    // Columns are found by name, not position, so the cursor's column order need not match the
    // table's. The OrDefault getters give the type's default (null for strings, zero for numbers)
    // when a column is absent or NULL.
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
    // Read as int although bound with bindLong, so a stored value outside int range would not come
    // back intact.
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

  public final boolean exists(User model,
                              DatabaseWrapper databaseWrapper) {
    // Runs a COUNT over rows matching the mobile number; hasData reports whether the query found a
    // row, so the answer depends only on the key and not on the model's other fields.
    return SQLite.selectCountOf().from(User.class).where(getPrimaryConditionClause(model)).hasData(databaseWrapper);
  }

  public final OperatorGroup getPrimaryConditionClause(User model) {
    // Builds a one-term group, mobileNo equal to the model's value. exists uses it, and the
    // untyped override above passes it on to callers of the base adapter.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(mobileNoProperty.eq(model.mobileNo));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // 35 columns and 35 placeholders; bindToInsertStatement fills the placeholders in this order.
    return "INSERT INTO `User`(`userId`,`userName`,`sex`,`mobileNo`,`idCard`,`address`,`headImg`,`idPassed`,`email`,`marry`,`volk`,`birthday`,`birthPlace`,`degree`,`census`,`token`,`hasOpenface`,`collectionNum`,`businessNum`,`mid`,`yqbToken`,`sign`,`logintime`,`faceComparasionLoginCount`,`hasPassword`,`thirdUser`,`nickName`,`isBindThird`,`wxName`,`qqName`,`alipayName`,`bindThirdsSave`,`certIdListSave`,`nickNameStatus`,`payAccountId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // 35 SET placeholders plus one WHERE placeholder give 36, the number of slots bindToStatement
    // binds.
    return "UPDATE `User` SET `userId`=?,`userName`=?,`sex`=?,`mobileNo`=?,`idCard`=?,`address`=?,`headImg`=?,`idPassed`=?,`email`=?,`marry`=?,`volk`=?,`birthday`=?,`birthPlace`=?,`degree`=?,`census`=?,`token`=?,`hasOpenface`=?,`collectionNum`=?,`businessNum`=?,`mid`=?,`yqbToken`=?,`sign`=?,`logintime`=?,`faceComparasionLoginCount`=?,`hasPassword`=?,`thirdUser`=?,`nickName`=?,`isBindThird`=?,`wxName`=?,`qqName`=?,`alipayName`=?,`bindThirdsSave`=?,`certIdListSave`=?,`nickNameStatus`=?,`payAccountId`=? WHERE `mobileNo`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // The mobile number is the primary key, so this removes at most one row. A NULL bound here
    // compares as unknown under SQL rules and deletes nothing.
    return "DELETE FROM `User` WHERE `mobileNo`=?";
  }
}
