/*
 * Waits for the application's own start-up to set up PaServiceManager, then checks the values it
 * gave PayConfig and the login codes NiceCarOwnerService asks the server for through
 * server.carOwner. signIn goes through the real SMS-code login with UserRequest, then fires the
 * login notification so the services see a signed-in user. Both tests share one server from
 * StandIn.server().
 */
package com.garneren.business.paservice.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.garneren.lib.pay.sdk.PayConfig;
import com.garneren.lib.userbase.base.data.user.User;
import com.garneren.lib.userbase.user.event.LoginNotifier;
import com.garneren.lib.userbase.user.net.UserRequest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import server.CarOwnerDesk;
import server.StandIn;
import server.StandInServer;

/**
 * The Application sets the services up from assets/smt.paservice.json: the pay SDK gets the
 * payment config, and the car-owner service asks the server stand-in for the signed-in user's
 * login code before it opens the plugin.
 */
@RunWith(RobolectricTestRunner.class)
public class PaServiceManagerTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.server();
    }

    private static void waitForServices() throws Exception {
        // Polls until the manager has its services; a NullPointerException thrown while start-up
        // is still running counts as not ready yet.
        StandIn.waitFor("services set up", () -> {
            try {
                return PaServiceManager.getInstance().getPafService() != null;
            } catch (NullPointerException notYet) {
                return false;
            }
        });
    }

    private static void signIn(String phone) throws Exception {
        UserRequest.sendSmsCode(phone, "SMS_LOGIN").subscribe();
        final User[] user = new User[1];
        // Sending the SMS is asynchronous, so the code is read from the server's record for that
        // phone and purpose only after it has appeared.
        StandIn.waitFor("sms code", () -> server.user.lastSmsCode(phone, "SMS_LOGIN") != null);
        UserRequest.login(phone, server.user.lastSmsCode(phone, "SMS_LOGIN")).subscribe(u -> user[0] = u);
        StandIn.waitFor("signed in", () -> user[0] != null);
        // Tells the login listeners about the user, as a real login would.
        LoginNotifier.getInstance().notifyLogin(user[0]);
    }

    @Test
    public void paySdkGetsThePaymentConfig() throws Exception {
        waitForServices();

        assertEquals("440300", PayConfig.cityId);
        assertEquals("深圳市", PayConfig.CITY_NAME);
        assertEquals("SMT", PayConfig.frontText);
    }

    @Test
    public void carOwnerServiceGetsTheUsersCodeForEachService() throws Exception {
        waitForServices();
        signIn("13500001111");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Codes pile up on the shared server, so only the ones issued after this count belong to
        // this test.
        int before = server.carOwner.codes().size();

        NiceCarOwnerService carOwner = PaServiceManager.getInstance().getNiceCarOwnerService();
        carOwner.dispatchService(activity, "nianjiandaiban");
        carOwner.dispatchService(activity, "chejiapinggu");
        carOwner.dispatchService(activity, "unknown");

        // Waits for the two expected codes, then sleeps 200 ms so that a third request made for
        // the unknown service would still arrive and fail the size check.
        StandIn.waitFor("codes issued", () -> server.carOwner.codes().size() == before + 2);
        Thread.sleep(200);
        List<CarOwnerDesk.Code> codes = server.carOwner.codes().subList(before, server.carOwner.codes().size());
        assertEquals(2, codes.size());
        assertEquals("13500001111", codes.get(0).mobilePhone);
        assertEquals("13500001111", codes.get(1).mobilePhone);
        assertNotNull(codes.get(0).deviceId);
        // Compared as a set because the two requests may reach the server in either order.
        Set<String> types = new HashSet<>();
        for (CarOwnerDesk.Code code : codes) {
            types.add(code.channelType);
        }
        // annual inspection is "100", car valuation "3"; an unknown service asks for nothing
        assertEquals(new HashSet<>(Arrays.asList("100", "3")), types);
    }
}
