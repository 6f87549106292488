// Stand-in for the backend's account service (desk of the server stand-in StandInServer).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the backend's account service (the paths are the ones UserRequest names):
 * <ul>
 * <li>POST /api/platform/sms/sendSmsCode {mobile, verificationType}: issues a 6-digit code for the
 * phone and business type (the SMS itself is {@link #lastSmsCode}); a new code replaces the old.</li>
 * <li>POST /api/platform/sms/validateSmsCode {mobile, verificationType, verificationCode}: checks and
 * uses up the code; answers {validateCode}, a one-time proof for the password reset.</li>
 * <li>POST /api/platform/user/loginBySms {mobile, verificationCode, verificationType}: checks and uses
 * up the "SMS_LOGIN" code, registers the phone on its first login, opens a session: the user with
 * a new token.</li>
 * <li>POST /api/platform/user/queryUserByMobile {mobile}: the phone's public profile
 * {headImg, sex, setPsdStatus, hasOpenface, signPrivateAgreement} ("0" flags for a new phone).</li>
 * <li>POST /api/platform/user/resetPassword {mobileNo, password, envSafeInfo.validateCode}: sets the
 * password of a phone proven by its validateCode; POST .../setPassword and .../updatePassword
 * (header token) set the signed-in user's password.</li>
 * <li>POST /api/platform/user/logout (header token): ends the session; the token is no longer
 * accepted.</li>
 * <li>POST /api/platform/thirdUser/getAilAuthRequestInfo {}: a new Alipay auth request (authInfo)
 * for the app to start the Alipay auth with.</li>
 * <li>POST /api/platform/thirdUser/thirdPartLogin {openid, loginType, code}: with the auth code,
 * signs in the account the third-party account is bound to (a new token); bound to none, answers
 * the third-party user without a token, to be bound with bindThirdPart.</li>
 * <li>POST /api/platform/thirdUser/bindThirdPart {mobile, openid, loginType, accessToken,
 * verificationCode}: binds the third-party account to the phone, proven by its "SMS_BIND_MOBILE"
 * code (the phone is registered on first use and signed in) or, without a code, by the header
 * token of the phone's signed-in account; answers the user.</li>
 * <li>POST /api/platform/thirdUser/unbindThirdPart {loginType} (header token): removes the
 * signed-in account's binding of that type.</li>
 * </ul>
 * <li>POST /api/platform/user/verifyMobile {newMobile}: whether the phone may be bound, i.e. no
 * other account has it; answers {mobile}.</li>
 * <li>POST /api/platform/user/checkLegality {idCard} (header token): whether it is the signed-in
 * user's certified ID number; answers {mobile}.</li>
 * <li>POST /api/platform/user/rebindMobile {newMobile, verificationCode, oldMobile} (header token):
 * moves the signed-in account from oldMobile to newMobile, proven by newMobile's
 * "SMS_REBIND_MOBILE" code; answers {mobile}.</li>
 * <li>POST /api/platform/user/cancelAccount {verificationCode} (header token): deletes the
 * signed-in account, proven by its phone's "SMS_CANCEL_ACCOUNT" code; answers
 * {isPaymentCancel: true}.</li>
 * </ul>
 * The third-party sign-in service itself can't be had: an auth code is taken as it comes.
 * A call with the token of an ended or replaced session is answered with code USER_TOKEN_INVALID.
 */
public class UserDesk {

    static final String SEND_SMS = "/api/platform/sms/sendSmsCode";
    static final String VALIDATE_SMS = "/api/platform/sms/validateSmsCode";
    static final String LOGIN_BY_SMS = "/api/platform/user/loginBySms";
    static final String QUERY_USER = "/api/platform/user/queryUserByMobile";
    static final String RESET_PASSWORD = "/api/platform/user/resetPassword";
    static final String SET_PASSWORD = "/api/platform/user/setPassword";
    static final String UPDATE_PASSWORD = "/api/platform/user/updatePassword";
    static final String LOGOUT = "/api/platform/user/logout";
    static final String AUTH_INFO = "/api/platform/thirdUser/getAilAuthRequestInfo";
    static final String THIRD_LOGIN = "/api/platform/thirdUser/thirdPartLogin";
    static final String BIND_THIRD = "/api/platform/thirdUser/bindThirdPart";
    static final String UNBIND_THIRD = "/api/platform/thirdUser/unbindThirdPart";
    static final String VERIFY_MOBILE = "/api/platform/user/verifyMobile";
    static final String CHECK_LEGALITY = "/api/platform/user/checkLegality";
    static final String REBIND_MOBILE = "/api/platform/user/rebindMobile";
    static final String CANCEL_ACCOUNT = "/api/platform/user/cancelAccount";

    public static final int WRONG_CODE = 1001;
    public static final int THIRD_BOUND_ELSEWHERE = 1002;
    public static final int NOT_BOUND = 1003;
    public static final int MOBILE_TAKEN = 1004;
    public static final int NOT_YOUR_ID = 1005;
    public static final String TOKEN_INVALID = "USER_TOKEN_INVALID";
    static final int MIN_PASSWORD_LENGTH = 8;

    /** A registered user, as the login answer gives it (the app's User fields). */
    static class Account {
        String userId;
        String mobileNo;
        String nickName;
        String token;
        String idPassed = "0";
        String hasOpenface = "0";
        String hasPassword = "0";
        String headImg;
        String sex;
        /** The certified name and ID number, and the ways certified so far ("2": Alipay face). */
        String userName;
        String idCard;
        String certificationType = "";
        /** "1" while a third-party account is bound. */
        String isBindThird = "0";
        transient String password;
        transient String signPrivateAgreement = "1";
    }

    static class Profile {
        String headImg;
        String sex;
        String setPsdStatus = "0";
        String hasOpenface = "0";
        String signPrivateAgreement = "0";
    }

    static class MobileAnswer {
        String mobile;

        MobileAnswer(String mobile) {
            this.mobile = mobile;
        }
    }

    static class CancelAnswer {
        boolean isPaymentCancel = true;
    }

    static class ValidateAnswer {
        String validateCode;
    }

    private static final Gson GSON = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> validateCodes = new HashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    /** "loginType/openid" of each bound third-party account, to the phone it is bound to. */
    private final Map<String, String> bindings = new HashMap<>();

    UserDesk(StandInServer server) {
        server.register(SEND_SMS, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                sendSms(mobile(call.string("mobile")), call.required("verificationType"));
                return null;
            }
        });
        server.register(VALIDATE_SMS, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                return validate(mobile(call.string("mobile")), call.required("verificationType"),
                        call.string("verificationCode"));
            }
        });
        server.register(LOGIN_BY_SMS, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                return login(mobile(call.string("mobile")), call.required("verificationType"),
                        call.string("verificationCode"));
            }
        });
        server.register(QUERY_USER, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                return profile(mobile(call.string("mobile")));
            }
        });
        server.register(RESET_PASSWORD, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                resetPassword(mobile(call.string("mobileNo")), call.string("password"), validateCodeOf(call.body));
                return null;
            }
        });
        StandInServer.Endpoint setPassword = new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                Account account = signedIn(call.header("token"));
                account.password = checkedPassword(call.string("password"));
                account.hasPassword = "1";
                return null;
            }
        };
        server.register(SET_PASSWORD, setPassword);
        server.register(UPDATE_PASSWORD, setPassword);
        server.register(LOGOUT, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                signedIn(call.header("token")).token = null;
                return null;
            }
        });
        server.register(AUTH_INFO, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) {
                return "apiname=com.alipay.account.auth&scope=kuaijie&auth_type=AUTHACCOUNT&target_id="
                        + UUID.randomUUID().toString().replace("-", "");
            }
        });
        server.register(THIRD_LOGIN, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                return thirdPartLogin(call.required("loginType"), call.required("openid"), call.required("code"));
            }
        });
        server.register(BIND_THIRD, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                return bindThirdPart(mobile(call.string("mobile")), call.required("loginType"),
                        call.required("openid"), call.string("verificationCode"), call.header("token"));
            }
        });
        server.register(VERIFY_MOBILE, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                return new MobileAnswer(free(mobile(call.string("newMobile")), null));
            }
        });
        server.register(CHECK_LEGALITY, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                Account account = signedIn(call.header("token"));
                String idNo = call.string("idCard");
                if (!"1".equals(account.idPassed) || idNo == null || !idNo.equalsIgnoreCase(account.idCard)) {
                    throw new StandInServer.ApiException(NOT_YOUR_ID, "身份证号码与实名信息不符");
                }
                return new MobileAnswer(account.mobileNo);
            }
        });
        server.register(REBIND_MOBILE, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                return new MobileAnswer(rebind(signedIn(call.header("token")), call.string("oldMobile"),
                        mobile(call.string("newMobile")), call.string("verificationCode")));
            }
        });
        server.register(CANCEL_ACCOUNT, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                cancel(signedIn(call.header("token")), call.string("verificationCode"));
                return new CancelAnswer();
            }
        });
        server.register(UNBIND_THIRD, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                unbindThirdPart(signedIn(call.header("token")), call.required("loginType"));
                return null;
            }
        });
    }

    /** The code last sent to the phone for the business type (what the user reads off the SMS). */
    public synchronized String lastSmsCode(String mobile, String type) {
        return smsCodes.get(mobile + "/" + type);
    }

    /** Whether the phone's account has an open session. */
    public synchronized boolean isSignedIn(String mobile) {
        Account account = accounts.get(mobile);
        return account != null && account.token != null;
    }

    /** The password stored for the phone, null when none was set. */
    public synchronized String passwordOf(String mobile) {
        Account account = accounts.get(mobile);
        return account == null ? null : account.password;
    }

    private synchronized void sendSms(String mobile, String type) {
        smsCodes.put(mobile + "/" + type, String.format("%06d", random.nextInt(1000000)));
    }

    private synchronized void useCode(String mobile, String type, String code) throws StandInServer.ApiException {
        String key = mobile + "/" + type;
        String issued = smsCodes.get(key);
        if (issued == null || !issued.equals(code)) {
            throw new StandInServer.ApiException(WRONG_CODE, "验证码错误");
        }
        smsCodes.remove(key);
    }

    private synchronized ValidateAnswer validate(String mobile, String type, String code) throws StandInServer.ApiException {
        useCode(mobile, type, code);
        ValidateAnswer answer = new ValidateAnswer();
        answer.validateCode = UUID.randomUUID().toString();
        validateCodes.put(mobile, answer.validateCode);
        return answer;
    }

    private synchronized Account login(String mobile, String type, String code) throws StandInServer.ApiException {
        if (!"SMS_LOGIN".equals(type)) {
            throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "verificationType must be SMS_LOGIN");
        }
        useCode(mobile, type, code);
        Account account = register(mobile);
        account.token = UUID.randomUUID().toString().replace("-", "");
        return account;
    }

    /** The phone's account, registered on first use. */
    private synchronized Account register(String mobile) {
        Account account = accounts.get(mobile);
        if (account == null) {
            account = new Account();
            account.userId = String.valueOf(100000 + accounts.size() + 1);
            account.mobileNo = mobile;
            account.nickName = mobile.substring(0, 3) + "****" + mobile.substring(7);
            accounts.put(mobile, account);
        }
        return account;
    }

    private synchronized JsonObject thirdPartLogin(String loginType, String openid, String authCode) {
        String mobile = bindings.get(loginType + "/" + openid);
        JsonObject user = new JsonObject();
        if (mobile != null) {
            Account account = accounts.get(mobile);
            account.token = UUID.randomUUID().toString().replace("-", "");
            user = GSON.toJsonTree(account).getAsJsonObject();
        }
        user.addProperty("openid", openid);
        user.addProperty("loginType", loginType);
        user.addProperty("accessToken", authCode);
        return user;
    }

    private synchronized Account bindThirdPart(String mobile, String loginType, String openid, String code,
                                               String token) throws StandInServer.ApiException {
        String key = loginType + "/" + openid;
        String boundTo = bindings.get(key);
        if (boundTo != null && !boundTo.equals(mobile)) {
            throw new StandInServer.ApiException(THIRD_BOUND_ELSEWHERE, "该账号已绑定其他手机号");
        }
        Account account;
        if (code != null && !code.isEmpty()) {
            useCode(mobile, "SMS_BIND_MOBILE", code);
            account = register(mobile);
            account.token = UUID.randomUUID().toString().replace("-", "");
        } else {
            account = signedIn(token);
            if (!mobile.equals(account.mobileNo)) {
                throw new StandInServer.ApiException(WRONG_CODE, "验证码错误");
            }
        }
        bindings.put(key, mobile);
        account.isBindThird = "1";
        return account;
    }

    private synchronized void unbindThirdPart(Account account, String loginType) throws StandInServer.ApiException {
        boolean removed = false;
        for (Iterator<Map.Entry<String, String>> it = bindings.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> binding = it.next();
            if (binding.getKey().startsWith(loginType + "/") && binding.getValue().equals(account.mobileNo)) {
                it.remove();
                removed = true;
            }
        }
        if (!removed) {
            throw new StandInServer.ApiException(NOT_BOUND, "未绑定该账号");
        }
        account.isBindThird = bindings.containsValue(account.mobileNo) ? "1" : "0";
    }

    /** The phone, when no account but (optionally) the given one has it. */
    private synchronized String free(String mobile, Account own) throws StandInServer.ApiException {
        Account holder = accounts.get(mobile);
        if (holder != null && holder != own) {
            throw new StandInServer.ApiException(MOBILE_TAKEN, "该手机号已注册");
        }
        return mobile;
    }

    private synchronized String rebind(Account account, String oldMobile, String newMobile, String code)
            throws StandInServer.ApiException {
        if (!account.mobileNo.equals(oldMobile)) {
            throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "原手机号错误");
        }
        free(newMobile, account);
        useCode(newMobile, "SMS_REBIND_MOBILE", code);
        accounts.remove(oldMobile);
        account.mobileNo = newMobile;
        accounts.put(newMobile, account);
        for (Map.Entry<String, String> binding : bindings.entrySet()) {
            if (binding.getValue().equals(oldMobile)) {
                binding.setValue(newMobile);
            }
        }
        return newMobile;
    }

    synchronized void cancel(Account account, String code) throws StandInServer.ApiException {
        useCode(account.mobileNo, "SMS_CANCEL_ACCOUNT", code);
        accounts.remove(account.mobileNo);
        bindings.values().removeAll(Collections.singleton(account.mobileNo));
        account.token = null;
    }

    /** Whether an account is registered with the phone. */
    public synchronized boolean isRegistered(String mobile) {
        return accounts.containsKey(mobile);
    }

    /** The phone that the third-party account is bound to, null when none. */
    public synchronized String boundMobileOf(String loginType, String openid) {
        return bindings.get(loginType + "/" + openid);
    }

    synchronized Account accountOf(String mobile) {
        return accounts.get(mobile);
    }

    /** The account whose certified ID number is idNo, null when none. */
    synchronized Account certifiedWith(String idNo) {
        for (Account account : accounts.values()) {
            if ("1".equals(account.idPassed) && idNo.equals(account.idCard)) {
                return account;
            }
        }
        return null;
    }

    private synchronized Profile profile(String mobile) {
        Profile profile = new Profile();
        Account account = accounts.get(mobile);
        if (account != null) {
            profile.headImg = account.headImg;
            profile.sex = account.sex;
            profile.setPsdStatus = account.hasPassword;
            profile.hasOpenface = account.hasOpenface;
            profile.signPrivateAgreement = account.signPrivateAgreement;
        }
        return profile;
    }

    private synchronized void resetPassword(String mobile, String password, String validateCode)
            throws StandInServer.ApiException {
        String issued = validateCodes.get(mobile);
        if (issued == null || !issued.equals(validateCode)) {
            throw new StandInServer.ApiException(WRONG_CODE, "验证已失效，请重新获取验证码");
        }
        Account account = accounts.get(mobile);
        if (account == null) {
            throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "该手机号未注册");
        }
        account.password = checkedPassword(password);
        account.hasPassword = "1";
        validateCodes.remove(mobile);
    }

    /** The user id of the signed-in user with that token (for the other desks). */
    synchronized String userIdOf(String token) throws StandInServer.ApiException {
        return signedIn(token).userId;
    }

    /**
     * The account whose session the token is; no token is NOT_LOGGED_IN, a token of no open
     * session (ended, or replaced by a login elsewhere) is TOKEN_INVALID.
     */
    synchronized Account signedIn(String token) throws StandInServer.ApiException {
        if (token == null || token.isEmpty()) {
            throw new StandInServer.ApiException(StandInServer.NOT_LOGGED_IN, "请先登录");
        }
        for (Account account : accounts.values()) {
            if (token.equals(account.token)) {
                return account;
            }
        }
        throw new StandInServer.ApiException(TOKEN_INVALID, "登录已失效，请重新登录");
    }

    private static String checkedPassword(String password) throws StandInServer.ApiException {
        if (password == null || password.length() < MIN_PASSWORD_LENGTH) {
            throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "密码至少8位");
        }
        return password;
    }

    /** A phone number of 11 digits starting with 1; any other is a BAD_REQUEST. */
    static String mobile(String mobile) throws StandInServer.ApiException {
        if (mobile == null || !mobile.matches("1[0-9]{10}")) {
            throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "手机号格式错误");
        }
        return mobile;
    }

    private static String validateCodeOf(JsonObject body) {
        JsonObject safeInfo = body.has("envSafeInfo") && body.get("envSafeInfo").isJsonObject()
                ? body.getAsJsonObject("envSafeInfo") : null;
        return safeInfo == null || !safeInfo.has("validateCode") || safeInfo.get("validateCode").isJsonNull()
                ? null : safeInfo.get("validateCode").getAsString();
    }
}
