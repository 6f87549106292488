/*
 * Calls VerifyCodePresenter and MobilePresenter directly with recording views and checks what
 * reaches the views and the server from StandIn.server(). smsView and mobileView each append one
 * short line per result or error to shown, and they ignore the loading and countdown callbacks.
 * setUp swaps the IO scheduler for a trampoline and tearDown restores it. idle() drains the main
 * looper so results posted there reach the views before the assertions.
 */
package com.garneren.business.user.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garneren.business.user.contract.MobileView;
import com.garneren.business.user.contract.SmsView;
import com.garneren.business.user.response.EmptyResponse;
import com.garneren.business.user.response.MobileResponse;
import com.garneren.business.user.response.PaymentCancelResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.StandIn;
import server.StandInServer;

/**
 * Changing the bound phone and cancelling the account through VerifyCodePresenter, and the phone
 * check of MobilePresenter, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest {

    private static StandInServer server;
    /**
     * Results in arrival order, with errors as "code:message", so an unexpected failure appears
     * verbatim in the compared string.
     */
    private final List<String> shown = new ArrayList<>();

    private final SmsView smsView = new SmsView() {
        @Override
        public void showLoadings() {
        }

        @Override
        public void dismissLoadings() {
        }

        @Override
        public void onSmsSent(EmptyResponse response) {
            shown.add("sent");
        }

        @Override
        public void onMobileRebound(MobileResponse response) {
            shown.add("rebound " + response.mobile);
        }

        @Override
        public void onAccountCancelled(PaymentCancelResponse response) {
            shown.add("cancelled " + response.paymentCancel);
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            shown.add(errorCode + ":" + errorMessage);
        }

        @Override
        public void onTick(long secondsLeft) {
        }

        @Override
        public void onTickFinish() {
        }
    };

    private final MobileView mobileView = new MobileView() {
        @Override
        public void showLoadings() {
        }

        @Override
        public void dismissLoadings() {
        }

        @Override
        public void onLegalityChecked(MobileResponse response) {
            shown.add("legal " + response.mobile);
        }

        @Override
        public void onMobileVerified(MobileResponse response) {
            shown.add("free " + response.mobile);
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            shown.add(errorCode + ":" + errorMessage);
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.server();
    }

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theAccountMovesToTheNewPhoneProvenByItsCode() {
        StandIn.signIn("13300001111");
        // The code is read from the server after the send, so rebindMobile gets the code issued to
        // the new phone under SMS_REBIND_MOBILE. The empty third argument is passed as is.
        VerifyCodePresenter presenter = new VerifyCodePresenter(smsView);

        presenter.sendSms("13300002222", "SMS_REBIND_MOBILE");
        idle();
        presenter.rebindMobile("13300002222", server.user.lastSmsCode("13300002222", "SMS_REBIND_MOBILE"), "");
        idle();

        // There is one view line per call, and afterwards the server holds the account under the
        // new phone only.
        assertEquals("[sent, rebound 13300002222]", shown.toString());
        assertTrue(server.user.isRegistered("13300002222"));
        assertFalse(server.user.isRegistered("13300001111"));
    }

    @Test
    public void closingOneScreenLeavesTheCodeRequestOfAnotherRunning() {
        StandIn.signIn("13300006666");
        MobilePresenter closing = new MobilePresenter(mobileView);

        new VerifyCodePresenter(smsView).sendSms("13300006666", "SMS_CANCEL_ACCOUNT");
        // Destroying one MobilePresenter must not dispose the request of a separate
        // VerifyCodePresenter made just before it, so its onSmsSent still arrives after idle().
        closing.onDestroy();
        idle();

        assertEquals("[sent]", shown.toString());
    }

    @Test
    public void aPhoneOfAnotherAccountCannotBeBound() {
        StandIn.signIn("13300003333");
        StandIn.signIn("13300004444");

        // 13300003333 is already registered through its own sign-in, so verifying it reports the
        // server's error through onError rather than onMobileVerified.
        new MobilePresenter(mobileView).verifyMobile("13300003333");
        idle();

        assertEquals("[1004:该手机号已注册]", shown.toString());
    }

    @Test
    public void theAccountIsCancelledWithItsPhonesCode() {
        StandIn.signIn("13300005555");
        VerifyCodePresenter presenter = new VerifyCodePresenter(smsView);
        presenter.sendSms("13300005555", "SMS_CANCEL_ACCOUNT");
        idle();

        // Cancels with the code sent to the account's own phone under SMS_CANCEL_ACCOUNT, with an
        // empty first argument. The response then carries paymentCancel true.
        presenter.cancelAccount("", server.user.lastSmsCode("13300005555", "SMS_CANCEL_ACCOUNT"));
        idle();

        assertEquals("[sent, cancelled true]", shown.toString());
        assertFalse(server.user.isRegistered("13300005555"));
    }
}
