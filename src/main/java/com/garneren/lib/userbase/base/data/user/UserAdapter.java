package com.garneren.lib.userbase.base.data.user;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.sql.language.a.a_2;
import com.raizlabs.android.dbflow.sql.language.a.b;
import com.raizlabs.android.dbflow.sql.language.m;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.structure.a.g;
import com.raizlabs.android.dbflow.structure.a.i;
import com.raizlabs.android.dbflow.structure.a.j;
import com.raizlabs.android.dbflow.structure.e;

/**
 * Table adapter for {@link User}; rows of the `User` table are keyed by the mobile number.
 */
public final class UserAdapter extends e {

  public static final b<String> userIdProperty =
    new b<>(User.class, "userId");

  public static final b<String> userNameProperty =
    new b<>(User.class, "userName");

  public static final b<String> sexProperty =
    new b<>(User.class, "sex");

  /**
   * This is the primary-key column, and the WHERE clauses of update, delete and exists rely on it.
   */
  public static final b<String> mobileNoProperty =
    new b<>(User.class, "mobileNo");

  public static final b<String> idCardProperty =
    new b<>(User.class, "idCard");

  public static final b<String> addressProperty =
    new b<>(User.class, "address");

  public static final b<String> headImgProperty =
    new b<>(User.class, "headImg");

  public static final b<String> idPassedProperty =
    new b<>(User.class, "idPassed");

  public static final b<String> emailProperty =
    new b<>(User.class, "email");

  public static final b<String> marryProperty =
    new b<>(User.class, "marry");

  public static final b<String> volkProperty =
    new b<>(User.class, "volk");

  public static final b<String> birthdayProperty =
    new b<>(User.class, "birthday");

  public static final b<String> birthPlaceProperty =
    new b<>(User.class, "birthPlace");

  public static final b<String> degreeProperty =
    new b<>(User.class, "degree");

  public static final b<String> censusProperty =
    new b<>(User.class, "census");

  public static final b<String> tokenProperty =
    new b<>(User.class, "token");

  public static final b<String> hasOpenfaceProperty =
    new b<>(User.class, "hasOpenface");

  public static final b<Integer> collectionNumProperty =
    new b<>(User.class, "collectionNum");

  public static final b<Integer> businessNumProperty =
    new b<>(User.class, "businessNum");

  public static final b<String> midProperty =
    new b<>(User.class, "mid");

  public static final b<String> yqbTokenProperty =
    new b<>(User.class, "yqbToken");

  public static final b<String> signProperty =
    new b<>(User.class, "sign");

  /**
   * This is the only Long-typed column. It is declared INTEGER in the table, like the three
   * Integer counters.
   */
  public static final b<Long> logintimeProperty =
    new b<>(User.class, "logintime");

  public static final b<Integer> faceComparasionLoginCountProperty =
    new b<>(User.class, "faceComparasionLoginCount");

  public static final b<String> hasPasswordProperty =
    new b<>(User.class, "hasPassword");

  public static final b<String> thirdUserProperty =
    new b<>(User.class, "thirdUser");

  public static final b<String> nickNameProperty =
    new b<>(User.class, "nickName");

  public static final b<String> isBindThirdProperty =
    new b<>(User.class, "isBindThird");

  public static final b<String> wxNameProperty =
    new b<>(User.class, "wxName");

  public static final b<String> qqNameProperty =
    new b<>(User.class, "qqName");

  public static final b<String> alipayNameProperty =
    new b<>(User.class, "alipayName");

  public static final b<String> bindThirdsSaveProperty =
    new b<>(User.class, "bindThirdsSave");

  public static final b<String> certIdListSaveProperty =
    new b<>(User.class, "certIdListSave");

  public static final b<String> nickNameStatusProperty =
    new b<>(User.class, "nickNameStatus");

  public static final b<String> payAccountIdProperty =
    new b<>(User.class, "payAccountId");

