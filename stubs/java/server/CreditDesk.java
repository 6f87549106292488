// Stand-in for the credit bureau's score service (desk of the server stand-in StandInServer).
package server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the credit score the backend gets from a credit bureau, which can't be had:
 * POST /api/platform/qianhai/myCredit {} (header token) answers the signed-in user's score
 * {credooScore, credooScoreMax, credooScoreDesc, dataBuildTime}, worked out from the account: no
 * score ("-1") until the user is certified; then {@link #BASE} plus {@link #STEP} for each of a
 * password, face login and a bound third-party account, out of {@link #MAX}.
 */
public class CreditDesk {

    static final String MY_CREDIT = "/api/platform/qianhai/myCredit";
    static final int MAX = 950;
    static final int BASE = 550;
    static final int STEP = 60;

    static class CreditAnswer {
        String credooScore;
        String credooScoreMax = String.valueOf(MAX);
        String credooScoreDesc;
        String dataBuildTime = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    CreditDesk(StandInServer server, final UserDesk users) {
        server.register(MY_CREDIT, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                UserDesk.Account account = users.signedIn(call.header("token"));
                CreditAnswer answer = new CreditAnswer();
                synchronized (users) {
                    if (!"1".equals(account.idPassed)) {
                        answer.credooScore = "-1";
                        answer.credooScoreDesc = "实名认证后可查看";
                        return answer;
                    }
                    int score = BASE;
                    for (String flag : new String[]{account.hasPassword, account.hasOpenface, account.isBindThird}) {
                        score += "1".equals(flag) ? STEP : 0;
                    }
                    answer.credooScore = String.valueOf(score);
                    answer.credooScoreDesc = score >= BASE + 2 * STEP ? "信用优秀" : score > BASE ? "信用良好" : "信用一般";
                }
                return answer;
            }
        });
    }
}
