/*
 * Calls PushHelper.handleCachedPush directly after putting a push JSON under the pushKey
 * preference through PushPreferences, with the ro.build.version.emui system property overridden or
 * left unset. Results are read from the MessageBean table through DBFlow and from the activities
 * started on the shadow application. tearDown resets the property overrides and destroys
 * FlowManager, so each test starts with neither.
 */
package com.garneren.business.push.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garneren.business.push.activity.MessageCenterDetailActivity;
import com.garneren.business.push.resp.MessageBean;
import com.garneren.business.push.resp.MessageBeanAdapter;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSystemProperties;


/**
 * A push cached on EMUI (the "pushKey" preference) is taken once by the main screen: stored as
 * the newest message of its type and shown with the messages of that type.
 */
@RunWith(RobolectricTestRunner.class)
public class PushHelperTest {

    /**
     * The title becomes the stored row's lastedMessage, and extra.messageType picks both the row
     * and the screen that opens.
     */
    private static final String PUSH = "{\"title\":\"公积金到账提醒\",\"extra\":{\"id\":\"88\","
            + "\"content\":\"本月公积金已到账\",\"messageType\":\"SERVICE_REMINDER\"}}";

    private ShadowApplication app;

    @Before
    public void setUp() {
        app = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        ShadowSystemProperties.reset();
        FlowManager.destroy();
    }

    private static MessageBean storedRow(String type) {
        // querySingle gives null when no row of that type exists, which the test with the property
        // unset relies on.
        return SQLite.select().from(MessageBean.class)
                .where(MessageBeanAdapter.messageTypeColumn.eq(type)).querySingle();
    }

    @Test
    public void aCachedPushIsStoredAndShownOnce() {
        // Without this override, as in the last test, the helper leaves the cached push alone.
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_10.1");
        PushPreferences.setString("pushKey", PUSH);

        PushHelper.handleCachedPush(RuntimeEnvironment.getApplication());

        MessageBean row = storedRow("SERVICE_REMINDER");
        assertNotNull(row);
        assertEquals("公积金到账提醒", row.lastedMessage);
        assertTrue(row.lastedPushTime > 0);
        Intent shown = app.getNextStartedActivity();
        assertEquals(MessageCenterDetailActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("SERVICE_REMINDER", shown.getStringExtra("messageType"));

        // taken: a second call finds nothing
        assertEquals("", PushPreferences.getString("pushKey", null));
        PushHelper.handleCachedPush(RuntimeEnvironment.getApplication());
        // No second screen starts, because the empty value is not handled again.
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void aPushWithoutTypeCountsAsType1AndBadJsonIsDropped() {
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_10.1");
        // The extra has no messageType, so the message is stored under type "1".
        PushPreferences.setString("pushKey", "{\"title\":\"t\",\"extra\":{\"id\":\"1\"}}");
        PushHelper.handleCachedPush(RuntimeEnvironment.getApplication());
        assertEquals("t", storedRow("1").lastedMessage);

        PushPreferences.setString("pushKey", "not json");
        // Clears the start from the first call, so the null check below only concerns the bad
        // JSON.
        app.clearNextStartedActivities();
        PushHelper.handleCachedPush(RuntimeEnvironment.getApplication());
        assertNull(app.getNextStartedActivity());
        // JSON that cannot be parsed is still cleared from the preference.
        assertEquals("", PushPreferences.getString("pushKey", null));
    }

    @Test
    public void offEmuiTheCachedPushStaysUntouched() {
        // The property is not overridden here, so the build does not look like EMUI.
        PushPreferences.setString("pushKey", PUSH);
        PushHelper.handleCachedPush(RuntimeEnvironment.getApplication());
        assertEquals(PUSH, PushPreferences.getString("pushKey", null));
        assertNull(storedRow("SERVICE_REMINDER"));
        assertNull(app.getNextStartedActivity());
    }
}
