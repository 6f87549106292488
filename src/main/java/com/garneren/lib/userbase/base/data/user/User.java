package com.garneren.lib.userbase.base.data.user;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * The signed-in user as the login answers give it (Gson, by field name), and a row of the `User`
 * table (UserAdapter), keyed by mobileNo.
 */
public class User extends BaseModel implements Serializable {
    public String userId;
    public String userName;
    public String sex;
    public String mobileNo;
    public String idCard;
    public String address;
    public String headImg;
    public String idPassed;
    /** The ways certified so far ("1" bank card, "2" face), kept with the user, not in the table. */
    public String certificationType;
    public String email;
    public String marry;
    public String volk;
    public String birthday;
    public String birthPlace;
    public String degree;
    public String census;
    public String token;
    public String hasOpenface;
    public int collectionNum;
    public int businessNum;
    public String mid;
    public String yqbToken;
    public String sign;
    public long logintime;
    public int faceComparasionLoginCount;
    public String hasPassword;
    public String thirdUser;
    public String nickName;
    public String isBindThird;
    public String wxName;
    public String qqName;
    public String alipayName;
    public String bindThirdsSave;
    public String certIdListSave;
    public String nickNameStatus;
    public String payAccountId;

    public String getMobileNo() {
        return mobileNo;
    }

    public String getToken() {
        return token;
    }
}
