/*
 * Registers a Subscriber on the default EventBus around each test and checks that UserEvents' post
 * helpers deliver BaseEvent instances carrying the expected tags and params. With no thread mode
 * given, EventBus calls the @Subscribe method on the posting thread, so the list is filled by the
 * time the assertions run.
 */
package com.garneren.lib.userbase.user.util;

import static org.junit.Assert.assertEquals;

import com.garneren.lib.base.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserEventsTest {

    /**
     * Subscribes the way MainActivity (once MessageEvent), TMinePageFragment (AppEvent) and
     * ForgetPWDActivity (EventMessage) do: one parameter of the event class, switch on the tag.
     */
    public static class Subscriber {
        /**
         * Events in delivery order; the test reads the login event at index 0 and the certificate
         * event at index 1.
         */
        final List<BaseEvent> received = new ArrayList<>();

        @Subscribe
        public void onMsgEvent(BaseEvent event) {
            received.add(event);
        }
    }

    private final Subscriber subscriber = new Subscriber();

    @Before
    public void register() {
        EventBus.getDefault().register(subscriber);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(subscriber);
    }

    @Test
    public void userEventsReachSubscribersOfTheOtherNames() {
        UserEvents.postLoginSucceed();
        UserEvents.postCertificateSucceed(2);

        assertEquals(2, subscriber.received.size());
        assertEquals("user_login_succeed", subscriber.received.get(0).getTag());
        BaseEvent cert = subscriber.received.get(1);
        assertEquals("user_certificate_succeed", cert.getTag());
        // The certificate type goes in as the int 2 and comes out of the params map as the string
        // "2".
        assertEquals("2", cert.getParams().get("user_certificate_type"));
    }
}
