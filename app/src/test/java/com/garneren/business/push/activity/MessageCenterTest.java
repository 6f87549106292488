/*
 * Runs MessageNewCenterActivity and MessageCenterDetailActivity under Robolectric against a server
 * this class starts itself, seeded with three messages of two types before any test. The server's
 * host reaches the app through the SmtApplication.HOST_PROPERTY system property, which is cleared
 * when the server shuts down after the class. waitForRows is the common wait: it sleeps and idles
 * the main looper until a list reaches a row count, then lays the list out so getChildAt returns
 * rows. The detail test registers the test object on EventBus to capture the PushEvent a delete
 * sends.
 */
package com.garneren.business.push.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garneren.business.push.R;
import com.garneren.business.push.model.PushEvent;
import com.garneren.business.push.resp.MessageBean;
import com.pingan.smt.SmtApplication;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/**
 * The message centre against the server stand-in: the type rows with their unread badges, a row
 * tapped marks its type read and opens its messages, a message deleted from the detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
        server.start();
        // Set before any test builds an activity, so the app's requests go to this server.
        System.setProperty(SmtApplication.HOST_PROPERTY, server.host());
        // Two unread SERVICE_REMINDER messages, the later being 社保卡已寄出, give that type's row its
        // content and its count of 2; SELECTED_ACTIVITIES has one.
        server.message.push("SERVICE_REMINDER", "服务提醒", "社保卡已受理", "请留意短信", "");
        server.message.push("SERVICE_REMINDER", "服务提醒", "社保卡已寄出", "", "");
        server.message.push("SELECTED_ACTIVITIES", "精选活动", "周末市集", "", "");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        System.clearProperty(SmtApplication.HOST_PROPERTY);
        server.shutdown();
    }

    @After
    public void tearDown() {
        // Drops the DBFlow database between tests, so one test's cached rows are not read by the
        // next.
        FlowManager.destroy();
    }

    /**
     * Runs the main looper until the list shows the rows (results come from the io thread); with
     * atLeast, until it shows that many or more.
     */
    static RecyclerView waitForRows(android.app.Activity activity, int rows, boolean atLeast) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The wait is capped at 20 seconds; if the cap is reached, the assert below fails and
        // reports the count shown.
        long end = System.currentTimeMillis() + 20000;
        // The adapter can still be null before the first load, so that case counts as not ready.
        while (System.currentTimeMillis() < end && !(list.getAdapter() != null && (atLeast
                ? list.getAdapter().getItemCount() >= rows : list.getAdapter().getItemCount() == rows))) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int shown = list.getAdapter().getItemCount();
        assertTrue("rows shown: " + shown, atLeast ? shown >= rows : shown == rows);
        // Exact 1080x1920 specs give the list a real size, so it creates its child rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheTypesAndMarksATappedTypeRead() throws Exception {
        MessageNewCenterActivity activity = Robolectric.buildActivity(MessageNewCenterActivity.class).setup().get();
        // At least two, since another test may add a NOTIFICATION_MESSAGE type to the shared
        // server first, giving three rows.
        RecyclerView list = waitForRows(activity, 2, true);

        View first = list.getChildAt(0);
        assertEquals("服务提醒", text(first, R.id.tv_title));
        assertEquals("社保卡已寄出", text(first, R.id.tv_content));
        assertEquals("2", text(first, R.id.tv_item_count));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_item_count).getVisibility());
        assertEquals("精选活动", text(list.getChildAt(1), R.id.tv_title));
        // the rows are kept for when the server can't be reached
        assertEquals(list.getAdapter().getItemCount(), SQLite.select().from(MessageBean.class).queryList().size());

        // Tapping the row marks its type read on the server and then opens its messages.
        first.findViewById(R.id.rl_item).performClick();
        Intent next = null;
        // The start may follow background work, so the loop keeps idling until an activity start
        // is recorded or 20 seconds pass.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && next == null; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(MessageCenterDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SERVICE_REMINDER", next.getStringExtra("messageType"));
        assertEquals("服务提醒", next.getStringExtra("messageTypeDesc"));
        // Only the tapped type is marked read; the other type keeps its one unread message.
        assertEquals(0, server.message.unreadCount("SERVICE_REMINDER"));
        assertEquals(1, server.message.unreadCount("SELECTED_ACTIVITIES"));
        // After the tap, row 0's unread badge is hidden.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_item_count).getVisibility());
    }

    /**
     * Filled by onPushEvent only while the test object is registered, which happens just around
     * the delete.
     */
    private final List<PushEvent> events = new ArrayList<>();

    @Subscribe
    public void onPushEvent(PushEvent event) {
        events.add(event);
    }

    @Test
    public void detailListsNewestFirstAndDeletesOnTheServer() throws Exception {
        // The later push is newest, so it is row 0; the older one has an empty brief, so its brief
        // view is hidden.
        server.message.push("NOTIFICATION_MESSAGE", "通知消息", "旧通知", "", "");
        server.message.push("NOTIFICATION_MESSAGE", "通知消息", "新通知", "正文", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageCenterDetailActivity.class)
                .putExtra("messageType", "NOTIFICATION_MESSAGE").putExtra("messageTypeDesc", "通知消息");
        MessageCenterDetailActivity activity = Robolectric.buildActivity(MessageCenterDetailActivity.class, intent).setup().get();
        RecyclerView list = waitForRows(activity, 2, false);
        assertEquals("新通知", text(list.getChildAt(0), R.id.tv_title));
        assertEquals("正文", text(list.getChildAt(0), R.id.tv_brief));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_brief).getVisibility());

        // Unregistered in finally, so a failed step does not leave this instance on the bus for
        // later tests.
        EventBus.getDefault().register(this);
        try {
            // long press on the newest message, then its menu's delete button
            list.getChildAt(0).findViewById(R.id.ll_container).performLongClick();
            // The long press opens a PopupWindow, and the shadow application returns the latest
            // one.
            android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            popup.getContentView().findViewById(R.id.tv_delete).performClick();
            // Waits until exactly one row is left after the server confirms the delete.
            waitForRows(activity, 1, false);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("旧通知", text(list.getChildAt(0), R.id.tv_title));
        // the centre is told the newest remaining message of the type
        assertEquals(1, events.size());
        assertEquals("旧通知", events.get(0).lastedMessage);
        assertTrue(events.get(0).lastedPushTime > 0);
        // After the unread newest message is deleted on the server, the older one is still unread.
        assertEquals(1, server.message.unreadCount("NOTIFICATION_MESSAGE"));
    }
}
