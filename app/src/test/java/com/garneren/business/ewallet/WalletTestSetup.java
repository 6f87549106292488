package com.garneren.business.ewallet;

import android.app.Application;

import com.garneren.business.ewallet.common.util.ApiConfig;
import com.garneren.business.ewallet.common.util.UserSession;
import com.garneren.business.ewallet.openapi.DelegatingOpenApi;
import com.garneren.lib.net.NetConfig2;
import com.garneren.lib.net.NetManager2;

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
        NetManager2.init(new NetConfig2.Builder(app).baseUrl(server.host() + "/").build());
        DelegatingOpenApi.getInstance().init(app, "wx-test", memberNo, "U" + memberNo, null, true);
        UserSession.getInstance().setPhoneNumber(memberNo);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        return server.wallet;
    }

    public static void stop() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }
}
