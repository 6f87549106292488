package com.pingan.smt.router;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Application registers the generated route tables, so ARouter finds this provider and every
 * navigation to the old login path goes to the login page's path.
 */
@RunWith(RobolectricTestRunner.class)
public class PathReplaceRouteServiceTest {

    @Test
    public void oldLoginPathIsReplaced() {
        Postcard postcard = ARouter.getInstance().build("/user/login/main");
        assertEquals("/login/main/act", postcard.getPath());
        assertEquals("login", postcard.getGroup());
    }

    @Test
    public void uriKeepsSchemeHostAndQuery() {
        Postcard postcard = ARouter.getInstance().build(Uri.parse("smt://app/user/login/main?from=ad"));
        assertEquals("/login/main/act", postcard.getPath());
        assertEquals("smt://app/login/main/act?from=ad", postcard.getUri().toString());
    }

    @Test
    public void otherPathsStay() {
        assertEquals("/app/main/home", ARouter.getInstance().build("/app/main/home").getPath());
    }
}