  /**
   * This list keeps the table's column order: 35 entries, with mobileNo fourth. A new column needs
   * an entry here as well as in the SQL strings and every bind and load method.
   */
  public static final a_2[] allProperties = {userIdProperty, userNameProperty, sexProperty, mobileNoProperty, idCardProperty, addressProperty, headImgProperty, idPassedProperty, emailProperty, marryProperty, volkProperty, birthdayProperty, birthPlaceProperty, degreeProperty, censusProperty, tokenProperty, hasOpenfaceProperty, collectionNumProperty, businessNumProperty, midProperty, yqbTokenProperty, signProperty, logintimeProperty, faceComparasionLoginCountProperty, hasPasswordProperty, thirdUserProperty, nickNameProperty, isBindThirdProperty, wxNameProperty, qqNameProperty, alipayNameProperty, bindThirdsSaveProperty, certIdListSaveProperty, nickNameStatusProperty, payAccountIdProperty};

  // Untyped entry points of the base adapter, forwarded to the typed User methods below.
  @Override
  public void a(ContentValues contentValues, Object model) {
    // Every forwarder casts to User, so passing any other model type throws ClassCastException
    // before anything is bound.
    bindToContentValues(contentValues, (User) model);
  }

  @Override
  public void a(g databaseStatement, Object model) {
    bindToDeleteStatement(databaseStatement, (User) model);
  }

  @Override
  public void a(g databaseStatement, Object model, int start) {
    bindToInsertStatement(databaseStatement, (User) model, start);
  }

  @Override
  public void a(j cursor, Object model) {
    loadFromCursor(cursor, (User) model);
  }

  @Override
  public boolean a(Object model, i databaseWrapper) {
    return exists((User) model, databaseWrapper);
  }

  @Override
  public m ag(Object model) {
    return getPrimaryConditionClause((User) model);
  }

  @Override
  public void b(g databaseStatement, Object model) {
    bindToStatement(databaseStatement, (User) model);
  }

  public UserAdapter(com.raizlabs.android.dbflow.config.b databaseHolder) {
    super(databaseHolder);
  }

  @Override
  public final Class<User> UM() {
    return User.class;
  }

  @Override
  public final String getTableName() {
    // The backticks are part of the returned name, matching the quoting used inside the SQL
    // strings.
    return "`User`";
  }

  @Override
  public final User newInstance() {
    return new User();
  }

  @Override
  public final String UR() {
    // IF NOT EXISTS leaves an existing table untouched, so a column added to this statement never
    // reaches a database that already has the table. The key is `mobileNo` alone, and no column is
    // declared NOT NULL.
    return "CREATE TABLE IF NOT EXISTS `User`(`userId` TEXT, `userName` TEXT, `sex` TEXT, `mobileNo` TEXT, `idCard` TEXT, `address` TEXT, `headImg` TEXT, `idPassed` TEXT, `email` TEXT, `marry` TEXT, `volk` TEXT, `birthday` TEXT, `birthPlace` TEXT, `degree` TEXT, `census` TEXT, `token` TEXT, `hasOpenface` TEXT, `collectionNum` INTEGER, `businessNum` INTEGER, `mid` TEXT, `yqbToken` TEXT, `sign` TEXT, `logintime` INTEGER, `faceComparasionLoginCount` INTEGER, `hasPassword` TEXT, `thirdUser` TEXT, `nickName` TEXT, `isBindThird` TEXT, `wxName` TEXT, `qqName` TEXT, `alipayName` TEXT, `bindThirdsSave` TEXT, `certIdListSave` TEXT, `nickNameStatus` TEXT, `payAccountId` TEXT, PRIMARY KEY(`mobileNo`))";
  }

