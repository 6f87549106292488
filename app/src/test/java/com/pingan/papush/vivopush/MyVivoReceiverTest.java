/*
 * Calls MyVivoReceiver directly, without any broadcast. The click tests build a
 * UPSNotificationMessage, then check two things: the DBFlow MessageBean row looked up by
 * messageType, and the activity the shadow application recorded as started. The parse test gives
 * skipContent that is not JSON and expects neither a row nor a start. The regId test starts
 * VivoPushChannel with a PushCallback backed by a map. It then feeds four regIds and records which
 * of them are saved. FlowManager is destroyed after each test.
 */
package com.pingan.papush.vivopush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.garneren.business.push.activity.MessageCenterDetailActivity;
import com.garneren.business.push.resp.MessageBean;
import com.garneren.business.push.resp.MessageBeanAdapter;
import com.pingan.papush.base.PushCallback;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.vivo.push.model.UPSNotificationMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A vivo notification the user taps reaches the app through the channel: it is stored as the
 * newest message of its type and the messages of that type are shown. The regIds the channel gets
 * are saved only when they change.
 */
@RunWith(RobolectricTestRunner.class)
public class MyVivoReceiverTest {

    private Application context;
    private ShadowApplication app;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The shadow keeps the activities started on the application context, which the click
        // tests read back.
        app = org.robolectric.Shadows.shadowOf(context);
    }

    @After
    public void tearDown() {
        // Closes the DBFlow database so each test opens it afresh and its row counts start from
        // what that test wrote.
        FlowManager.destroy();
    }

    @Test
    public void aTappedNotificationIsStoredAndShown() {
        UPSNotificationMessage message = new UPSNotificationMessage();
        message.setTitle("办件进度提醒");
        message.setContent("您的申请已受理");
        message.setSkipContent("{\"id\":\"501\"}");
        Map<String, String> params = new HashMap<>();
        params.put("ex", "{\"messageType\":\"AFFAIR\"}");
        // Only params["ex"] carries the type; the title is what the stored row keeps as
        // lastedMessage.
        message.setParams(params);

        new MyVivoReceiver().onNotificationMessageClicked(context, message);

        // querySingle gives null when no row has this type, which the next assertion turns into a
        // failure.
        MessageBean row = SQLite.select().from(MessageBean.class)
                .where(MessageBeanAdapter.messageTypeColumn.eq("AFFAIR")).querySingle();
        assertNotNull(row);
        assertEquals("办件进度提醒", row.lastedMessage);
        Intent shown = app.getNextStartedActivity();
        assertEquals(MessageCenterDetailActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("AFFAIR", shown.getStringExtra("messageType"));
    }

    @Test
    public void aNotificationThatCantBeParsedIsDropped() {
        UPSNotificationMessage message = new UPSNotificationMessage();
        message.setTitle("t");
        // Not JSON and no params at all: the receiver must drop the message instead of storing or
        // opening anything.
        message.setSkipContent("not json");

        new MyVivoReceiver().onNotificationMessageClicked(context, message);

        // Counts rows of every type, not just one, so any stored row fails the test.
        assertEquals(0, SQLite.select().from(MessageBean.class).queryList().size());
        // Null means nothing was started on the application.
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void aRegIdIsSavedOnlyWhenItChanges() {
        final Map<String, String> stored = new HashMap<>();
        final List<String> saves = new ArrayList<>();
        // The receiver's regId saves go through the callback the channel was started with.
        // readRegId returns the last saved value, which is what a new id is compared against.
        VivoPushChannel.getInstance().startService(context, new PushCallback() {
            @Override
            public void saveRegId(String channelName, String regId) {
                saves.add(channelName + ":" + regId);
                stored.put(channelName, regId);
            }

            @Override
            public String readRegId(String channelName) {
                return stored.get(channelName);
            }
        });
        MyVivoReceiver receiver = new MyVivoReceiver();

        receiver.onReceiveRegId(context, "");
        receiver.onReceiveRegId(context, "reg-1");
        // Equal to the stored value, so no save is expected: four calls, three entries in the
        // expected list.
        receiver.onReceiveRegId(context, "reg-1");
        // Differs from the stored reg-1, so it is saved again.
        receiver.onReceiveRegId(context, "reg-2");

        List<String> expected = new ArrayList<>();
        expected.add("vivo:");
        expected.add("vivo:reg-1");
        expected.add("vivo:reg-2");
        assertEquals(expected, saves);
    }
}
