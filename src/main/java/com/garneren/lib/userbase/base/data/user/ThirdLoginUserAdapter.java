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
 * Maps ThirdLoginUser onto the `ThirdLoginUser` table: 35 columns keyed by mobileNo. The column
 * fields, the SQL strings and the binding methods all rely on one shared column order.
 */
public final class ThirdLoginUserAdapter extends e {
  /**
   * Each name string must equal a column name in UR. The type parameter is String for TEXT columns
   * and Integer or Long for INTEGER ones.
   */
  public static final b<String> userIdColumn = new b<>(ThirdLoginUser.class, "userId");

  public static final b<String> userNameColumn = new b<>(ThirdLoginUser.class, "userName");

  public static final b<String> sexColumn = new b<>(ThirdLoginUser.class, "sex");

  public static final b<String> mobileNoColumn = new b<>(ThirdLoginUser.class, "mobileNo");

  public static final b<String> idCardColumn = new b<>(ThirdLoginUser.class, "idCard");

  public static final b<String> addressColumn = new b<>(ThirdLoginUser.class, "address");

  public static final b<String> headImgColumn = new b<>(ThirdLoginUser.class, "headImg");

  public static final b<String> idPassedColumn = new b<>(ThirdLoginUser.class, "idPassed");

  public static final b<String> emailColumn = new b<>(ThirdLoginUser.class, "email");

  public static final b<String> marryColumn = new b<>(ThirdLoginUser.class, "marry");

  public static final b<String> volkColumn = new b<>(ThirdLoginUser.class, "volk");

  public static final b<String> birthdayColumn = new b<>(ThirdLoginUser.class, "birthday");

  public static final b<String> birthPlaceColumn = new b<>(ThirdLoginUser.class, "birthPlace");

  public static final b<String> degreeColumn = new b<>(ThirdLoginUser.class, "degree");

  public static final b<String> censusColumn = new b<>(ThirdLoginUser.class, "census");

  public static final b<String> tokenColumn = new b<>(ThirdLoginUser.class, "token");

  public static final b<String> hasOpenfaceColumn = new b<>(ThirdLoginUser.class, "hasOpenface");

  public static final b<Integer> collectionNumColumn = new b<>(ThirdLoginUser.class, "collectionNum");

  public static final b<Integer> businessNumColumn = new b<>(ThirdLoginUser.class, "businessNum");

  public static final b<String> midColumn = new b<>(ThirdLoginUser.class, "mid");

  public static final b<String> yqbTokenColumn = new b<>(ThirdLoginUser.class, "yqbToken");

  public static final b<String> signColumn = new b<>(ThirdLoginUser.class, "sign");

  public static final b<Long> logintimeColumn = new b<>(ThirdLoginUser.class, "logintime");

  public static final b<Integer> faceComparasionLoginCountColumn = new b<>(ThirdLoginUser.class, "faceComparasionLoginCount");

  public static final b<String> hasPasswordColumn = new b<>(ThirdLoginUser.class, "hasPassword");

  public static final b<String> thirdUserColumn = new b<>(ThirdLoginUser.class, "thirdUser");

  public static final b<String> nickNameColumn = new b<>(ThirdLoginUser.class, "nickName");

  public static final b<String> isBindThirdColumn = new b<>(ThirdLoginUser.class, "isBindThird");

  public static final b<String> wxNameColumn = new b<>(ThirdLoginUser.class, "wxName");

  public static final b<String> qqNameColumn = new b<>(ThirdLoginUser.class, "qqName");

  public static final b<String> alipayNameColumn = new b<>(ThirdLoginUser.class, "alipayName");

  public static final b<String> bindThirdsSaveColumn = new b<>(ThirdLoginUser.class, "bindThirdsSave");

  public static final b<String> certIdListSaveColumn = new b<>(ThirdLoginUser.class, "certIdListSave");

  public static final b<String> nickNameStatusColumn = new b<>(ThirdLoginUser.class, "nickNameStatus");

  public static final b<String> payAccountIdColumn = new b<>(ThirdLoginUser.class, "payAccountId");