  /**
   * Positions run from start + 1 to start + 35, in the column order of the INSERT statement. With
   * start = 0 the placeholders are 1..35; a caller that has already bound 2 values passes start =
   * 2 and fills 3..37. Reordering a line here without reordering the SQL puts values in the wrong
   * columns.
   */
  public final void bindToInsertStatement(g databaseStatement,
                                               User model, int start) {
    databaseStatement.z(start + 1, model.userId);
    databaseStatement.z(start + 2, model.userName);
    databaseStatement.z(start + 3, model.sex);
    databaseStatement.z(start + 4, model.mobileNo);
    databaseStatement.z(start + 5, model.idCard);
    databaseStatement.z(start + 6, model.address);
    databaseStatement.z(start + 7, model.headImg);
    databaseStatement.z(start + 8, model.idPassed);
    databaseStatement.z(start + 9, model.email);
    databaseStatement.z(start + 10, model.marry);
    databaseStatement.z(start + 11, model.volk);
    databaseStatement.z(start + 12, model.birthday);
    databaseStatement.z(start + 13, model.birthPlace);
    databaseStatement.z(start + 14, model.degree);
    databaseStatement.z(start + 15, model.census);
    databaseStatement.z(start + 16, model.token);
    databaseStatement.z(start + 17, model.hasOpenface);
    // These four columns are declared INTEGER. Here and in bindToStatement they go through
    // bindLong, while every other column goes through the TEXT path.
    databaseStatement.bindLong(start + 18, model.collectionNum);
    databaseStatement.bindLong(start + 19, model.businessNum);
    databaseStatement.z(start + 20, model.mid);
    databaseStatement.z(start + 21, model.yqbToken);
    databaseStatement.z(start + 22, model.sign);
    databaseStatement.bindLong(start + 23, model.logintime);
    databaseStatement.bindLong(start + 24, model.faceComparasionLoginCount);
    databaseStatement.z(start + 25, model.hasPassword);
    databaseStatement.z(start + 26, model.thirdUser);
    databaseStatement.z(start + 27, model.nickName);
    databaseStatement.z(start + 28, model.isBindThird);
    databaseStatement.z(start + 29, model.wxName);
    databaseStatement.z(start + 30, model.qqName);
    databaseStatement.z(start + 31, model.alipayName);
    databaseStatement.z(start + 32, model.bindThirdsSave);
    databaseStatement.z(start + 33, model.certIdListSave);
    databaseStatement.z(start + 34, model.nickNameStatus);
    databaseStatement.z(start + 35, model.payAccountId);
  }

