package com.garneren.business.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.garneren.business.ecardbag.activity.EcardListActivity;
import com.garneren.business.workspace.view.EcardView;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.ecardbag.EcardBagManager;
import com.pingan.smt.R;
import com.pingan.smt.ui.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import server.StandIn;
import server.StandInServer;

/**
 * The mine tab from its page config against the server stand-in: a certified user with no e-card
 * yet still sees the e-card header, which opens the card list.
 */
@RunWith(RobolectricTestRunner.class)
public class MinePageTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.server();
    }

    @Test
    public void certifiedUserWithoutCardsSeesTheEcardHeaderWhichOpensTheList() throws Exception {
        server.ecard.addUser("mine-page-user", "王五");
        Map<String, String> user = new HashMap<>();
        user.put("token", "mine-page-user");
        user.put("idPassed", "1");
        AppProxy.getInstance().getUserManager().onLogin(user);
        EcardBagManager.getInstance().clearCache();

        FragmentActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("tabIndex", "1")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View mine = main.getSupportFragmentManager().findFragmentByTag("TMinePageFragment").getView();
        StandIn.waitFor("e-card list loaded", () -> EcardBagManager.getInstance().getEcardList() != null
                && find(mine, EcardView.class) != null);
        shadowOf(Looper.getMainLooper()).idle();

        EcardView card = find(mine, EcardView.class);
        assertEquals(0, EcardBagManager.getInstance().getEcardList().size());
        assertEquals(View.VISIBLE, card.findViewById(R.id.pasc_ecard_view_rout).getVisibility());
        card.findViewById(R.id.pasc_ecard_view_header).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(EcardListActivity.class.getName(), started.getComponent().getClassName());
    }

    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
