/*
 * Checks a pay password change made as two presenter calls against WalletDesk.
 * VerifyPasswordPresenter.validatePassword checks the old password and hands a code to verifyView,
 * which keeps it in returnCode. SetPasswordPresenter.setPassword then uses that code to store the
 * new password. Both views log their outcomes into the shared calls list, so each test compares
 * the exact sequence, and the desk's stored password is read back to confirm what the server
 * holds.
 */
package com.garneren.business.ewallet.business.pwd.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.garneren.business.ewallet.WalletTestSetup;
import com.garneren.business.ewallet.business.pwd.view.SetPasswordView;
import com.garneren.business.ewallet.business.pwd.view.VerifyPasswordView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.WalletDesk;

/**
 * Modifying the pay password: the old one is checked (api/valid_pwd gives a one-use returnCode),
 * api/set_password with that code stores the new one.
 */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {

    private static final String MEMBER = "13800004444";

    private WalletDesk desk;
    /**
     * One entry per view callback in arrival order; a successful validation is kept in returnCode
     * instead of here.
     */
    private final List<String> calls = new ArrayList<>();
    private String returnCode;

    private final VerifyPasswordView verifyView = new VerifyPasswordView() {
        @Override
        public void verifyPwdSuccess(String userPayToken) {
            // The token passed on success is the one-use code that setPassword needs.
            returnCode = userPayToken;
        }

        @Override
        public void verifyPwdError(String errorCode, String errorMsg) {
            calls.add("verifyError " + errorCode + " " + errorMsg);
        }

        @Override
        public void showLoading(String tip) {
        }

        @Override
        public void dismissLoading() {
        }
    };

    private final SetPasswordView setView = new SetPasswordView() {
        @Override
        public void setPassWordSuccess() {
            calls.add("set");
        }

        @Override
        public void setPassWordError(String errorCode, String errorMsg) {
            calls.add("setError " + errorCode + " " + errorMsg);
        }

        @Override
        public void resetPassword() {
        }

        @Override
        public void showLoading(String tip) {
        }

        @Override
        public void dismissLoading() {
        }
    };

    @Before
    public void setUp() throws Exception {
        desk = WalletTestSetup.start(MEMBER);
        // Opens the account with 135790 as the current pay password, the one the first test
        // verifies.
        desk.openAccount(MEMBER, "李四", "110101199003074514", 0, "135790");
    }

    @After
    public void tearDown() {
        WalletTestSetup.stop();
    }

    @Test
    public void oldPasswordCheckedThenNewOneSet() {
        VerifyPasswordPresenter verify = new VerifyPasswordPresenter();
        verify.attachView(verifyView, null);
        verify.validatePassword("135790", true);
        assertNotNull(returnCode);

        SetPasswordPresenter set = new SetPasswordPresenter();
        set.attachView(setView, null);
        set.setPassword(returnCode, "802468");
        // Exactly one callback ran, and it was the success one.
        assertEquals("[set]", calls.toString());
        assertEquals("802468", desk.password(MEMBER));

        // the return code was used up
        set.setPassword(returnCode, "111333");
        // Reusing the code fails with -30021 as the second logged call, and the password stays at
        // 802468 from the first set.
        assertEquals("setError -30021 操作超时，请返回重新进入", calls.get(1));
        assertEquals("802468", desk.password(MEMBER));
    }

    @Test
    public void wrongOldPasswordIsRefused() {
        VerifyPasswordPresenter verify = new VerifyPasswordPresenter();
        verify.attachView(verifyView, null);
        verify.validatePassword("000000", true);
        // Only the error callback ran, with -30010 for a wrong password.
        assertEquals("[verifyError -30010 支付密码错误]", calls.toString());
        // A failed check leaves returnCode null, so no setPassword can follow it.
        assertEquals(null, returnCode);
    }
}