  public final void bindToContentValues(ContentValues contentValues,
                                        User model) {
    // Keys carry the same backtick quoting as the SQL statements, one entry per column, 35 in all.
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
  public final void bindToStatement(g databaseStatement, User model) {
    databaseStatement.z(1, model.userId);
    databaseStatement.z(2, model.userName);
    databaseStatement.z(3, model.sex);
    databaseStatement.z(4, model.mobileNo);
    databaseStatement.z(5, model.idCard);
    databaseStatement.z(6, model.address);
    databaseStatement.z(7, model.headImg);
    databaseStatement.z(8, model.idPassed);
    databaseStatement.z(9, model.email);
    databaseStatement.z(10, model.marry);
    databaseStatement.z(11, model.volk);
    databaseStatement.z(12, model.birthday);
    databaseStatement.z(13, model.birthPlace);
    databaseStatement.z(14, model.degree);
    databaseStatement.z(15, model.census);
    databaseStatement.z(16, model.token);
    databaseStatement.z(17, model.hasOpenface);
    databaseStatement.bindLong(18, model.collectionNum);
    databaseStatement.bindLong(19, model.businessNum);
    databaseStatement.z(20, model.mid);
    databaseStatement.z(21, model.yqbToken);
    databaseStatement.z(22, model.sign);
    databaseStatement.bindLong(23, model.logintime);
    databaseStatement.bindLong(24, model.faceComparasionLoginCount);
    databaseStatement.z(25, model.hasPassword);
    databaseStatement.z(26, model.thirdUser);
    databaseStatement.z(27, model.nickName);
    databaseStatement.z(28, model.isBindThird);
    databaseStatement.z(29, model.wxName);
    databaseStatement.z(30, model.qqName);
    databaseStatement.z(31, model.alipayName);
    databaseStatement.z(32, model.bindThirdsSave);
    databaseStatement.z(33, model.certIdListSave);
    databaseStatement.z(34, model.nickNameStatus);
    databaseStatement.z(35, model.payAccountId);
    // Position 36 fills the WHERE placeholder. Position 4 above also writes mobileNo, so an update
    // never moves a row to another key. A null mobileNo here matches no row, because `= NULL` is
    // never true in SQL.
    databaseStatement.z(36, model.mobileNo);
  }

  /**
   * Only the key is bound, matching the single placeholder of the DELETE statement.
   */
  public final void bindToDeleteStatement(g databaseStatement,
                                               User model) {
    databaseStatement.z(1, model.mobileNo);
  }

  /**
   * Columns are read by name, so this method does not depend on the column order of the SQL
   * statements. Each name must still match a column in the CREATE TABLE statement.
   */
  public final void loadFromCursor(j cursor, User model) {
    model.userId = cursor.nM("userId");
    model.userName = cursor.nM("userName");
    model.sex = cursor.nM("sex");
    model.mobileNo = cursor.nM("mobileNo");
    model.idCard = cursor.nM("idCard");
    model.address = cursor.nM("address");
    model.headImg = cursor.nM("headImg");
    model.idPassed = cursor.nM("idPassed");
    model.email = cursor.nM("email");
    model.marry = cursor.nM("marry");
    model.volk = cursor.nM("volk");
    model.birthday = cursor.nM("birthday");
    model.birthPlace = cursor.nM("birthPlace");
    model.degree = cursor.nM("degree");
    model.census = cursor.nM("census");
    model.token = cursor.nM("token");
    model.hasOpenface = cursor.nM("hasOpenface");
    model.collectionNum = cursor.nN("collectionNum");
    model.businessNum = cursor.nN("businessNum");
    model.mid = cursor.nM("mid");
    model.yqbToken = cursor.nM("yqbToken");
    model.sign = cursor.nM("sign");
    model.logintime = cursor.nO("logintime");
    model.faceComparasionLoginCount = cursor.nN("faceComparasionLoginCount");
    model.hasPassword = cursor.nM("hasPassword");
    model.thirdUser = cursor.nM("thirdUser");
    model.nickName = cursor.nM("nickName");
    model.isBindThird = cursor.nM("isBindThird");
    model.wxName = cursor.nM("wxName");
    model.qqName = cursor.nM("qqName");
    model.alipayName = cursor.nM("alipayName");
    model.bindThirdsSave = cursor.nM("bindThirdsSave");
    model.certIdListSave = cursor.nM("certIdListSave");
    model.nickNameStatus = cursor.nM("nickNameStatus");
    model.payAccountId = cursor.nM("payAccountId");
  }

  /**
   * This is a lookup by mobileNo alone. A model whose other fields differ from the stored row
   * still counts as existing.
   */
  public final boolean exists(User model,
                              i databaseWrapper) {
    return p.c().aF(User.class).a(getPrimaryConditionClause(model)).f(databaseWrapper);
  }

  /**
   * The condition uses mobileNo only, the same key as the UPDATE and DELETE statements. Any other
   * field on the model has no effect on which row is matched.
   */
  public final m getPrimaryConditionClause(User model) {
    m clause = m.aCs();
    clause.b(mobileNoProperty.aX(model.mobileNo));
    return clause;
  }

  @Override
  public final String UO() {
    // The column list and the 35 placeholders must stay in the same order as bindToInsertStatement
    // and allProperties.
    return "INSERT INTO `User`(`userId`,`userName`,`sex`,`mobileNo`,`idCard`,`address`,`headImg`,`idPassed`,`email`,`marry`,`volk`,`birthday`,`birthPlace`,`degree`,`census`,`token`,`hasOpenface`,`collectionNum`,`businessNum`,`mid`,`yqbToken`,`sign`,`logintime`,`faceComparasionLoginCount`,`hasPassword`,`thirdUser`,`nickName`,`isBindThird`,`wxName`,`qqName`,`alipayName`,`bindThirdsSave`,`certIdListSave`,`nickNameStatus`,`payAccountId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String UP() {
    // The 35 SET placeholders follow the CREATE TABLE column order, and the 36th is the WHERE key.
    // The row is found by the model's current mobileNo, so if mobileNo is changed on the model,
    // the update looks for the new number and misses the old row.
    return "UPDATE `User` SET `userId`=?,`userName`=?,`sex`=?,`mobileNo`=?,`idCard`=?,`address`=?,`headImg`=?,`idPassed`=?,`email`=?,`marry`=?,`volk`=?,`birthday`=?,`birthPlace`=?,`degree`=?,`census`=?,`token`=?,`hasOpenface`=?,`collectionNum`=?,`businessNum`=?,`mid`=?,`yqbToken`=?,`sign`=?,`logintime`=?,`faceComparasionLoginCount`=?,`hasPassword`=?,`thirdUser`=?,`nickName`=?,`isBindThird`=?,`wxName`=?,`qqName`=?,`alipayName`=?,`bindThirdsSave`=?,`certIdListSave`=?,`nickNameStatus`=?,`payAccountId`=? WHERE `mobileNo`=?";
  }

  @Override
  public final String UQ() {
    // The one placeholder is filled by bindToDeleteStatement. A null mobileNo deletes nothing.
    return "DELETE FROM `User` WHERE `mobileNo`=?";
  }
}
