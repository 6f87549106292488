/*
 * Runs the vivo push path through the app as Robolectric starts it. A system-property override set
 * before the class makes the device report a vivo ROM. The one test first reads the regId the
 * channel saved in PushPreferences under "regId_vivo" and checks it against what the vivo client
 * reports. It then broadcasts a tapped notification to the vivo SDK's receiver and expects
 * MessageCenterDetailActivity, carrying the messageType taken from the "ex" JSON. FlowManager is
 * destroyed after each test.
 */
package com.pingan.papush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.garneren.business.push.activity.MessageCenterDetailActivity;
import com.garneren.business.push.util.PushPreferences;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.vivo.push.PushClient;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.HashMap;

/**
 * On a vivo device the app starts the vivo push channel: the regId the vivo service hands out is
 * kept, and a notification the user taps opens the messages of its type.
 */
@RunWith(RobolectricTestRunner.class)
public class PAPushTest {

    /** A vivo device, before the app starts. */
    @BeforeClass
    public static void vivoDevice() {
        // Runs before Robolectric creates the Application for the test, so whatever the app reads
        // from this property at start already sees the override.
        ShadowSystemProperties.override(PushClient.ROM_PROPERTY, "4.0");
    }

    @AfterClass
    public static void otherDevices() {
        // Removes the override so later test classes in the same JVM do not see a vivo ROM.
        ShadowSystemProperties.reset();
    }

    @After
    public void tearDown() {
        // Closes the DBFlow database so the next test's Application opens it afresh.
        FlowManager.destroy();
    }

    @Test
    public void theVivoChannelKeepsItsRegIdAndOpensATappedMessage() {
        Application app = RuntimeEnvironment.getApplication();
        // Runs the main-looper work queued while the app started; the regId must be saved by the
        // time it returns.
        shadowOf(Looper.getMainLooper()).idle();
        String regId = PushPreferences.getString("regId_vivo", null);
        assertNotNull(regId);
        // The saved value must equal the client's own regId, not merely be present.
        assertEquals(PushClient.getInstance(app).getRegId(), regId);

        HashMap<String, String> params = new HashMap<>();
        // The type sits as JSON inside the "ex" param, and the opened screen must carry that same
        // value.
        params.put("ex", "{\"messageType\":\"AFFAIR\"}");
        app.sendBroadcast(new Intent(OpenClientPushMessageReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra("title", "办件进度提醒").putExtra("content", "您的申请已受理")
                .putExtra("skipContent", "{\"id\":\"501\"}").putExtra("params", params));
        // Delivers the broadcast and runs what the receiver posts, before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageCenterDetailActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("AFFAIR", shown.getStringExtra("messageType"));
    }
}
