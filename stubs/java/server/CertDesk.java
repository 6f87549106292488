// Stand-in for the backend's real-name certification (desk of the server stand-in StandInServer).
package server;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the backend's real-name certification through Alipay (Zhima) face check (the paths
 * are the ones ZhimaRequests names; both need the signed-in user's token):
 * <ul>
 * <li>POST /api/platform/cert/getAliInitInfo {realName, idNo}: checks the name and the 18-digit ID
 * number (its check digit) and that no other account is certified with it; opens a certification
 * and answers {certifyId, tenantId}.</li>
 * <li>POST /api/platform/cert/getAliCertResult {tenantId, metaInfo, certifyId}: closes the
 * certification the user opened: the account is certified with that name and ID number
 * (idPassed "1", certificationType gains "2") and the answer is {passed: true}. An unknown
 * certification costs one of the user's {@link #TRIES} tries: {passed: false, remainTimes}; with
 * none left it is refused.</li>
 * <li>POST /api/platform/cert/bankCardAuth {idNo, idType, name, bankCardno, mobileNo}: the bank-card
 * way, checked like getAliInitInfo; a card number that passes the Luhn check counts as the ID
 * holder's card (no bank can be asked here): the account is certified (certificationType gains
 * "1") and the answer is {exists: "1", conflict: "0", allowedAuthCount, and the fields sent};
 * another costs a try: {exists: "0", allowedAuthCount}. The tries are shared with the Alipay way.</li>
 * </ul>
 */
public class CertDesk {

    static final String INIT = "/api/platform/cert/getAliInitInfo";
    static final String RESULT = "/api/platform/cert/getAliCertResult";
    static final String BANK_CARD = "/api/platform/cert/bankCardAuth";
    static final String TENANT = "smt";
    static final int TRIES = 3;
    public static final int WRONG_ID = 1101;
    public static final int ID_TAKEN = 1102;
    public static final int NO_TRIES_LEFT = 1103;
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_DIGITS = "10X98765432";

    static class InitAnswer {
        String certifyId;
        String tenantId = TENANT;
    }

    static class ResultAnswer {
        boolean passed;
        int remainTimes;
    }

    static class BankAnswer {
        String exists;
        String conflict = "0";
        int allowedAuthCount;
        String idNo;
        String idType;
        String name;
        String bankCardno;
        String mobileNo;
    }

    private static class Pending {
        UserDesk.Account account;
        String realName;
        String idNo;
    }

    private final UserDesk users;
    private final Map<String, Pending> pending = new HashMap<>();
    private final Map<String, Integer> triesLeft = new HashMap<>();

    CertDesk(StandInServer server, UserDesk users) {
        this.users = users;
        server.register(INIT, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                return init(users.signedIn(call.header("token")), call.string("realName"), call.string("idNo"));
            }
        });
        server.register(RESULT, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                return result(users.signedIn(call.header("token")), call.string("tenantId"), call.string("certifyId"));
            }
        });
        server.register(BANK_CARD, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                BankAnswer answer = new BankAnswer();
                answer.idNo = call.string("idNo");
                answer.idType = call.string("idType");
                answer.name = call.string("name");
                answer.bankCardno = call.string("bankCardno");
                answer.mobileNo = call.string("mobileNo");
                return bankCard(users.signedIn(call.header("token")), answer);
            }
        });
    }

    /** Whether the phone's account is certified, and under which name. */
    public String certifiedNameOf(String mobile) {
        synchronized (users) {
            UserDesk.Account account = users.accountOf(mobile);
            return account == null || !"1".equals(account.idPassed) ? null : account.userName;
        }
    }

    private synchronized InitAnswer init(UserDesk.Account account, String realName, String idNo)
            throws StandInServer.ApiException {
        check(account, realName, idNo);
        Pending open = new Pending();
        open.account = account;
        open.realName = realName.trim();
        open.idNo = idNo;
        InitAnswer answer = new InitAnswer();
        answer.certifyId = UUID.randomUUID().toString();
        pending.put(answer.certifyId, open);
        return answer;
    }

    private synchronized ResultAnswer result(UserDesk.Account account, String tenantId, String certifyId)
            throws StandInServer.ApiException {
        int left = triesLeft.containsKey(account.mobileNo) ? triesLeft.get(account.mobileNo) : TRIES;
        if (left == 0) {
            throw new StandInServer.ApiException(NO_TRIES_LEFT, "认证次数已用完");
        }
        Pending open = certifyId == null ? null : pending.get(certifyId);
        ResultAnswer answer = new ResultAnswer();
        if (open != null && open.account == account && TENANT.equals(tenantId)) {
            pending.remove(certifyId);
            certify(users, account, open.realName, open.idNo, "2");
            answer.passed = true;
            answer.remainTimes = left;
        } else {
            triesLeft.put(account.mobileNo, left - 1);
            answer.remainTimes = left - 1;
        }
        return answer;
    }

    /** The name, and the ID number: valid and certified by no other account. */
    private void check(UserDesk.Account account, String realName, String idNo) throws StandInServer.ApiException {
        if (realName == null || realName.trim().isEmpty()) {
            throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "请输入姓名");
        }
        if (!isIdNumber(idNo)) {
            throw new StandInServer.ApiException(WRONG_ID, "身份证号码有误");
        }
        UserDesk.Account holder = users.certifiedWith(idNo);
        if (holder != null && holder != account) {
            throw new StandInServer.ApiException(ID_TAKEN, "该身份证已被其他账号认证");
        }
    }

    private synchronized BankAnswer bankCard(UserDesk.Account account, BankAnswer sent)
            throws StandInServer.ApiException {
        check(account, sent.name, sent.idNo);
        if (sent.mobileNo == null || !sent.mobileNo.matches("1[0-9]{10}")) {
            throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "请输入银行预留手机号");
        }
        int left = triesLeft.containsKey(account.mobileNo) ? triesLeft.get(account.mobileNo) : TRIES;
        if (left == 0) {
            throw new StandInServer.ApiException(NO_TRIES_LEFT, "认证次数已用完");
        }
        if (isCardNumber(sent.bankCardno)) {
            certify(users, account, sent.name.trim(), sent.idNo, "1");
            sent.exists = "1";
            sent.allowedAuthCount = left;
            return sent;
        }
        triesLeft.put(account.mobileNo, left - 1);
        BankAnswer answer = new BankAnswer();
        answer.exists = "0";
        answer.allowedAuthCount = left - 1;
        return answer;
    }

    /** Certifies the account with the name and ID number; type joins its certificationType. */
    static void certify(UserDesk users, UserDesk.Account account, String name, String idNo, String type) {
        synchronized (users) {
            account.idPassed = "1";
            account.userName = name;
            account.idCard = idNo;
            if (!account.certificationType.contains(type)) {
                account.certificationType = account.certificationType.isEmpty() ? type : account.certificationType + "," + type;
            }
        }
    }

    /** 12 to 19 digits whose last is the Luhn check digit. */
    private static boolean isCardNumber(String cardNo) {
        if (cardNo == null || !cardNo.matches("[0-9]{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < cardNo.length(); i++) {
            int digit = cardNo.charAt(cardNo.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? digit : digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
        }
        return sum % 10 == 0;
    }

    /** 18 characters: 17 digits and the check digit (0-9 or X) of GB 11643. */
    static boolean isIdNumber(String idNo) {
        if (idNo == null || !idNo.matches("[0-9]{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNo.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(idNo.charAt(17)) == CHECK_DIGITS.charAt(sum % 11);
    }
}
