package com.garneren.lib.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.user.UserService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppProxy.getInstance().init(app, null);
    }

    @Test
    public void firstOpenFlagWrittenByConsentIsReadBySplash() {
        // SplashActivity's read before and after LimitActivity's write (once SpUtils / PreferenceUtils)
        assertTrue(PreferenceUtils.getInstance().get("welcomePage", "first_open", true));
        PreferenceUtils.getInstance().putInGroup("welcomePage", "first_open", false);

        assertFalse(PreferenceUtils.getInstance().get("welcomePage", "first_open", true));
        assertFalse(app.getSharedPreferences("welcomePage", Context.MODE_PRIVATE).getBoolean("first_open", true));
        // the default group is another file
        assertTrue(PreferenceUtils.getInstance().get("first_open", true));
    }

    @Test
    public void loginFlagWrittenByLoginIsTheFacadesLoginState() {
        UserService account = AppProxy.getInstance().getUserManager();
        assertFalse(account.isLogin());

        // LoginPresenterImpl.onLoginSuccess (once SPUtils.setParam)
        PreferenceUtils.getInstance().put("has_login", true);
        assertTrue(AppProxy.getInstance().getUserService().isLogin());

        AppProxy.getInstance().getAccountManager().logout(app);
        assertFalse(account.isLoggedIn());
    }

    @Test
    public void valuesKeepTheirTypeAndNullRemoves() {
        PreferenceUtils.getInstance().put("service_pool_version", "12");
        assertEquals("12", PreferenceUtils.getInstance().get("service_pool_version", "0"));

        PreferenceUtils.getInstance().put("service_pool_version", null);
        assertEquals("0", PreferenceUtils.getInstance().get("service_pool_version", "0"));
    }
}
