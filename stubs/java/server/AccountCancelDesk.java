// Stand-in for the backend's account-cancellation checks (desk of the server stand-in StandInServer).
package server;

/**
 * Stand-in for the backend's account-cancellation checks (the paths are the ones the user
 * module's UserApi names; each needs the header token):
 * <ul>
 * <li>POST /api/platform/user/queryPaymentCancel {}: whether the signed-in user's e-wallet is
 * closed, i.e. the wallet gateway ({@link WalletDesk}) holds no account under the user's phone;
 * answers {isPaymentCancel}.</li>
 * <li>POST /api/platform/user/submitCancel {checkType, verificationCode, verificationType,
 * credential}: refused while the wallet is open; else deletes the signed-in account as
 * {@link UserDesk}'s cancelAccount does, proven by its phone's "SMS_CANCEL_ACCOUNT" code; answers
 * {isPaymentCancel: true}.</li>
 * </ul>
 */
public class AccountCancelDesk {

    static final String QUERY_PAYMENT_CANCEL = "/api/platform/user/queryPaymentCancel";
    static final String SUBMIT_CANCEL = "/api/platform/user/submitCancel";
    public static final int WALLET_OPEN = 1006;

    static class PaymentAnswer {
        boolean isPaymentCancel;

        PaymentAnswer(boolean isPaymentCancel) {
            this.isPaymentCancel = isPaymentCancel;
        }
    }

    AccountCancelDesk(StandInServer server, final UserDesk users, final WalletDesk wallet) {
        server.register(QUERY_PAYMENT_CANCEL, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                return new PaymentAnswer(!wallet.hasAccount(users.signedIn(call.header("token")).mobileNo));
            }
        });
        server.register(SUBMIT_CANCEL, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                UserDesk.Account account = users.signedIn(call.header("token"));
                if (wallet.hasAccount(account.mobileNo)) {
                    throw new StandInServer.ApiException(WALLET_OPEN, "请先注销电子钱包");
                }
                users.cancel(account, call.string("verificationCode"));
                return new PaymentAnswer(true);
            }
        });
    }
}
