/*
 * Runs the home tab of MainActivity under Robolectric against the StandInServer that is started
 * once for the class. Each test first seeds what the page should show: saved services through
 * MoreServiceRepository, a banner or a page config on the server, or a GPS fix on the shadow
 * LocationManager. It then builds MainActivity and idles the main looper so TMainPageFragment is
 * attached. StandIn.waitFor polls the view until the expected text or view appears, and the
 * activities started from it are read back through the Robolectric shadows of the activity or the
 * application. Tests that swap the RxJava io scheduler for a trampoline rely on the @After hook to
 * put it back.
 */
package com.garneren.business.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garneren.business.login.activity.LoginActivity;
import com.garneren.business.moreservice.all.DynamicServiceActivity;
import com.garneren.business.moreservice.CustomServiceAdapter;
import com.garneren.business.moreservice.all.api.MoreServiceRepository;
import com.garneren.business.moreservice.all.data.MoreServiceItem;
import com.garneren.business.emrgency.location.activity.EmergencyHelpActivity;
import com.garneren.business.workspace.widget.BannerView;
import com.garneren.lib.base.event.BaseEvent;
import com.garneren.lib.widget.tangram.TangramCard;
import com.pingan.smt.R;
import com.pingan.smt.ui.activity.LimitActivity;
import com.pingan.smt.ui.activity.MainActivity;
import com.tmall.wireless.tangram.structure.BaseCell;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.StandIn;
import server.StandInServer;

