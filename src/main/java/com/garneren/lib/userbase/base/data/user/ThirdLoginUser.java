package com.garneren.lib.userbase.base.data.user;

/**
 * A user signed in through a third party (Alipay) and not yet bound to a phone number: the user's
 * fields plus what binding needs. A row of the `ThirdLoginUser` table (ThirdLoginUserAdapter),
 * which keeps the user's columns only.
 */
public class ThirdLoginUser extends User {
    public String accessToken;
    public String openid;
    public String loginType;
}
