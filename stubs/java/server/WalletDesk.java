// Stand-in for the electronic wallet's pay gateway (desk of the server stand-in StandInServer).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the electronic wallet's pay gateway (POST &lt;base&gt;api/..., base path
 * /purse-gateway/, bodies signed as {data, timestamp, sign}). It keeps wallet accounts in memory:
 * balance in fen, pay password, bound bank cards, the SMS codes it issued (one per phone and
 * purpose; {@link #lastSmsCode} reads what the phone received), one-use return codes and orders.
 * Card number, mobile, name and ID number arrive AES-encrypted with the member number as key
 * (the app's EncryptUtils), and are decrypted here. A member without an account whose user the user
 * desk holds as certified binds the main card to an account being opened (the name and ID number
 * the user desk holds, balance 0, no pay password yet), opened once the card's SMS code is checked.
 * Recharge and payment by balance or bank card
 * change the balance; WeChat and Alipay orders stay UNPAID (only a test may mark one paid through
 * {@link #markPaid}; a recharge so paid adds to the balance). Finished orders are the member's
 * bills (paged by cursor or by page index, summed by month, and as balance movements). ID-card
 * photos are uploaded to the app's default host (/api/tcs/wallet/identityinfo/...): each upload
 * is kept by id with its side, and a certification passes when a front and a back upload are named.
 */
public class WalletDesk {

    static final String BASE = "/purse-gateway/api/";
    /** Identity uploads go to the app's default host, not the pay gateway. */
    static final String IDENTITY = "/api/tcs/wallet/identityinfo/";
    /** The WeChat app id the app registers with (the app's setting), and the merchant's WeChat Pay account. */
    static final String WX_APP_ID_PROPERTY = "smt.wxAppId";
    static final String WX_PARTNER_ID = "1900000109";
    static final String WX_API_KEY = "smtwalletstandinwxpaykey00000000";

    static final int BAD_REQUEST = 400;
    static final int NO_ACCOUNT = -30001;
    static final int WRONG_PASSWORD = -30010;
    static final int WRONG_SMS_CODE = -30011;
    static final int BALANCE_TOO_LOW = -30012;
    static final int WRONG_IDENTITY = -30013;
    static final int RETURN_CODE_EXPIRED = -30021;

    private static class Card {
        String cardKey;
        String cardNo;
        String mobile;
        String bankName;
        String bindTime;
    }

    private static class Account {
        String memberNo;
        String name;
        String idNumber;
        long balance;
        String password;
        final List<Card> cards = new ArrayList<>();
        final Map<String, String> pendingCards = new HashMap<>();
    }

    private static class Order {
        String mchOrderNo;
        String orderNo;
        String memberNo;
        String merchantName;
        String goodsName;
        String tradeType;
        String channel;
        long amount;
        String status = "UNPAID";
        String tradeTime;
    }

    /** Who an SMS code went to and for what; used once. */
    private static class Sms {
        String code;
        String purpose;
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Accounts being opened, from the main card's bind until its SMS code is checked. */
    private final Map<String, Account> opening = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Sms> smsByPhone = new HashMap<>();
    private final Map<String, String> returnCodes = new HashMap<>();
    /** Uploaded ID-card images by id: the side they were sent as ("1" front, "0" back). */
    private final Map<String, String> identityImages = new HashMap<>();
    private final Map<String, String[]> unionOrders = new HashMap<>();
    private final Random random = new Random();
    private long sequence = 1000;
    private final UserDesk users;

    public WalletDesk(StandInServer server, UserDesk users) {
        this.users = users;
        server.register(BASE + "query_balance", forAccount((account, data) ->
                fields("balance", account.balance, "withdrawAmt", account.balance)));
        server.register(BASE + "query_memberByMemberNo", forAccount((account, data) ->
                fields("memberName", account.name, "phone", account.memberNo)));
        server.register(BASE + "list_bank", forAccount((account, data) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Card card : account.cards) {
                Map<String, Object> item = cardFields(account, card);
                item.put("bindTime", card.bindTime);
                item.put("memberNo", account.memberNo);
                item.put("memberBankId", card.cardKey);
                list.add(item);
            }
            return list;
        }));
        server.register(BASE + "bind_card_mbr", openingAccount((account, data) -> {
            String cardNo = decrypt(account, data, "bankAcctNo");
            String mobile = decrypt(account, data, "mobile");
            if (!cardNo.matches("\\d{16,19}") || !mobile.matches("1\\d{10}")) {
                throw new StandInServer.ApiException(BAD_REQUEST, "卡号或手机号有误");
            }
            for (Card card : account.cards) {
                if (card.cardNo.equals(cardNo)) {
                    throw new StandInServer.ApiException(BAD_REQUEST, "该卡已绑定");
                }
            }
            account.pendingCards.put(cardNo, mobile);
            issueSms(mobile, "BIND:" + account.memberNo + ":" + cardNo);
            return null;
        }));
        server.register(BASE + "bind_card_valid_mbr", openingAccount((account, data) -> {
            String cardNo = decrypt(account, data, "bankAcctNo");
            String mobile = account.pendingCards.get(cardNo);
            if (mobile == null) {
                throw new StandInServer.ApiException(BAD_REQUEST, "请先获取验证码");
            }
            checkSms(mobile, "BIND:" + account.memberNo + ":" + cardNo, string(data, "smsCode"));
            account.pendingCards.remove(cardNo);
            accounts.put(account.memberNo, account);
            opening.remove(account.memberNo);
            Card card = new Card();
            card.cardKey = "CK" + (++sequence);
            card.cardNo = cardNo;
            card.mobile = mobile;
            card.bankName = bankName(cardNo);
            card.bindTime = now();
            account.cards.add(card);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Card each : account.cards) {
                list.add(cardFields(account, each));
            }
            return fields("list", list);
        }));
        server.register(BASE + "unionquickpay/unbindCard", forAccount((account, data) -> {
            account.cards.remove(card(account, string(data, "cardKey")));
            return null;
        }));
        server.register(BASE + "send_sms_mbr", forAccount((account, data) -> {
            issueSms(account.memberNo, "SCENE:" + string(data, "scene"));
            return null;
        }));
        server.register(BASE + "valid_sms_mbr", forAccount((account, data) -> {
            checkSms(account.memberNo, "SCENE:" + string(data, "scene"), string(data, "smsCode"));
            return returnCode(account);
        }));
        server.register(BASE + "valid_cert", forAccount((account, data) -> {
            String idNumber = decrypt(account, data, "certificateNo");
            String name = decrypt(account, data, "memberName");
            if (!idNumber.equalsIgnoreCase(account.idNumber) || !name.equals(account.name)) {
                throw new StandInServer.ApiException(WRONG_IDENTITY, "姓名或身份证号与开户信息不符");
            }
            return null;
        }));
        server.register(BASE + "valid_pwd", forAccount((account, data) -> {
            checkPassword(account, string(data, "payPwd"));
            return returnCode(account);
        }));
        server.register(BASE + "set_password", forAccount((account, data) -> {
            String returnCode = string(data, "returnCode");
            if (returnCode == null || !account.memberNo.equals(returnCodes.remove(returnCode))) {
                throw new StandInServer.ApiException(RETURN_CODE_EXPIRED, "操作超时");
            }
            String password = string(data, "password");
            if (password == null || !password.matches("\\d{6}")) {
                throw new StandInServer.ApiException(BAD_REQUEST, "支付密码为6位数字");
            }
            account.password = password;
            return null;
        }));
        server.register(BASE + "calc_withdraw_fee", forAccount((account, data) -> {
            long amount = number(data, "withdrawAmt");
            return fields("withdrawAmt", amount, "fee", fee(amount));
        }));
        server.register(BASE + "person_withdraw", forAccount((account, data) -> {
            checkPassword(account, string(data, "password"));
            long amount = number(data, "withdrawAmt");
            if (amount <= 0 || amount > account.balance) {
                throw new StandInServer.ApiException(BALANCE_TOO_LOW, "可提现余额不足");
            }
            if (account.cards.isEmpty()) {
                throw new StandInServer.ApiException(BAD_REQUEST, "请先绑定银行卡");
            }
            Card card = account.cards.get(0);
            account.balance -= amount;
            long fee = fee(amount);
            Order order = newOrder(account.memberNo, "WITHDRAW", amount, "提现");
            order.status = "SUCCESS";
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("bankName", card.bankName);
            result.put("bankAcctNo", card.cardNo);
            result.put("applyDate", System.currentTimeMillis());
            result.put("accountingDate", System.currentTimeMillis());
            result.put("withdrawAmt", amount);
            result.put("fee", fee);
            result.put("realAmount", amount - fee);
            return result;
        }));
        server.register(BASE + "getPayContext", forAccount((account, data) -> {
            // a recharge has no order yet (api/recharge places it) and is not paid from the balance
            boolean recharge = "RECHARGE".equals(string(data, "payScene"));
            Order order = recharge ? null : order(string(data, "mchOrderNo"), null);
            List<Map<String, Object>> types = new ArrayList<>();
            if (!recharge) {
                Map<String, Object> balance = payType("BALANCE", "钱包余额");
                balance.put("balance", account.balance);
                balance.put("disable", account.balance < order.amount);
                types.add(balance);
            }
            for (Card card : account.cards) {
                Map<String, Object> quick = payType("UNIONQUICKPAY", card.bankName);
                quick.put("cardKey", card.cardKey);
                quick.put("bankName", card.bankName);
                quick.put("bankAcctNo", card.cardNo);
                quick.put("bindMobile", card.mobile);
                types.add(quick);
            }
            types.add(payType("WECHAT", "微信支付"));
            types.add(payType("ALIPAY", "支付宝支付"));
            Map<String, Object> result = fields("userAuthFlag", account.password != null, "list", types);
            if (!recharge) {
                result.put("orderAmount", order.amount);
                result.put("merchantName", order.merchantName);
            }
            return result;
        }));
        server.register(BASE + "unionquickpay/sendMsg", call -> {
            JsonObject data = data(call);
            String cardKey = string(data, "cardKey");
            Card card = null;
            for (Account account : accounts.values()) {
                for (Card each : account.cards) {
                    if (each.cardKey.equals(cardKey)) {
                        card = each;
                    }
                }
            }
            if (card == null) {
                throw new StandInServer.ApiException(BAD_REQUEST, "银行卡不存在");
            }
            String unionOrderId = "U" + (++sequence);
            String payDate = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
            unionOrders.put(unionOrderId, new String[]{cardKey, card.mobile});
            issueSms(card.mobile, "UNION:" + unionOrderId);
            return fields("unionOrderId", unionOrderId, "paydate", payDate);
        });
        server.register(BASE + "recharge", forAccount((account, data) -> {
            long amount = number(data, "amount");
            if (amount <= 0) {
                throw new StandInServer.ApiException(BAD_REQUEST, "充值金额有误");
            }
            Order order = newOrder(account.memberNo, "RECHARGE", amount, "余额充值");
            order.channel = string(data, "payType");
            if ("UNIONQUICKPAY".equals(order.channel)) {
                checkUnion(account, data);
                account.balance += amount;
                order.status = "SUCCESS";
            }
            return payInfo(order);
        }));
        server.register(BASE + "confirmPaymentOrder", forAccount((account, data) -> {
            Order order = order(string(data, "mchOrderNo"), null);
            if (!"UNPAID".equals(order.status)) {
                throw new StandInServer.ApiException(BAD_REQUEST, "订单已支付");
            }
            order.memberNo = account.memberNo;
            order.channel = string(data, "orderType");
            if ("BALANCE".equals(order.channel)) {
                checkPassword(account, string(data, "payPwd"));
                if (account.balance < order.amount) {
                    throw new StandInServer.ApiException(BALANCE_TOO_LOW, "钱包余额不足");
                }
                account.balance -= order.amount;
                order.status = "SUCCESS";
            } else if ("UNIONQUICKPAY".equals(order.channel)) {
                checkUnion(account, data);
                order.status = "SUCCESS";
            } else if (!"WECHAT".equals(order.channel) && !"ALIPAY".equals(order.channel)) {
                throw new StandInServer.ApiException(BAD_REQUEST, "不支持的支付方式");
            }
            if ("SUCCESS".equals(order.status)) {
                order.tradeTime = tradeTime();
            }
            return payInfo(order);
        }));
        server.register(BASE + "queryOrderDtl", call -> {
            JsonObject data = data(call);
            Order order = order(string(data, "mchOrderNo"), string(data, "orderNo"));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("orderNo", order.orderNo);
            result.put("amount", order.amount);
            result.put("merchantName", order.merchantName);
            result.put("channel", order.channel);
            result.put("tradeTime", order.tradeTime);
            result.put("goodsName", order.goodsName);
            result.put("status", order.status);
            result.put("statusDesc", "SUCCESS".equals(order.status) ? "支付成功" : "待支付");
            result.put("tradeType", order.tradeType);
            return result;
        });
        server.register(BASE + "bill_list", forAccount((account, data) -> {
            List<Order> bills = bills(account, data);
            int from = 0;
            String cursor = string(data, "startDate");
            if (cursor != null) {
                while (from < bills.size() && !cursor.equals(bills.get(from).orderNo)) {
                    from++;
                }
                from++;
            }
            return billPage(bills, from, (int) number(data, "limit"));
        }));
        server.register(BASE + "billListForSaltCity", forAccount((account, data) -> {
            List<Order> bills = bills(account, data);
            int size = (int) number(data, "pageSize");
            return billPage(bills, (int) number(data, "pageIndex") * size, size);
        }));
        server.register(BASE + "billReportByMonth", forAccount((account, data) -> {
            String month = string(data, "month");
            if (month == null || !month.matches("\\d{4}-\\d{2}")) {
                throw new StandInServer.ApiException(BAD_REQUEST, "month 有误");
            }
            // spending (payments and withdrawals) of the six months up to the given one
            Map<String, Long> totals = new LinkedHashMap<>();
            for (Order order : bills(account, null, null, null)) {
                if ("PAY".equals(order.tradeType) || "WITHDRAW".equals(order.tradeType)) {
                    String key = order.tradeTime.substring(0, 4) + "-" + order.tradeTime.substring(4, 6);
                    Long sum = totals.get(key);
                    totals.put(key, (sum == null ? 0 : sum) + order.amount);
                }
            }
            int year = Integer.parseInt(month.substring(0, 4));
            int mon = Integer.parseInt(month.substring(5, 7));
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < 6; i++) {
                String key = String.format(Locale.ROOT, "%04d-%02d", year, mon);
                if (totals.containsKey(key)) {
                    list.add(0, fields("label", key, "year", year, "month", mon, "amount", totals.get(key)));
                }
                if (--mon == 0) {
                    mon = 12;
                    year--;
                }
            }
            return fields("bills", list);
        }));
        server.register(BASE + "tcs/wallet/cashInOut", call -> {
            // sent as it is, without the signed {data, ...} wrapper
            Account account = account(call.body);
            List<Map<String, Object>> moves = new ArrayList<>();
            for (Order order : bills(account, null, null, null)) {
                boolean in = "RECHARGE".equals(order.tradeType) || "REFUND".equals(order.tradeType);
                if (in || "WITHDRAW".equals(order.tradeType) || "BALANCE".equals(order.channel)) {
                    moves.add(fields("title", order.goodsName, "time", readableTime(order.tradeTime),
                            "amount", in ? order.amount : -order.amount));
                }
            }
            int size = (int) number(call.body, "pageSize");
            int from = Math.min(moves.size(), (int) number(call.body, "pageIndex") * size);
            return fields("balanceList", moves.subList(from, Math.min(moves.size(), from + size)));
        });
        server.register(BASE + "unionquickpay/jumpBindCardPage", call -> {
            Account account = account(data(call));
            return call.request.getRequestUrl().newBuilder().encodedPath("/purse-gateway/bindCard")
                    .query(null).addQueryParameter("memberNo", account.memberNo).build().toString();
        });
        server.register(IDENTITY + "identityImgUpload", call -> {
            Map<String, byte[]> parts = parts(call);
            byte[] image = parts.get("identity_img");
            byte[] side = parts.get("frontOrBack");
            if (image == null || image.length == 0 || side == null) {
                throw new StandInServer.ApiException(BAD_REQUEST, "请上传身份证图片");
            }
            String imgId = "IMG" + (++sequence);
            identityImages.put(imgId, new String(side, StandardCharsets.UTF_8));
            return fields("imgid", imgId);
        });
        server.register(IDENTITY + "imageUploadBank", call -> {
            // the front must have been uploaded as side "1", the back as side "0"
            boolean valid = "1".equals(call.string("idType"))
                    && "1".equals(identityImages.get(call.string("frontSide")))
                    && "0".equals(identityImages.get(call.string("backSide")));
            Map<String, Object> result = fields("checkResult", valid ? "0" : "1");
            if (valid) {
                identityImages.remove(call.string("frontSide"));
                identityImages.remove(call.string("backSide"));
                result.put("validateCode", "CERT" + (++sequence));
            }
            return result;
        });
    }
    /** Opens a wallet account (as the wallet's own sign-up would); the password may be null. */
    public synchronized void openAccount(String memberNo, String name, String idNumber, long balance,
                                         String password) {
        accounts.put(memberNo, newAccount(memberNo, name, idNumber, balance, password));
    }

    private static Account newAccount(String memberNo, String name, String idNumber, long balance, String password) {
        Account account = new Account();
        account.memberNo = memberNo;
        account.name = name;
        account.idNumber = idNumber;
        account.balance = balance;
        account.password = password;
        return account;
    }

    /** A merchant's order waiting for payment, as the merchant's server would place it. */
    public synchronized void placeOrder(String mchOrderNo, String merchantName, String goodsName,
                                        long amount) {
        Order order = new Order();
        order.mchOrderNo = mchOrderNo;
        order.orderNo = "P" + (++sequence);
        order.merchantName = merchantName;
        order.goodsName = goodsName;
        order.tradeType = "PAY";
        order.amount = amount;
        orders.put(mchOrderNo, order);
    }

    /** Only for tests: the payment channel reports the order paid. */
    public synchronized void markPaid(String mchOrderNo) {
        Order order = orders.get(mchOrderNo);
        if ("RECHARGE".equals(order.tradeType) && "UNPAID".equals(order.status)) {
            accounts.get(order.memberNo).balance += order.amount;
        }
        order.status = "SUCCESS";
        order.tradeTime = tradeTime();
    }

    /** The SMS code last sent to this phone, as its owner would read it. */
    public synchronized String lastSmsCode(String phone) {
        Sms sms = smsByPhone.get(phone);
        return sms == null ? null : sms.code;
    }

    /** The key under which the member's bound card is known, or null when it is not bound. */
    public synchronized String cardKey(String memberNo, String cardNo) {
        for (Card card : accounts.get(memberNo).cards) {
            if (card.cardNo.equals(cardNo)) {
                return card.cardKey;
            }
        }
        return null;
    }

    public synchronized long balance(String memberNo) {
        return accounts.get(memberNo).balance;
    }

    public synchronized String password(String memberNo) {
        return accounts.get(memberNo).password;
    }

    /** Whether the member (phone) has a wallet account open. */
    synchronized boolean hasAccount(String memberNo) {
        return accounts.containsKey(memberNo);
    }

    private static JsonObject data(StandInServer.Call call) throws StandInServer.ApiException {
        JsonElement data = call.body.get("data");
        if (data == null || !data.isJsonObject()) {
            throw new StandInServer.ApiException(BAD_REQUEST, "缺少请求数据");
        }
        return data.getAsJsonObject();
    }

    private static String string(JsonObject data, String key) {
        JsonElement e = data.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static long number(JsonObject data, String key) throws StandInServer.ApiException {
        try {
            return Long.parseLong(string(data, key));
        } catch (RuntimeException e) {
            throw new StandInServer.ApiException(BAD_REQUEST, key + " 有误");
        }
    }

    /** What an endpoint of the signed {data, ...} body answers for the member's account. */
    private interface AccountAnswer {
        Object answer(Account account, JsonObject data) throws StandInServer.ApiException;
    }

    private StandInServer.Endpoint forAccount(AccountAnswer answer) {
        return call -> {
            JsonObject data = data(call);
            return answer.answer(account(data), data);
        };
    }

    /** As forAccount, for a member without an account whose user is certified: the account being opened. */
    private StandInServer.Endpoint openingAccount(AccountAnswer answer) {
        return call -> {
            JsonObject data = data(call);
            String memberNo = string(data, "memberNo");
            synchronized (users) {
                UserDesk.Account user = memberNo == null ? null : users.accountOf(memberNo);
                if (user != null && "1".equals(user.idPassed) && !hasAccount(memberNo) && !opening.containsKey(memberNo)) {
                    opening.put(memberNo, newAccount(memberNo, user.userName, user.idCard, 0, null));
                }
            }
            Account account = hasAccount(memberNo) ? null : opening.get(memberNo);
            return answer.answer(account == null ? account(data) : account, data);
        };
    }

    /** An answer object of the given keys and values, in that order. */
    private static Map<String, Object> fields(Object... keysAndValues) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            result.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return result;
    }

    private Account account(JsonObject data) throws StandInServer.ApiException {
        String memberNo = string(data, "memberNo");
        if (memberNo == null) {
            memberNo = string(data, "userId");
        }
        Account account = memberNo == null ? null : accounts.get(memberNo);
        if (account == null) {
            throw new StandInServer.ApiException(NO_ACCOUNT, "钱包账户未开通");
        }
        return account;
    }

    private static Card card(Account account, String cardKey) throws StandInServer.ApiException {
        for (Card card : account.cards) {
            if (card.cardKey.equals(cardKey)) {
                return card;
            }
        }
        throw new StandInServer.ApiException(BAD_REQUEST, "银行卡不存在");
    }

    private Order order(String mchOrderNo, String orderNo) throws StandInServer.ApiException {
        Order order = mchOrderNo == null ? null : orders.get(mchOrderNo);
        if (order == null && orderNo != null) {
            for (Order each : orders.values()) {
                if (orderNo.equals(each.orderNo)) {
                    order = each;
                }
            }
        }
        if (order == null) {
            throw new StandInServer.ApiException(BAD_REQUEST, "订单不存在");
        }
        return order;
    }

    private Order newOrder(String memberNo, String tradeType, long amount, String goodsName) {
        Order order = new Order();
        order.orderNo = "R" + (++sequence);
        order.mchOrderNo = order.orderNo;
        order.memberNo = memberNo;
        order.merchantName = "电子钱包";
        order.goodsName = goodsName;
        order.tradeType = tradeType;
        order.amount = amount;
        order.tradeTime = tradeTime();
        orders.put(order.mchOrderNo, order);
        return order;
    }

    /**
     * WeChat/Alipay get what their SDK needs (WeChat's signed as WeChat Pay signs an app's pay
     * request); the order stays UNPAID until the channel reports.
     */
    private static Map<String, Object> payInfo(Order order) {
        Map<String, Object> info = new LinkedHashMap<>();
        if ("WECHAT".equals(order.channel) || "ALIPAY".equals(order.channel)) {
            info.put("appid", System.getProperty(WX_APP_ID_PROPERTY));
            info.put("partnerid", WX_PARTNER_ID);
            info.put("prepayid", "wx" + order.orderNo);
            info.put("noncestr", Long.toHexString(order.amount * 31 + order.orderNo.hashCode()));
            info.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            info.put("packageValue", "Sign=WXPay");
            info.put("sign", wxSign(info));
            info.put("returnValue", "out_trade_no=" + order.orderNo + "&total_amount=" + order.amount);
        }
        Map<String, Object> union = new LinkedHashMap<>();
        union.put("amount", order.amount);
        info.put("unionPayResponse", union);
        info.put("rechargeOrderNo", order.orderNo);
        return info;
    }

    /** MD5 of the fields sorted by name ("package" for packageValue) and the merchant's key, in upper case. */
    private static String wxSign(Map<String, Object> info) {
        String text = "appid=" + info.get("appid") + "&noncestr=" + info.get("noncestr") + "&package="
                + info.get("packageValue") + "&partnerid=" + info.get("partnerid") + "&prepayid="
                + info.get("prepayid") + "&timestamp=" + info.get("timestamp") + "&key=" + WX_API_KEY;
        try {
            StringBuilder sign = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sign.append(String.format(Locale.ROOT, "%02X", b));
            }
            return sign.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> payType(String type, String name) {
        Map<String, Object> payType = new LinkedHashMap<>();
        payType.put("payType", type);
        payType.put("payTypeName", name);
        return payType;
    }

    private static Map<String, Object> cardFields(Account account, Card card) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("cardKey", card.cardKey);
        item.put("bankName", card.bankName);
        item.put("bankAcctNo", card.cardNo);
        item.put("bankAcctName", account.name);
        item.put("bankCardType", "DEBIT");
        return item;
    }

    private void checkPassword(Account account, String password) throws StandInServer.ApiException {
        if (account.password == null) {
            throw new StandInServer.ApiException(WRONG_PASSWORD, "请先设置支付密码");
        }
        if (!account.password.equals(password)) {
            throw new StandInServer.ApiException(WRONG_PASSWORD, "支付密码错误");
        }
    }

    private void checkUnion(Account account, JsonObject data) throws StandInServer.ApiException {
        String unionOrderId = string(data, "unionOrderId");
        String[] union = unionOrderId == null ? null : unionOrders.get(unionOrderId);
        if (union == null || !union[0].equals(string(data, "cardKey"))) {
            throw new StandInServer.ApiException(BAD_REQUEST, "请先获取验证码");
        }
        card(account, union[0]);
        checkSms(union[1], "UNION:" + unionOrderId, string(data, "unionVerifyCode"));
        unionOrders.remove(unionOrderId);
    }

    private void issueSms(String phone, String purpose) {
        Sms sms = new Sms();
        sms.code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        sms.purpose = purpose;
        smsByPhone.put(phone, sms);
    }

    private void checkSms(String phone, String purpose, String code) throws StandInServer.ApiException {
        Sms sms = smsByPhone.get(phone);
        if (sms == null || !sms.purpose.equals(purpose) || !sms.code.equals(code)) {
            throw new StandInServer.ApiException(WRONG_SMS_CODE, "短信验证码错误");
        }
        smsByPhone.remove(phone);
    }

    private Map<String, Object> returnCode(Account account) {
        String code = "RC" + (++sequence) + random.nextInt(1000);
        returnCodes.put(code, account.memberNo);
        return fields("returnCode", code);
    }

    /** The bills that the request's tradeType, dateFilter and endDate (the keyword) ask for. */
    private List<Order> bills(Account account, JsonObject data) {
        return bills(account, string(data, "tradeType"), string(data, "dateFilter"), string(data, "endDate"));
    }

    /** The member's finished orders, newest first, by trade type, month ("yyyy-MM") and keyword. */
    private List<Order> bills(Account account, String tradeType, String month, String keyword) {
        List<Order> list = new ArrayList<>();
        for (Order order : orders.values()) {
            if (!account.memberNo.equals(order.memberNo) || !"SUCCESS".equals(order.status)
                    || (tradeType != null && !tradeType.equals(order.tradeType))
                    || (month != null && !order.tradeTime.startsWith(month.replace("-", "")))
                    || (keyword != null && !(order.goodsName + order.merchantName).contains(keyword))) {
                continue;
            }
            list.add(0, order);
        }
        return list;
    }

    private static Map<String, Object> billPage(List<Order> bills, int from, int limit) {
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = from; i < bills.size() && page.size() < limit; i++) {
            Order order = bills.get(i);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("typeName", order.goodsName);
            item.put("tradeNo", order.mchOrderNo);
            item.put("swiftNumber", order.mchOrderNo);
            item.put("orderNo", order.orderNo);
            item.put("bussNo", order.orderNo);
            item.put("tradeType", order.tradeType);
            item.put("bussId", order.tradeType);
            item.put("amount", order.amount);
            item.put("tradeTime", order.tradeTime);
            item.put("pageCursor", order.orderNo);
            page.add(item);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("billList", page);
        result.put("pages", from + page.size() < bills.size());
        return result;
    }

    /** The multipart parts by name (ISO-8859-1 keeps each byte as one char). */
    static Map<String, byte[]> parts(StandInServer.Call call) throws StandInServer.ApiException {
        String type = call.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            throw new StandInServer.ApiException(BAD_REQUEST, "需要 multipart 请求");
        }
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "").trim();
        String body = new String(call.request.getBody().readByteArray(), StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (headersEnd < 0 || name < 0 || name > headersEnd) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String content = part.substring(headersEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            parts.put(key, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    /** 0.1% of the amount, at least 1 fen for any withdrawal. */
    private static long fee(long amount) {
        return amount <= 0 ? 0 : Math.max(1, amount / 1000);
    }

    private static String bankName(String cardNo) {
        return cardNo.startsWith("62") ? "银联借记卡" : "银行卡";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** "yyyyMMddHHmmss" → "yyyy-MM-dd HH:mm:ss". */
    private static String readableTime(String tradeTime) {
        return tradeTime.substring(0, 4) + "-" + tradeTime.substring(4, 6) + "-" + tradeTime.substring(6, 8)
                + " " + tradeTime.substring(8, 10) + ":" + tradeTime.substring(10, 12) + ":"
                + tradeTime.substring(12, 14);
    }

    private static String tradeTime() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    /** Reverses the app's EncryptUtils: AES/ECB/PKCS5Padding, key SHA-256(memberNo), Base64. */
    private static String decrypt(Account account, JsonObject data, String key)
            throws StandInServer.ApiException {
        String value = string(data, key);
        if (value == null) {
            throw new StandInServer.ApiException(BAD_REQUEST, key + " 为空");
        }
        try {
            byte[] keyBytes = MessageDigest.getInstance("SHA-256")
                    .digest(account.memberNo.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new StandInServer.ApiException(BAD_REQUEST, key + " 无法解密");
        }
    }
}
