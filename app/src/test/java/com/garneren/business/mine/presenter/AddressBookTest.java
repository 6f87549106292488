/*
 * Drives MyAddressActivity under Robolectric against the shared server from StandIn.server(),
 * reading what the server stored through server.address and what the screen shows through its
 * views. Each test signs in a phone number of its own, opens the activity with the needResult
 * extra and works the form by clicks. setUp makes io-scheduler work run in place, so after a save
 * or delete only the main looper has to be idled. Helpers fill the form, pick an area one level at
 * a time from successive AlertDialog lists, and lay out the RecyclerView so its rows exist to read
 * and click.
 */
package com.garneren.business.mine.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garneren.business.mine.R;
import com.garneren.business.mine.activity.MyAddressActivity;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.smtbrowser.entity.ApiResponse;
import com.pingan.smt.behavior.OpenAddressBehavior;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.StandIn;
import server.StandInServer;

/**
 * The address book on MyAddressActivity: addresses added, listed, edited and deleted on the server
 * stand-in through AddressPresenterImpl and shown by AddressAdapter, each with its area picked from
 * the server's area list; a picked address goes back to the web page through OpenAddressBehavior.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    /**
     * Shared by every test in the class; each test signs in with a different number (…5555, …6666,
     * …7777, …8888) so one test's addresses never show up in another's list.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.server();
    }

    @Before
    public void setUp() {
        // Work put on Schedulers.io() runs on the calling thread instead, so a click's server call
        // completes before performClick returns; tearDown resets the plugins so later tests get
        // the real scheduler.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, such as results posted back to the UI, which
        // would otherwise never run in the test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MyAddressActivity open(boolean needResult) {
        Intent intent = new Intent().putExtra("needResult", needResult);
        // setup() takes the activity through create, start and resume, and the idle that follows
        // lets the first list load reach the screen.
        MyAddressActivity activity = Robolectric.buildActivity(MyAddressActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void fillIn(Activity activity, String name, String mobile, String detail, boolean isDefault) {
        ((EditText) activity.findViewById(R.id.mine_et_address_name)).setText(name);
        ((EditText) activity.findViewById(R.id.mine_et_address_mobile)).setText(mobile);
        // Every address gets the same three-level area, and the form must already be open from an
        // earlier click on add or edit.
        pickArea(activity, "江苏省", "南通市", "崇川区");
        ((EditText) activity.findViewById(R.id.mine_et_address_detail)).setText(detail);
        // A click toggles the checkbox, so isDefault is one click and false is none.
        if (isDefault) {
            activity.findViewById(R.id.mine_cb_address_default).performClick();
        }
        // The save click sends the form, and the idle lets the reply update the list and hide the
        // form.
        activity.findViewById(R.id.mine_btn_address_save).performClick();
        idle();
    }

    /**
     * Taps the area and picks it from the area list's dialogs, level by level.
     */
    private static void pickArea(Activity activity, String... names) {
        activity.findViewById(R.id.mine_tv_address_area).performClick();
        // Each pick opens the next level's dialog, so every name is looked up in the newest
        // dialog: the province list first, then its cities, then that city's districts.
        for (String name : names) {
            ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            int position = -1;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // The whole list is scanned and the last match is kept; if no item's text equals
                // the name, position stays -1 and the assert reports the missing name.
                position = name.equals(String.valueOf(list.getAdapter().getItem(i))) ? i : position;
            }
            assertTrue(name, position >= 0);
            // Passes no view and uses the position as the item id too, which is enough for the
            // list's item-click listener.
            list.performItemClick(null, position, position);
        }
    }

    private static View row(MyAddressActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.mine_rv_address);
        // A RecyclerView makes no child views until it is measured and laid out, so the 1080x1920
        // layout is what lets findViewByPosition return a row instead of null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void addressesAreAddedListedEditedAndDeleted() {
        StandIn.signIn("13800005555");
        MyAddressActivity activity = open(false);
        // A freshly signed-in number has no addresses, so the page starts on its empty view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mine_tv_address_empty).getVisibility());

        activity.findViewById(R.id.mine_btn_address_add).performClick();
        fillIn(activity, "张三丰", "13812345678", "人民路1号", false);
        activity.findViewById(R.id.mine_btn_address_add).performClick();
        fillIn(activity, "李四光明亮", "13900001111", "工农路2号", true);

        // The server keeps the detail lines in the order they were added.
        assertEquals(Arrays.asList("人民路1号", "工农路2号"), server.address.detailAddressesOf("13800005555"));
        assertEquals(View.GONE, activity.findViewById(R.id.mine_ll_address_form).getVisibility());
        // The default address, though added second, is listed first.
        View first = row(activity, 0);
        // Long names are cut to three characters plus "...": the five-character name becomes its
        // first three characters followed by "...".
        assertEquals("李四光...", text(first, R.id.tv_name));
        // The 11 digits are grouped 3-4-4, so 13900001111 shows as "139 0000 1111".
        assertEquals("139 0000 1111", text(first, R.id.tv_phone));
        assertEquals("江苏省 南通市 崇川区 工农路2号", text(first, R.id.tv_address));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_default).getVisibility());
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.tv_default).getVisibility());

        // Row 1 is the first address, not the default; editing it changes its text but not its
        // place on the server.
        row(activity, 1).findViewById(R.id.iv_edit_address).performClick();
        assertEquals("人民路1号", ((EditText) activity.findViewById(R.id.mine_et_address_detail)).getText().toString());
        ((EditText) activity.findViewById(R.id.mine_et_address_detail)).setText("人民路9号");
        activity.findViewById(R.id.mine_btn_address_save).performClick();
        idle();
        assertEquals(Arrays.asList("人民路9号", "工农路2号"), server.address.detailAddressesOf("13800005555"));

        // Row 0 is still the default address, with detail 工农路2号, which the confirmed delete
        // removes.
        row(activity, 0).findViewById(R.id.iv_edit_address).performClick();
        activity.findViewById(R.id.mine_btn_address_delete).performClick();
        // Delete first asks for confirmation in an AlertDialog; only its positive button sends the
        // delete.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(Collections.singletonList("人民路9号"), server.address.detailAddressesOf("13800005555"));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.mine_rv_address)).getAdapter().getItemCount());
    }

    @Test
    public void aPickedAddressGoesBackToTheWebPage() {
        StandIn.signIn("13800006666");
        // With needResult true, tapping a row picks that address instead of only listing it.
        MyAddressActivity activity = open(true);
        activity.findViewById(R.id.mine_btn_address_add).performClick();
        fillIn(activity, "王五", "13812345678", "人民路1号", true);

        // A tap on the row itself, not on its edit icon, picks the address and finishes with
        // RESULT_ADDRESS_PICKED.
        row(activity, 0).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(MyAddressActivity.RESULT_ADDRESS_PICKED, shadowOf(activity).getResultCode());
        final String[] page = new String[1];
        // A plain activity hosts OpenAddressBehavior, and the lambda keeps the JSON the behaviour
        // hands back for the page.
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        new OpenAddressBehavior().handle(web, "{}", json -> page[0] = json, new ApiResponse());
        // Feeds the picked result into the web callback held by HybridManager, the way the web
        // container would receive it, using request code 1.
        HybridManager.getInstance().webCallback.onActivityResult(1, shadowOf(activity).getResultCode(),
                shadowOf(activity).getResultIntent());
        // The page receives code 0, the name, and an address made of the area levels joined by
        // spaces followed by the detail line.
        assertTrue(page[0], page[0].contains("\"code\":0"));
        assertTrue(page[0], page[0].contains("\"name\":\"王五\""));
        assertTrue(page[0], page[0].contains("\"address\":\"江苏省 南通市 崇川区 人民路1号\""));
    }

    @Test
    public void anIncompleteAddressIsNotSent() {
        StandIn.signIn("13800007777");
        MyAddressActivity activity = open(false);
        // The request count is taken after the page has loaded, so any request sent by the form
        // would show as a difference.
        int requests = server.getApiRequestCount();
        activity.findViewById(R.id.mine_btn_address_add).performClick();

        // Every field except the mobile is complete; the mobile has only 7 digits.
        fillIn(activity, "王五", "1381234", "人民路1号", false);

        // The form is refused on the device: a fill-in toast appears, nothing is sent and the form
        // stays open.
        assertEquals(activity.getString(R.string.mine_address_fill_in), ShadowToast.getTextOfLatestToast());
        assertEquals(requests, server.getApiRequestCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mine_ll_address_form).getVisibility());
    }

    @Test
    public void theAreaListCachedAtTheLastVisitServesWhenTheServerRefusesIt() {
        StandIn.signIn("13800008888");
        // The first visit, while signed in, opens the form, which lets the area list load; signing
        // out makes the server refuse it on the next visit.
        open(false).findViewById(R.id.mine_btn_address_add).performClick();
        AppProxy.getInstance().getUserService().logout(RuntimeEnvironment.getApplication());

        MyAddressActivity activity = open(false);
        activity.findViewById(R.id.mine_btn_address_add).performClick();
        // The picker still offers 江苏省, 南京市 and 鼓楼区 on the second visit, which can only come from
        // the list kept at the first visit.
        pickArea(activity, "江苏省", "南京市", "鼓楼区");

        assertEquals("江苏省 南京市 鼓楼区",
                ((TextView) activity.findViewById(R.id.mine_tv_address_area)).getText().toString());
    }

    @Test
    public void signedOutTheServerRefusesTheList() {
        // With no user signed in, opening the page shows the server's refusal, 请先登录, as a toast.
        AppProxy.getInstance().getUserService().logout(RuntimeEnvironment.getApplication());
        open(false);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