/**
 * The home tab as the app opens it against the server stand-in: a signed-in user's saved services
 * fill the favourites grid, each opening its own service, and the grid follows a save; the banners
 * show and open their links; a save of the services after the session ended elsewhere ends in the
 * login; the address line shows the district of the device's fix.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // the whole page on one screen
public class HomePageTest {

    /**
     * Set once for the whole class; the tests that seed banners or page configs write into this
     * same instance through server.workspace and server.config.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.server();
    }

    @After
    public void resetSchedulers() {
        // Several tests swap Schedulers.io() for a trampoline; resetting after every test, failed
        // ones included, keeps that hook out of the next test.
        RxJavaPlugins.reset();
    }

    /** count services, the first the emergency help, the others feedback, as the more-services page saves them. */
    private static String services(int count) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < count; i++) {
            // The comma is added only before the second and later items, so the array stays valid
            // JSON for any count, including 0, which gives "[]".
            json.append(i == 0 ? "" : ",").append("{\"title\":\"服务").append(i).append("\",\"icon\":\"res://ic_home_tab_select\",")
                    .append("\"onClick\":\"").append(i == 0 ? "smt://emergency" : "smt://feedback").append("\",\"identifier\":\"s").append(i).append("\"}");
        }
        return json.append("]").toString();
    }

    /**
     * Reads the favourites from the Tangram engine by the card id favoriteServices. A missing card
     * yields null from findCellById and fails here rather than in the assertion.
     */
    private static List<BaseCell> favourites(TMainPageFragment home) {
        return ((TangramCard) home.getEngine().findCellById("favoriteServices")).getItemCells();
    }

    @Test
    public void aSignedInHomeShowsTheSavedFavouritesEachOpeningItsOwnServiceAndALongerSaveUpdatesThem() throws Exception {
        // Work put on Schedulers.io() now runs inline on the calling thread, so the save and the
        // page's io work finish before their calls return.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // The session exists before the save and before the page is built, so the page opens
        // signed in.
        StandIn.signIn("13700000009");
        // Saved before the page opens, with the current time as its timestamp, so the first load
        // of the page already finds the five services.
        MoreServiceRepository.saveServiceDetails(services(5), System.currentTimeMillis()).subscribe();
        TMainPageFragment home = home();
        // Waits for 服务4, the last of the five labels. The size check then shows that the card
        // holds exactly the saved five and nothing added around them.
        StandIn.waitFor("saved favourites shown", () -> StandIn.texts(home.getView()).contains("服务4"));
        assertEquals(5, favourites(home).size());

        StandIn.tap(home.getView(), "服务0");
        assertEquals(EmergencyHelpActivity.class.getName(), shadowOf(home.getActivity().getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        // The queue is empty after one read, which proves the tap started exactly one activity.
        assertNull(shadowOf(home.getActivity().getApplication()).getNextStartedActivity());

        StandIn.tap(home.getView(), "全部服务");
        // This one is read from the activity's shadow, not the application's, because the
        // all-services screen is started from the hosting activity.
        List<MoreServiceItem> shown = shadowOf(home.getActivity()).getNextStartedActivity()
                .getParcelableArrayListExtra("SERVICE_DATA");
        // Index 4 carries s4, which shows that the list handed over in SERVICE_DATA keeps the
        // saved order.
        assertEquals("s4", shown.get(4).identifier);

        // The newer save is stamped 1000 ms later and holds seven services, so it must replace the
        // five.
        MoreServiceRepository.saveServiceDetails(services(7), System.currentTimeMillis() + 1000).subscribe();
        // The page learns of the save only through this EventBus event; the wait then needs 服务6,
        // the seventh label, to appear.
        EventBus.getDefault().post(new BaseEvent("event_save_service_success"));
        StandIn.waitFor("the longer save shown", () -> StandIn.texts(home.getView()).contains("服务6"));
        assertEquals(7, favourites(home).size());
    }

    @Test
    public void theSavedFavouritesStayAfterAPullToRefreshAndANewerHomeConfig() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        StandIn.signIn("13700000012");
        MoreServiceRepository.saveServiceDetails(services(5), System.currentTimeMillis()).subscribe();
        TMainPageFragment home = home();
        StandIn.waitFor("saved favourites shown", () -> StandIn.texts(home.getView()).contains("服务4"));
        // The homepage config shipped in the app's assets is put on the server under
        // pasc.smt.homepage, so the refresh receives it as the server's config. The \A delimiter
        // makes the Scanner return the whole stream as one token.
        try (InputStream shipped = home.getActivity().getAssets().open("configSystem/pasc.smt.homepage.json")) {
            server.config.putConfig("pasc.smt.homepage", "首页", new Scanner(shipped, "UTF-8").useDelimiter("\\A").next());
        }

        // The pull gesture is not simulated. Instead, the listener is read from
        // SwipeRefreshLayout's private mListener field and called directly.
        SwipeRefreshLayout pull = home.getView().findViewById(R.id.tx_main_refresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        // The current cell is kept so the wait can tell that the config really was reapplied (a
        // different cell object), and not just that the old card still shows 服务4.
        BaseCell refreshed = home.getEngine().findCellById("favoriteServices");
        StandIn.waitFor("the newer config shown with the saved favourites", () -> home.getEngine()
                .findCellById("favoriteServices") != refreshed && StandIn.texts(home.getView()).contains("服务4"));
        // After the refresh the card still holds exactly the five saved services, not the entries
        // of the shipped config.
        assertEquals(5, favourites(home).size());
    }

    @Test
    public void homeShowsTheBannersAndATapOpensTheBannersLink() throws Exception {
        server.workspace.addBanner("sy", "应急求助指南", server.host() + "/banners/emergency.png", "smt://emergency", "smtEmergency");
        TMainPageFragment home = home();
        // A one-element array lets the polling lambda hand the found view back, since a lambda can
        // only capture effectively final locals.
        BannerView[] banner = new BannerView[1];
        StandIn.waitFor("banner shown", () -> {
            banner[0] = StandIn.find(home.getView(), BannerView.class);
            return banner[0] != null && banner[0].getVisibility() == View.VISIBLE;
        });
        // Gives the banner a fixed 1080×450 size and lays it out, so its children have bounds
        // before the picture is looked up and clicked.
        banner[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(450, View.MeasureSpec.EXACTLY));
        banner[0].layout(0, 0, 1080, 450);
        ImageView picture = StandIn.find(banner[0], ImageView.class);
        assertEquals("应急求助指南", picture.getContentDescription());

        picture.performClick();
        // Runs whatever the click posted to the main looper before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EmergencyHelpActivity.class.getName(), shadowOf(home.getActivity().getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savingMyServicesAfterTheSessionEndedElsewhereClosesTheLoadingAndSendsToLogin() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        StandIn.signIn("13700000011");
        // The controller is kept, not just the activity, so the kick intent can be delivered later
        // through newIntent.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        TMainPageFragment home = (TMainPageFragment) main.get().getSupportFragmentManager().findFragmentByTag("TMainPageFragment");
        StandIn.tap(home.getView(), "全部服务");
        Intent intent = shadowOf(home.getActivity()).getNextStartedActivity();
        // The intent from the 全部服务 tap, carrying its service list, starts DynamicServiceActivity.
        DynamicServiceActivity services = Robolectric.buildActivity(DynamicServiceActivity.class, intent).setup().get();
        services.findViewById(R.id.edit_customer_service_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Edit mode is open, so the save below runs the edit's save path.
        assertEquals(View.VISIBLE, services.findViewById(R.id.custom_service_edit_ll).getVisibility());

        // the same phone signs in on another device: this session ends
        StandIn.signInElsewhere("13700000011");
        // The save runs after the session was ended from another device, so the server refuses it.
        services.findViewById(R.id.save_edit_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Both the loading dialog and the edit panel must close on the refusal, not only on
        // success.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, services.findViewById(R.id.custom_service_edit_ll).getVisibility());
        // The list still starts with the entry titled 应急求助, as before the edit.
        assertEquals("应急求助", ((CustomServiceAdapter) ((RecyclerView) services.findViewById(R.id.custom_service_rv)).getAdapter()).getData().get(0).title);
        Intent kick = shadowOf(home.getActivity().getApplication()).getNextStartedActivity();
        // Only the intent that carries USER_TOKEN_KICK true counts as the session-end notice.
        assertTrue(kick.getBooleanExtra("USER_TOKEN_KICK", false));
        // Delivers the notice to the running MainActivity, as the system does when an intent
        // reaches an existing instance.
        main.newIntent(kick);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> started = new ArrayList<>();
        // Drains every started activity, since others may come before the login; on failure the
        // assertion message lists them all.
        for (Intent next; (next = shadowOf(home.getActivity().getApplication()).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(LoginActivity.class.getName()));
    }

    @Test
    public void addressLineShowsTheDistrictOfTheDeviceFix() throws Exception {
        // LimitActivity is passed through its tv_botton button before the fix is set and the home
        // page is built.
        LimitActivity consent = Robolectric.buildActivity(LimitActivity.class).setup().get();
        consent.findViewById(R.id.tv_botton).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // The fix is stamped with the current time and set as the last known GPS location. This
        // test expects the district shown on the page to come from this fix.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.91);
        fix.setLongitude(116.41);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        TMainPageFragment home = home();
        StandIn.waitFor("district shown", () -> {
            // Each poll moves the main looper's clock forward by 100 ms, so delayed callbacks also
            // run; a plain idle() runs only the tasks already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return StandIn.texts(home.getView()).contains("东城区");
        });
    }

    /**
     * setup() takes MainActivity through create, start and resume. The idle lets pending fragment
     * work run before the fragment is looked up by tag, and a missing fragment comes back as null.
     */
    private static TMainPageFragment home() {
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (TMainPageFragment) main.getSupportFragmentManager().findFragmentByTag("TMainPageFragment");
    }
}
