/*
 * Drives the face screen and the screens that lead to it against a server from StandIn, started
 * once for the class. setUp runs RxJava io work on the calling thread, registers the test on
 * EventBus so each BaseEvent tag lands in events, and sets up cameras through StandIn; tearDown
 * undoes the EventBus, camera and scheduler setup. Web pages reach the face check through
 * NativeRouteBehavior.handle with a route JSON, and their answers land in pageAnswers. next waits
 * for the screen the app starts, checks its class and builds it, and StandIn.takeFacePicture
 * completes a capture on a built FaceCheckActivity.
 */
package com.garneren.business.face.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.garneren.business.cert.R;
import com.garneren.business.cert.activity.CertificationActivity;
import com.garneren.business.mine.activity.SettingsActivity;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.event.BaseEvent;
import com.garneren.lib.smtbrowser.entity.ApiResponse;
import com.pingan.smt.behavior.NativeRouteBehavior;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.StandIn;
import server.StandInServer;

/**
 * The face screen with the front camera of a phone with two, against the server stand-in: a page's face
 * check (certifying first when needed) and the face login enrolment from settings.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceCheckActivityTest {

    /**
     * Static because startServer creates it once for every test; tests read its face and cert
     * parts to check what the server recorded.
     */
    private static StandInServer server;
    private final List<String> events = new ArrayList<>();
    private final List<String> pageAnswers = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.server();
    }

    @Before
    public void setUp() {
        // Trampoline runs each io task at once on the subscribing thread, so network results are
        // in before the test's next line.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        EventBus.getDefault().register(this);
        StandIn.cameras();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Removes the camera info registered with ShadowCamera, so each test starts from the
        // cameras its own setUp sets.
        ShadowCamera.clearCameraInfo();
        // Puts back the default io scheduler.
        RxJavaPlugins.reset();
    }

    @Subscribe
    public void onEvent(BaseEvent event) {
        // Only the tag is kept, so tests compare event names.
        events.add(event.getTag());
    }

    /** The screen that the app starts next (ARouter starts it from its own thread). */
    private static <A extends Activity> ActivityController<A> next(Class<A> type) throws Exception {
        // peekNextStartedActivity leaves the intent in place, so the call below can still take it.
        StandIn.waitFor("a screen is started", () ->
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Taking the intent off the queue means a later call to next waits for a new screen.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // setup runs create, start and resume; the controller is returned so a test can drive the
        // life cycle further.
        return Robolectric.buildActivity(type, started).setup();
    }

    @Test
    public void aPageFaceCheckCertifiesOnlyTheFirstTimeAcrossSignInsThenAnswersThePageWithTheCheck() throws Exception {
        // This member has no certification yet, so the first face check goes through
        // CertificationActivity.
        StandIn.signIn("13400006666");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Routes to /user/auth/facecheck for appId page1; the page's answer arrives through
        // pageAnswers::add.
        new NativeRouteBehavior().handle(page, "{\"path\":\"/user/auth/facecheck\",\"params\":{\"appId\":\"page1\"}}",
                pageAnswers::add, new ApiResponse());

        CertificationActivity cert = next(CertificationActivity.class).get();
        ((EditText) cert.findViewById(R.id.cert_et_name)).setText("张三");
        ((EditText) cert.findViewById(R.id.cert_et_id_no)).setText("320102198505050038");
        // Ticks the agreement, then submits the entered name and id number.
        cert.findViewById(R.id.pasc_cert_view_select_agreement_iv).performClick();
        cert.findViewById(R.id.cert_btn_submit).performClick();
        // Runs the main-thread work posted by the submit, after which the certification screen has
        // finished.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cert.isFinishing());

        StandIn.takeFacePicture(next(FaceCheckActivity.class).get());

        assertEquals(1, pageAnswers.size());
        // The answer carries code 1 and a credential of 36 hex digits and dashes, the shape of a
        // UUID string.
        assertTrue(pageAnswers.get(0), pageAnswers.get(0).matches(
                "\\{\"code\":1,\"message\":\"人脸核验通过\",\"data\":\\{\"credential\":\"[-0-9a-f]{36}\"}}"));
        assertTrue(events.toString(), events.contains("user_face_check_succeed"));

        // signed out and in again, the face certification is still known: the face screen comes at once
        AppProxy.getInstance().getUserService().logout(RuntimeEnvironment.getApplication());
        // Signing in again as the same member, so the server still knows the certification.
        StandIn.signIn("13400006666");
        new NativeRouteBehavior().handle(page, "{\"path\":\"/user/auth/facecheck\",\"params\":{\"appId\":\"page1\"}}",
                pageAnswers::add, new ApiResponse());
        // This time the next started screen must be the face screen itself, with no certification
        // first.
        StandIn.takeFacePicture(next(FaceCheckActivity.class).get());
        assertEquals(2, pageAnswers.size());
        assertTrue(pageAnswers.get(1), pageAnswers.get(1).contains("人脸核验通过"));
    }

    @Test
    public void leavingTheFaceCheckAnswersThePageCancelledButATurnOfTheScreenDoesNot() throws Exception {
        StandIn.signIn("13400007777");
        // certificationType 2 marks the member as already certified, the value the last test shows
        // certification writing, so the route goes straight to the face screen.
        AppProxy.getInstance().getUserService().updateProperty("certificationType", "2");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new NativeRouteBehavior().handle(page, "{\"path\":\"/user/auth/facecheck\",\"params\":{\"appId\":\"page2\"}}",
                pageAnswers::add, new ApiResponse());

        // recreate tears the screen down and builds it again, as a configuration change does; the
        // empty pageAnswers below shows that this sends no answer.
        ActivityController<FaceCheckActivity> face = next(FaceCheckActivity.class).recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", pageAnswers.toString());
        // Leaving for good with pause, stop and destroy and no recreate sends the page code -1 and
        // a single cancel event.
        face.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[{\"code\":-1,\"message\":\"人脸核验取消\"}]", pageAnswers.toString());
        assertEquals("[user_face_check_cancled]", events.toString());
    }

    @Test
    public void theFaceLoginRowOfSettingsEnrolsTheFace() throws Exception {
        StandIn.signIn("13400008888");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The face login row of settings starts the face screen for enrolment.
        settings.findViewById(com.garneren.business.mine.R.id.mine_tv_setting_face_login).performClick();

        StandIn.takeFacePicture(next(FaceCheckActivity.class).get());

        // After the capture the server holds a login face for the member, and the user service
        // reports face login as open.
        assertTrue(server.face.hasLoginFace("13400008888"));
        assertTrue(AppProxy.getInstance().getUserService().isFaceLoginOpen());
        assertTrue(events.toString(), events.contains("user_register_face_success"));
    }

    @Test
    public void thePaFaceWayComparesTheFaceThenCertifies() throws Exception {
        StandIn.signIn("13400009999");
        // certType 1 selects the flow in which a face capture comes before certification
        // completes.
        CertificationActivity cert = Robolectric.buildActivity(CertificationActivity.class,
                new Intent().putExtra("certType", 1)).setup().get();
        ((EditText) cert.findViewById(R.id.cert_et_name)).setText("李四");
        ((EditText) cert.findViewById(R.id.cert_et_id_no)).setText("440304199002020027");
        cert.findViewById(R.id.pasc_cert_view_select_agreement_iv).performClick();
        cert.findViewById(R.id.cert_btn_submit).performClick();

        // Submit starts the face screen for a result; its intent is used to build that screen
        // directly.
        Intent face = shadowOf(cert).getNextStartedActivityForResult().intent;
        FaceCheckActivity screen = Robolectric.buildActivity(FaceCheckActivity.class, face).setup().get();
        StandIn.takeFacePicture(screen);
        // The face screen's result code and intent are handed back to the certification screen,
        // which then certifies.
        shadowOf(cert).receiveResult(face, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // waitFor polls until the certification screen finishes, since certifying completes after
        // the result is handed back.
        StandIn.waitFor("certified", cert::isFinishing);

        // Certification sets certificationType to 2, and the server records the entered name for
        // the member.
        assertEquals("2", AppProxy.getInstance().getUserService().getProperty("certificationType"));
        assertEquals("李四", server.cert.certifiedNameOf("13400009999"));
        assertEquals("[user_certificate_succeed]", events.toString());
    }
}
