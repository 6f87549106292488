package com.garneren.business.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garneren.business.moreservice.all.api.MoreServiceRepository;
import com.garneren.business.moreservice.all.data.MoreServiceItem;
import com.garneren.business.workspace.view.IconWithBgTextView;
import com.garneren.lib.userbase.user.util.UserEvents;
import com.garneren.lib.widget.tangram.TangramCard;
import com.pingan.smt.R;
import com.pingan.smt.ui.activity.LimitActivity;
import com.pingan.smt.ui.activity.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.StandIn;

/**
 * The home tab as the app opens it against the server stand-in: the favourites grid hands its
 * services to the all-services page and reloads the user's saved services on login; the address
 * line shows the district of the device's fix.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.server();
    }

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    @Test
    public void favouritesReloadTheSavedServicesOnLogin() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        TMainPageFragment home = home();
        View allServices = StandIn.find(home.getView(), "全部服务");
        while (!(allServices instanceof IconWithBgTextView)) {
            allServices = (View) allServices.getParent();
        }
        allServices.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<MoreServiceItem> shown = shadowOf(home.getActivity()).getNextStartedActivity()
                .getParcelableArrayListExtra("SERVICE_DATA");
        assertEquals(8, shown.size());
        assertEquals("smtWaterFee", shown.get(0).identifier);

        StandIn.signIn("13700000009");
        UserEvents.postLoginSucceed(); // as the login screen does
        TangramCard favourites = (TangramCard) home.getEngine().findCellById("favoriteServices");
        assertEquals(8, favourites.getItemCells().size());

        MoreServiceRepository.saveServiceDetails("[{\"title\":\"公积金查询\",\"icon\":\"res://ic_home_tab_select\","
                + "\"onClick\":\"smt://feedback\",\"identifier\":\"smtFund\"}]", System.currentTimeMillis()).subscribe();
        shadowOf(Looper.getMainLooper()).idle();
        StandIn.signIn("13700000009");
        UserEvents.postLoginSucceed();
        StandIn.waitFor("favourites reloaded", () -> StandIn.texts(home.getView()).contains("公积金查询"));
        favourites = (TangramCard) home.getEngine().findCellById("favoriteServices");
        assertEquals(1, favourites.getItemCells().size());
        assertEquals("smtFund", favourites.getItemCells().get(0).extras.getString("identifier"));
    }

    @Test
    public void addressLineShowsTheDistrictOfTheDeviceFix() throws Exception {
        LimitActivity consent = Robolectric.buildActivity(LimitActivity.class).setup().get();
        consent.findViewById(R.id.tv_botton).performClick();
        Application app = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.91);
        fix.setLongitude(116.41);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        TMainPageFragment home = home();
        StandIn.waitFor("district shown", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return StandIn.texts(home.getView()).contains("东城区");
        });
    }

    private static TMainPageFragment home() {
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (TMainPageFragment) main.getSupportFragmentManager().findFragmentByTag("TMainPageFragment");
    }
}
