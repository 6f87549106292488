/*
 * Groups the result listeners for login operations; each interface pairs an error method taking an
 * error code and message with a success method.
 */
package com.garneren.lib.userbase.user.login;

import com.garneren.lib.userbase.base.data.user.ThirdLoginUser;
import com.garneren.lib.userbase.base.data.user.User;

public interface LoginCallbacks {

    /**
     * Success carries the token and code id of a sent verification code.
     */
    interface VerifyCallback {
        void onCodeError(String errorCode, String errorMsg);

        void onCodeSent(String token, String codeId);

    }

    interface UserCallback {
        void onError(String errorCode, String errorMsg);

        void onUserLoaded(User user);
    }

    interface ThirdLoginCallback {
        void onThirdLoginError(String errorCode, String errorMsg);

        void onThirdLoginSuccess(ThirdLoginUser user);
    }

    interface SimpleCallback {
        void onError(String errorCode,String errorMsg);
        void onSuccess();
    }
}
