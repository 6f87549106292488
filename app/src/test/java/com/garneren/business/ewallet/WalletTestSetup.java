package com.garneren.business.ewallet;

import android.app.Application;

import com.garneren.business.ewallet.business.bankcard.presenter.BindCardPresenter;
import com.garneren.business.ewallet.business.bankcard.presenter.password.CardPasswordPresenter;
import com.garneren.business.ewallet.business.bankcard.view.BindCardView;
import com.garneren.business.ewallet.business.bankcard.view.PasswordView;
import com.garneren.business.ewallet.common.util.ApiConfig;
import com.garneren.business.ewallet.common.util.UserSession;
import com.garneren.business.ewallet.openapi.DelegatingOpenApi;
import com.garneren.lib.net.NetConfig;
import com.garneren.lib.net.NetManager;

import org.robolectric.RuntimeEnvironment;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.StandIn;
import server.StandInServer;
import server.WalletDesk;

/**
 * Points the wallet at the server stand-in (pay gateway under /purse-gateway/), opens the
 * member's wallet there and runs io and main-thread work on the calling thread.
 */
public final class WalletTestSetup {

    private WalletTestSetup() {
    }

    public static WalletDesk start(String memberNo) throws Exception {
        StandInServer server = StandIn.server();
        Application app = RuntimeEnvironment.getApplication();
        ApiConfig.baseUrl = server.host() + "/purse-gateway/";
        NetManager.init(new NetConfig.Builder(app).baseUrl(server.host() + "/").build());
        // Registers the member with the open-API layer; the user id is "U" plus the member number,
        // so member 13800008888 becomes U13800008888.
        DelegatingOpenApi.getInstance().init(app, "wx-test", memberNo, "U" + memberNo, null, true);
        UserSession.getInstance().setPhoneNumber(memberNo);
        // Trampoline runs work on the calling thread, so io calls finish synchronously.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Main-thread callbacks run inline as well, so views have their results as soon as the
        // presenter call returns.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        return server.wallet;
    }

    /**
     * Binds a card the way the app does (bind_card_mbr, then bind_card_valid_mbr with the SMS code
     * the card's phone received) and returns its cardKey from list_bank.
     */
    public static String bindCard(WalletDesk desk, String memberNo, String cardNo, String phone) {
        BindCardPresenter bind = new BindCardPresenter();
        bind.attachView(new BindCardView() {
            @Override
            public void bindCardSuccess() {
            }

            @Override
            public void bindCardError(String code, String msg) {
                // A bind failure fails the test at once, reporting the server's code and message.
                throw new AssertionError(code + " " + msg);
            }

            @Override
            public void showLoading(String tip) {
            }

            @Override
            public void dismissLoading() {
            }
        }, null);
        bind.bindCard(memberNo, cardNo, phone);
        CardPasswordPresenter confirm = new CardPasswordPresenter();
        confirm.attachView(new PasswordView() {
            @Override
            public void showElapseTime(int elapseTime) {
            }

            @Override
            public void showElapseTimeUp() {
            }

            @Override
            public void gotoSetPassWord(String requestId) {
            }

            @Override
            public void showLoading(String tip) {
            }

            @Override
            public void dismissLoading() {
            }
        }, null);
        confirm.setPassword(memberNo, cardNo, desk.lastSmsCode(phone));
        return desk.cardKey(memberNo, cardNo);
    }

    /**
     * Clears both scheduler hooks so later tests get the normal schedulers back.
     */
    public static void stop() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }
}
