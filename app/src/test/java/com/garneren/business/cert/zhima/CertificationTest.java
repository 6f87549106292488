/*
 * Runs CertificationActivity through to its result. Each test signs a phone number in, opens the
 * screen with a certType extra, fills in name and ID number, can tick the agreement, and then taps
 * submit. The outcome is read from several places: whether the activity is finishing, the latest
 * toast, UserManager and the AppProxy user service, the name the server recorded as certified, and
 * BaseEvent posts collected from EventBus. IO work is moved onto the calling thread, so each
 * submit completes within the looper idle that follows it.
 */
package com.garneren.business.cert.zhima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.garneren.business.cert.R;
import com.garneren.business.cert.activity.CertificationActivity;
import com.garneren.business.user.UserManager;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.StandIn;
import server.StandInServer;

/**
 * Real-name certification on the certification screen: the Zhima certification opened and closed
 * through the server stand-in, the bank-card way, and what they leave in the account facade.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

    /**
     * Only the first two tests use this number. The others use their own numbers, so
     * certifications the server keeps from one test do not clash with another.
     */
    private static final String ID_NO = "11010519491231002X";
    private static StandInServer server;
    /**
     * Holds each posted event as tag:certificate type, in arrival order. JUnit creates a new
     * instance per test, so the list starts empty each time.
     */
    private final List<String> events = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.server();
    }

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Registering this instance sends BaseEvent posts to onEvent. Unregistering in tearDown
        // stops a finished test's instance from collecting later events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        RxJavaPlugins.reset();
    }

    @Subscribe
    public void onEvent(BaseEvent event) {
        // Only the user_certificate_type parameter is kept, so "[user_certificate_succeed:2]"
        // means one success event for way 2.
        events.add(event.getTag() + ":" + event.getParams().get("user_certificate_type"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The certification screen of the way that certType names (2: Alipay face). */
    private static ActivityController<CertificationActivity> open(int certType) {
        // certType chooses the way the screen offers; 0 shows the bank-card field, as the
        // bank-card test checks.
        Intent intent = new Intent().putExtra("certType", certType);
        return Robolectric.buildActivity(CertificationActivity.class, intent).setup();
    }

    private static ActivityController<CertificationActivity> open() {
        return open(2);
    }

    /**
     * Types in the name and ID number and taps the agreement icon only when agree is true. It then
     * submits and idles so the request and its result are handled before returning. The bank-card
     * test passes agree only on its first submit and leaves the earlier tick in place.
     */
    private static void fillIn(CertificationActivity activity, String name, String idNo, boolean agree) {
        ((EditText) activity.findViewById(R.id.cert_et_name)).setText(name);
        ((EditText) activity.findViewById(R.id.cert_et_id_no)).setText(idNo);
        if (agree) {
            activity.findViewById(R.id.pasc_cert_view_select_agreement_iv).performClick();
        }
        activity.findViewById(R.id.cert_btn_submit).performClick();
        idle();
    }

    @Test
    public void aValidNameAndIdNumberCertifyTheUser() {
        StandIn.signIn("13700001111");
        assertFalse(UserManager.getInstance().isCertified());
        CertificationActivity activity = open().get();

        fillIn(activity, "张三", ID_NO, true);

        // Success closes the screen and marks the user certified in both the service facade and
        // UserManager.
        assertTrue(activity.isFinishing());
        assertTrue(AppProxy.getInstance().getUserService().isCertified());
        assertTrue(UserManager.getInstance().isCertified());
        assertEquals("张三", AppProxy.getInstance().getUserService().getRealName());
        // Way 2 is stored as certificationType "2". The bank-card way 0 is stored as "1", as the
        // last test shows.
        assertEquals("2", UserManager.getInstance().getProperty("certificationType"));
        assertEquals("张三", server.cert.certifiedNameOf("13700001111"));
        assertEquals("[user_certificate_succeed:2]", events.toString());
    }

    @Test
    public void withoutTheAgreementNothingIsSent() {
        StandIn.signIn("13700002222");
        CertificationActivity activity = open().get();
        // Counting requests before the submit shows that a missing agreement stops it before
        // anything reaches the server.
        int requests = server.getApiRequestCount();

        fillIn(activity, "李四", ID_NO, false);

        assertEquals(activity.getString(R.string.user2_cert_need_agree), ShadowToast.getTextOfLatestToast());
        assertEquals(requests, server.getApiRequestCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aWrongIdNumberIsRefusedAndLeavingCancels() {
        StandIn.signIn("13700003333");
        ActivityController<CertificationActivity> controller = open();

        fillIn(controller.get(), "王五", "110105194912310021", true);

        // The refusal arrives as a toast, and the server records nothing for this phone.
        assertEquals("身份证号码有误", ShadowToast.getTextOfLatestToast());
        assertFalse(AppProxy.getInstance().getUserService().isCertified());
        assertNull(server.cert.certifiedNameOf("13700003333"));
        // Leaving the screen without certifying is expected to post the cancel event for way 2.
        controller.pause().stop().destroy();
        assertEquals("[user_certificate_cancled:2]", events.toString());
    }

    @Test
    public void anIdNumberCertifiedByAnotherAccountIsRefused() {
        StandIn.signIn("13700004444");
        // The first account certifies this ID number, so the second account's identical request
        // must be refused.
        fillIn(open().get(), "赵六", "110101199003070011", true);
        assertEquals("赵六", server.cert.certifiedNameOf("13700004444"));

        StandIn.signIn("13700005555");
        CertificationActivity activity = open().get();
        fillIn(activity, "赵六", "110101199003070011", true);

        assertEquals("该身份证已被其他账号认证", ShadowToast.getTextOfLatestToast());
        assertNull(server.cert.certifiedNameOf("13700005555"));
        assertFalse(activity.isFinishing());
    }

    /**
     * Fills the bank-card and mobile fields, then reuses fillIn with a fixed name and ID number.
     * firstTry decides whether the agreement icon is tapped.
     */
    private static void fillInBankCard(CertificationActivity activity, String cardNo, boolean firstTry) {
        ((EditText) activity.findViewById(R.id.cert_et_bank_card)).setText(cardNo);
        ((EditText) activity.findViewById(R.id.cert_et_mobile)).setText("13700006666");
        fillIn(activity, "孙七", "110101198001010037", firstTry);
    }

    @Test
    public void theBankCardWayCertifiesWithAValidCardAndABadCardCostsATry() {
        StandIn.signIn("13700006666");
        CertificationActivity activity = open(0).get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cert_et_bank_card).getVisibility());

        // This card is refused. The screen stays open, showing the not-passed message formatted
        // with "2".
        fillInBankCard(activity, "6222021234567890126", true);
        assertEquals(activity.getString(R.string.user2_cert_not_passed, "2"), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // The second submit uses another card and succeeds. agree is false here, so the tick from
        // the first submit is left as it was.
        fillInBankCard(activity, "6222021234567890128", false);
        assertTrue(activity.isFinishing());
        assertEquals("1", UserManager.getInstance().getProperty("certificationType"));
        assertEquals("孙七", server.cert.certifiedNameOf("13700006666"));
        assertEquals("[user_certificate_succeed:0]", events.toString());
    }
}