  /**
   * One entry per column, 35 in all, in the same order as the column lists of UO, UP and UR.
   * Adding a column means extending this array, those strings and every binding method in step.
   */
  public static final a_2[] allColumnProperties = {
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
  public void a(ContentValues contentValues, Object model) {
    bindContentValues(contentValues, (ThirdLoginUser) model);
  }

  // Binds only the primary key (used by the DELETE query)
  @Override
  public void a(g statement, Object model) {
    bindPrimaryKey(statement, (ThirdLoginUser) model);
  }

  @Override
  public void a(g statement, Object model, int start) {
    bindToStatementAt(statement, (ThirdLoginUser) model, start);
  }

  @Override
  public void a(j cursor, Object model) {
    loadFromCursor(cursor, (ThirdLoginUser) model);
  }

  @Override
  public boolean a(Object model, i wrapper) {
    return exists((ThirdLoginUser) model, wrapper);
  }

  @Override
  public m ag(Object model) {
    return getPrimaryClause((ThirdLoginUser) model);
  }

  // Binds all columns plus the primary key of the WHERE clause (used by the UPDATE query)
  @Override
  public void b(g statement, Object model) {
    bindToInsertStatement(statement, (ThirdLoginUser) model);
  }

  @Override
  public Object newInstance() {
    return newThirdLoginUser();
  }

  @Override
  public final Class<ThirdLoginUser> UM() {
    return ThirdLoginUser.class;
  }

  public final ThirdLoginUser newThirdLoginUser() {
    return new ThirdLoginUser();
  }

  /**
   * Keys carry backticks, the same quoting the SQL strings use. All 35 columns are written here,
   * including the key mobileNo.
   */
  public final void bindContentValues(ContentValues contentValues, ThirdLoginUser model) {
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
   * order, and 36 repeats mobileNo for the WHERE `mobileNo`=? of UP. This matches the 36
   * placeholders of the UPDATE string, not the 35 of the INSERT string.
   */
  public final void bindToInsertStatement(g statement, ThirdLoginUser model) {
    statement.z(1, model.userId);
    statement.z(2, model.userName);
    statement.z(3, model.sex);
    statement.z(4, model.mobileNo);
    statement.z(5, model.idCard);
    statement.z(6, model.address);
    statement.z(7, model.headImg);
    statement.z(8, model.idPassed);
    statement.z(9, model.email);
    statement.z(10, model.marry);
    statement.z(11, model.volk);
    statement.z(12, model.birthday);
    statement.z(13, model.birthPlace);
    statement.z(14, model.degree);
    statement.z(15, model.census);
    statement.z(16, model.token);
    statement.z(17, model.hasOpenface);
    // collectionNum, businessNum, logintime and faceComparasionLoginCount go through bindLong
    // because their columns are INTEGER. All other positions hold TEXT columns. The same four
    // positions reappear in bindToStatementAt.
    statement.bindLong(18, model.collectionNum);
    statement.bindLong(19, model.businessNum);
    statement.z(20, model.mid);
    statement.z(21, model.yqbToken);
    statement.z(22, model.sign);
    statement.bindLong(23, model.logintime);
    statement.bindLong(24, model.faceComparasionLoginCount);
    statement.z(25, model.hasPassword);
    statement.z(26, model.thirdUser);
    statement.z(27, model.nickName);
    statement.z(28, model.isBindThird);
    statement.z(29, model.wxName);
    statement.z(30, model.qqName);
    statement.z(31, model.alipayName);
    statement.z(32, model.bindThirdsSave);
    statement.z(33, model.certIdListSave);
    statement.z(34, model.nickNameStatus);
    statement.z(35, model.payAccountId);
    // Position 36 takes the same mobileNo as position 4, so the row matched and the key written
    // are equal. An update therefore never moves a row to a new mobileNo.
    statement.z(36, model.mobileNo);
  }

  /**
   * Binds the 35 columns at start+1 to start+35 in the INSERT column order. With start 0 this
   * fills positions 1 to 35, the placeholders of UO. With start 35 it fills 36 to 70.
   */
  public final void bindToStatementAt(g statement, ThirdLoginUser model,
      int start) {
    statement.z(start + 1, model.userId);
    statement.z(start + 2, model.userName);
    statement.z(start + 3, model.sex);
    statement.z(start + 4, model.mobileNo);
    statement.z(start + 5, model.idCard);
    statement.z(start + 6, model.address);
    statement.z(start + 7, model.headImg);
    statement.z(start + 8, model.idPassed);
    statement.z(start + 9, model.email);
    statement.z(start + 10, model.marry);
    statement.z(start + 11, model.volk);
    statement.z(start + 12, model.birthday);
    statement.z(start + 13, model.birthPlace);
    statement.z(start + 14, model.degree);
    statement.z(start + 15, model.census);
    statement.z(start + 16, model.token);
    statement.z(start + 17, model.hasOpenface);
    statement.bindLong(start + 18, model.collectionNum);
    statement.bindLong(start + 19, model.businessNum);
    statement.z(start + 20, model.mid);
    statement.z(start + 21, model.yqbToken);
    statement.z(start + 22, model.sign);
    statement.bindLong(start + 23, model.logintime);
    statement.bindLong(start + 24, model.faceComparasionLoginCount);
    statement.z(start + 25, model.hasPassword);
    statement.z(start + 26, model.thirdUser);
    statement.z(start + 27, model.nickName);
    statement.z(start + 28, model.isBindThird);
    statement.z(start + 29, model.wxName);
    statement.z(start + 30, model.qqName);
    statement.z(start + 31, model.alipayName);
    statement.z(start + 32, model.bindThirdsSave);
    statement.z(start + 33, model.certIdListSave);
    statement.z(start + 34, model.nickNameStatus);
    statement.z(start + 35, model.payAccountId);
  }

  /**
   * Binds only position 1, matching the single placeholder in UQ's DELETE.
   */
  public final void bindPrimaryKey(g statement,
      ThirdLoginUser model) {
    statement.z(1, model.mobileNo);
  }

  /**
   * Each field is looked up by its column name, so these strings must match UR rather than any
   * position. All 35 fields are overwritten, so nothing set earlier on the model survives.
   */
  public final void loadFromCursor(j cursor,
      ThirdLoginUser model) {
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
   * A row counts as existing when one has the model's mobileNo. No other field is compared, so a
   * row with the same mobileNo but different data still counts.
   */
  public final boolean exists(ThirdLoginUser model, i wrapper) {
    return p.c().aF(ThirdLoginUser.class).a(getPrimaryClause(model)).f(wrapper);
  }

  /**
   * Row identity is mobileNo alone. This clause, position 36 above, bindPrimaryKey, the WHERE of
   * UP and UQ, and the PRIMARY KEY in UR all name this one column and must change together.
   */
  public final m getPrimaryClause(ThirdLoginUser model) {
    m clause = m.aCs();
    clause.b(mobileNoColumn.aX(model.mobileNo));
    return clause;
  }

  /**
   * 35 placeholders, in the order bindToStatementAt binds them when start is 0.
   */
  @Override
  public final String UO() {
    return "INSERT INTO `ThirdLoginUser`(`userId`,`userName`,`sex`,`mobileNo`,`idCard`,`address`,`headImg`,`idPassed`,`email`,`marry`,`volk`,`birthday`,`birthPlace`,`degree`,`census`,`token`,`hasOpenface`,`collectionNum`,`businessNum`,`mid`,`yqbToken`,`sign`,`logintime`,`faceComparasionLoginCount`,`hasPassword`,`thirdUser`,`nickName`,`isBindThird`,`wxName`,`qqName`,`alipayName`,`bindThirdsSave`,`certIdListSave`,`nickNameStatus`,`payAccountId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * 36 placeholders: the 35 SET values in column order, then the mobileNo key. This is the layout
   * bindToInsertStatement fills.
   */
  @Override
  public final String UP() {
    return "UPDATE `ThirdLoginUser` SET `userId`=?,`userName`=?,`sex`=?,`mobileNo`=?,`idCard`=?,`address`=?,`headImg`=?,`idPassed`=?,`email`=?,`marry`=?,`volk`=?,`birthday`=?,`birthPlace`=?,`degree`=?,`census`=?,`token`=?,`hasOpenface`=?,`collectionNum`=?,`businessNum`=?,`mid`=?,`yqbToken`=?,`sign`=?,`logintime`=?,`faceComparasionLoginCount`=?,`hasPassword`=?,`thirdUser`=?,`nickName`=?,`isBindThird`=?,`wxName`=?,`qqName`=?,`alipayName`=?,`bindThirdsSave`=?,`certIdListSave`=?,`nickNameStatus`=?,`payAccountId`=? WHERE `mobileNo`=?";
  }

  /**
   * mobileNo is the only key and the only constraint. Every other column has none, so duplicates
   * of userId or token across rows are accepted. The four INTEGER columns match the bindLong calls
   * and the Integer and Long column types.
   */
  @Override
  public final String UR() {
    return "CREATE TABLE IF NOT EXISTS `ThirdLoginUser`(`userId` TEXT, `userName` TEXT, `sex` TEXT, `mobileNo` TEXT, `idCard` TEXT, `address` TEXT, `headImg` TEXT, `idPassed` TEXT, `email` TEXT, `marry` TEXT, `volk` TEXT, `birthday` TEXT, `birthPlace` TEXT, `degree` TEXT, `census` TEXT, `token` TEXT, `hasOpenface` TEXT, `collectionNum` INTEGER, `businessNum` INTEGER, `mid` TEXT, `yqbToken` TEXT, `sign` TEXT, `logintime` INTEGER, `faceComparasionLoginCount` INTEGER, `hasPassword` TEXT, `thirdUser` TEXT, `nickName` TEXT, `isBindThird` TEXT, `wxName` TEXT, `qqName` TEXT, `alipayName` TEXT, `bindThirdsSave` TEXT, `certIdListSave` TEXT, `nickNameStatus` TEXT, `payAccountId` TEXT, PRIMARY KEY(`mobileNo`))";
  }

  @Override
  public final String UQ() {
    return "DELETE FROM `ThirdLoginUser` WHERE `mobileNo`=?";
  }

  @Override
  public final String getTableName() {
    return "`ThirdLoginUser`";
  }

  /**
   * The database definition goes straight to the superclass; this adapter keeps no state of its
   * own besides the static column fields.
   */
  public ThirdLoginUserAdapter(com.raizlabs.android.dbflow.config.b databaseDefinition) {
    super(databaseDefinition);
  }
}
