/*
 * Drives the open-platform authorisation flow under Robolectric against the server from
 * StandIn.server(), whose openPlatform part is seeded with apps and their data items.
 * OpenPlatformRepository.submitAuth and OpenPlatformManager.startAuth talk to that server. Each
 * test then checks the resulting activities' lists, toasts and finishing state. RxJava's io
 * scheduler is replaced with trampoline before each test and reset after, so only the main looper
 * has to be idled for results to land. Reports gathers what the manager delivers to its listener.
 */
package com.garneren.lib.openplatform.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.hybrid.HybridInitConfig;
import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.openplatform.DataSecretaryListActivity;
import com.garneren.lib.openplatform.OpenPlatformAuthActivity;
import com.garneren.lib.openplatform.adapter.SecretaryAdapter;
import com.garneren.lib.openplatform.adapter.SecretaryInfoAdapter;
import com.garneren.lib.openplatform.manager.OpenPlatformManager;
import com.garneren.lib.openplatform.manager.ResultListener;
import com.garneren.lib.openplatform.resp.AuthResultResp;
import com.garneren.lib.openplatform.resp.DataItemResp;
import com.garneren.lib.openplatform.resp.SecretaryResp;
import com.garneren.libopenplatform.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.StandIn;
import server.StandInServer;

/**
 * The authorisation screen (started through OpenPlatformManager for an appId) and the data
 * secretary: what the user authorised an app to use comes back in the list of apps and
 * in the app's own list, where a long text opens on its arrow.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenPlatformRepositoryTest {

    /**
     * The idcard item's purpose text; its length is what gives that row an expand arrow in the
     * data secretary, while the short texts of the other items get none.
     */
    private static final String LONG_TEXT =
            "用于在停车缴费时核验车主身份，并在发生欠费时向您发送缴费提醒，不会用于其他用途，也不会提供给任何第三方。";

    /**
     * Shared by every test of the class and seeded once in startServer; later tests register
     * further apps on it.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.server();
        // After the app id, the name and an empty value, the arguments come in triples of item id,
        // item title and purpose text, so "parking" gets mobile, idcard and address.
        server.openPlatform.registerApp("parking", "停车缴费", "",
                "mobile", "手机号", "用于发送缴费通知",
                "idcard", "身份证号", LONG_TEXT,
                "address", "住址", "用于寄送发票");
    }

    @Before
    public void setUp() {
        // With io work on trampoline, the repository's requests complete on the subscribing
        // thread, so the following idle() of the main looper is enough to deliver results posted
        // there.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // The init config is set only when absent, since the HybridManager singleton outlives a
        // single test.
        if (HybridManager.getInstance().getInitConfig() == null) {
            HybridManager.getInstance().setInitConfig(new HybridInitConfig());
        }
    }

    @After
    public void tearDown() {
        // Removes the scheduler hook so it does not reach other test classes.
        RxJavaPlugins.reset();
    }

    @Test
    public void authorisedDataShowsInTheDataSecretary() {
        String token = "op-token-1";
        // The same token is given to the user manager as a login and passed to submitAuth, so the
        // later list request is made for the user who authorised.
        AppProxy.getInstance().getUserManager().onLogin(Collections.singletonMap("token", token));
        final List<Object> results = new ArrayList<>();
        // The success handler records "ok" and the error handler the Throwable itself, so a failed
        // request shows up in the assertion message.
        OpenPlatformRepository.submitAuth("parking", token, Collections.singletonList("address"))
                .subscribe((AuthResultResp r) -> results.add("ok"), results::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("ok"), results);

        DataSecretaryListActivity activity =
                Robolectric.buildActivity(DataSecretaryListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rv_data_secretary);

        SecretaryAdapter appAdapter = (SecretaryAdapter) list.getAdapter();
        List<DataItemResp> apps = appAdapter.getData();
        assertEquals(1, apps.size());
        assertEquals("停车缴费", apps.get(0).title);
        // The expected authInfo joins the mobile and idcard titles, not the title of the address
        // item that was submitted above.
        assertEquals("已授权：手机号、身份证号", apps.get(0).authInfo);

        // Clicking the app row swaps the adapter of the same RecyclerView for a
        // SecretaryInfoAdapter of that app, which the cast below relies on.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        SecretaryInfoAdapter info = (SecretaryInfoAdapter) list.getAdapter();
        assertEquals("停车缴费", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        List<SecretaryResp.SecretaryInfoResp> items = info.getData();
        // Two items again: row 0 is mobile with a short text, and row 1 is idcard with LONG_TEXT.
        assertEquals(2, items.size());
        assertEquals("身份证号", items.get(1).title);
        // the long text opens on its arrow; the short one has none
        View arrow = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_arrow);
        assertEquals(View.VISIBLE, arrow.getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.iv_arrow).getVisibility());
        arrow.performClick();
        // The arrow click sets expanded on the data item itself, so the state is kept in the
        // adapter's data and not only in the view.
        assertTrue(items.get(1).expanded);

        activity.onBackPressed();
        // Going back restores the very same app adapter instance rather than a newly built one.
        assertSame(appAdapter, list.getAdapter());
    }

    @Test
    public void withoutSignInTheListStaysEmptyAndSaysSo() {
        // An empty token counts as signed out: the list gets no items and a sign-in toast is
        // shown.
        AppProxy.getInstance().getUserManager().onLogin(Collections.singletonMap("token", ""));
        DataSecretaryListActivity activity =
                Robolectric.buildActivity(DataSecretaryListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.rv_data_secretary);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    /** What the authorisation reports to the manager's callback. */
    static class Reports implements ResultListener {
        final List<String> items = new ArrayList<>();
        final List<String> failures = new ArrayList<>();

        @Override
        public void onItemChanged(String itemId, int itemResultOrdinal) {
            // Turns the ordinal back into the ItemResult name, so reports read like
            // "idcard=AUTHORIZED"; an ordinal outside the enum's range would throw here.
            items.add(itemId + "=" + OpenPlatformManager.ItemResult.values()[itemResultOrdinal]);
        }

        @Override
        public void onFailure(int errCode, String errMessage) {
            // Each failure is kept as its code and message joined by a space.
            failures.add(errCode + " " + errMessage);
        }
    }

    private OpenPlatformAuthActivity startAuth(String appId, Reports reports) {
        Application app = RuntimeEnvironment.getApplication();
        // startAuth only starts an activity on the application, which Robolectric does not run, so
        // the started Intent is taken back with getNextStartedActivity and built with setup().
        OpenPlatformManager.getInstance().startAuth(app, appId, reports);
        OpenPlatformAuthActivity activity = Robolectric.buildActivity(OpenPlatformAuthActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void theChosenItemIsAuthorisedOnceAgreedAndReported() {
        // A new app id per test keeps one test's authorisations from affecting another on the
        // shared server.
        server.openPlatform.registerApp("library", "图书借阅", "",
                "mobile", "手机号", "用于到期提醒",
                "idcard", "身份证号", "用于办理读者证");
        // This number appears masked as 139****1111 in the user line checked below.
        StandIn.signIn("13900001111");
        Reports reports = new Reports();
        OpenPlatformAuthActivity activity = startAuth("library", reports);

        assertEquals("图书借阅", ((TextView) activity.findViewById(R.id.tv_service_name)).getText().toString());
        assertEquals("当前账号：139****1111", ((TextView) activity.findViewById(R.id.tv_user_info)).getText().toString());
        RecyclerView items = activity.findViewById(R.id.rv_auth_items);
        assertEquals(2, items.getAdapter().getItemCount());
        // Only row 1 is chosen; the reports below show it is idcard, and the unchosen mobile item
        // comes back as EXCLUDED.
        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        activity.findViewById(R.id.btn_auth_allow).performClick();
        // Allowing before the agreement box is ticked only shows a toast and keeps the screen
        // open.
        assertEquals("请先阅读并同意授权协议", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((CheckBox) activity.findViewById(R.id.cb_agreement)).setChecked(true);
        activity.findViewById(R.id.btn_auth_allow).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        // The chosen item is reported first, then the excluded one.
        assertEquals(Arrays.asList("idcard=AUTHORIZED", "mobile=EXCLUDED"), reports.items);
        // asked again, the app already holds the item: it is reported without a choice
        Reports again = new Reports();
        // The second start finishes by itself during setup and idle, and it reports only the item
        // already held, with no EXCLUDED entry for mobile.
        assertTrue(startAuth("library", again).isFinishing());
        assertEquals(Collections.singletonList("idcard=AUTHORIZED"), again.items);
    }

    @Test
    public void leavingWithoutAllowingReportsTheCancel() {
        server.openPlatform.registerApp("gym", "健身预约", "", "mobile", "手机号", "用于预约提醒");
        StandIn.signIn("13900002222");
        Reports reports = new Reports();
        OpenPlatformAuthActivity activity = startAuth("gym", reports);

        // Leaving by back without allowing calls onFailure with OpenPlatformManager.CANCELED and
        // reports no items.
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        assertTrue(reports.items.isEmpty());
        assertEquals(Collections.singletonList(OpenPlatformManager.CANCELED + " 用户取消授权"), reports.failures);
    }
}
