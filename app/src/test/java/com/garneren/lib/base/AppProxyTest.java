package com.garneren.lib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garneren.lib.base.user.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppProxyTest {

    @Test
    public void hostSettingGivesHostAndBaseUrl() {
        AppProxy.getInstance().init(RuntimeEnvironment.getApplication(), "http://localhost:8080/");

        assertEquals("http://localhost:8080", AppProxy.getInstance().getHost());
        assertEquals("http://localhost:8080/", AppProxy.getInstance().getBaseUrl());
        assertEquals(RuntimeEnvironment.getApplication(), AppProxy.getInstance().getContext());
    }

    @Test
    public void signedInUserIsReadThroughEveryFacadeName() {
        AppProxy.getInstance().init(RuntimeEnvironment.getApplication(), null);
        Map<String, String> user = new HashMap<>();
        user.put("token", "t-1");
        user.put("userId", "42");
        user.put("mobileNo", "13800000000");
        user.put("userName", "张三");
        user.put("idPassed", "1");
        user.put("hasOpenface", "0");

        UserService account = AppProxy.getInstance().getAccountManager();
        account.onLogin(user);

        assertTrue(AppProxy.getInstance().getUserManager().isLoggedIn());
        assertEquals("t-1", AppProxy.getInstance().getUserManager().getUser().getToken());
        assertEquals("t-1", AppProxy.getInstance().getUserService().getToken());
        assertEquals("42", account.getUserId());
        assertEquals("13800000000", account.getMobile());
        assertEquals("张三", account.getRealName());
        assertTrue(account.isCertified());
        assertFalse(account.isFaceLoginOpen());

        account.logout(RuntimeEnvironment.getApplication());
        assertFalse(account.isLogin());
        assertNull(account.getToken());
    }
}
