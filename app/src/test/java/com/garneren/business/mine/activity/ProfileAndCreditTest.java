/*
 * Exercises the profile screen, reached through the settings row, and the credit score screen,
 * reached by router path, against the shared StandIn server. setUp puts RxJava io work on the
 * trampoline and registers the test on the default EventBus to collect BaseEvent tags. tearDown
 * undoes both and clears any ProfileManager config a test set. Profile tests edit fields, pick or
 * shoot an avatar through the chooser dialog and feed back a faked result, then check the server's
 * stored profile and the user service. Credit tests certify a user through the Zhima requests,
 * open the screen, and read the gauge's first drawn text and the first menu row.
 */
package com.garneren.business.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garneren.business.cert.zhima.ZhimaRequests;
import com.garneren.business.cert.zm.request.ZhimaCertRequest;
import com.garneren.business.cert.zm.request.ZhimaInitRequest;
import com.garneren.business.cert.zm.response.InitInfoResp;
import com.garneren.business.mine.R;
import com.garneren.business.mine.config.MineConfig;
import com.garneren.business.mine.config.ProfileManager;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.event.BaseEvent;
import com.garneren.lib.picture.pictureSelect.activity.AlbumsSelectActivity;
import com.garneren.lib.router.RouterManager;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.StandIn;
import server.StandInServer;

/**
 * The profile (from the settings row) saving the nickname, sex and avatar on the server stand-in,
 * and the credit score (the mine page's route) on its gauge.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndCreditTest {

    private static StandInServer server;
    /**
     * Tags in arrival order. This is an instance field, and JUnit builds a new instance per test,
     * so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.server();
    }

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        RxJavaPlugins.reset();
        // Without this reset, a config set by one test would keep rows hidden in later tests.
        ProfileManager.getInstance().setProfileConfig(null);
    }

    @Subscribe
    public void onEvent(BaseEvent event) {
        events.add(event.getTag());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Asserts that the settings row starts ProfileActivity, then builds the screen from that
     * intent so it gets whatever extras settings added.
     */
    private static ProfileActivity openProfile() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.mine_tv_setting_profile).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
    }

    @Test
    public void theProfileSavesNameSexAndTheAvatarFromTheAlbum() throws Exception {
        StandIn.signIn("15900011111");
        ProfileActivity activity = openProfile();
        ((EditText) activity.findViewById(R.id.mine_et_profile_nickname)).setText("小南");
        activity.findViewById(R.id.mine_rb_profile_female).performClick();
        activity.findViewById(R.id.mine_btn_profile_save).performClick();
        idle();

        // The server reports name/sex. Clicking the female button stores sex code 2, whereas the
        // nickname-only test expects 0 when the sex row is hidden.
        assertEquals("小南/2", server.profile.nameAndSexOf("15900011111"));
        assertEquals("小南", AppProxy.getInstance().getUserService().getUserName());
        // The event list is the assertion message, so a failure shows which tags did arrive.
        assertTrue(events.toString(), events.contains("user_update_msg_success"));

        activity.findViewById(R.id.mine_ll_profile_portrait).performClick();
        // In the avatar dialog, tv_second leads to the album picker here, and tv_first leads to
        // the camera in the next test.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_second).performClick();
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AlbumsSelectActivity.class.getName(), album.intent.getComponent().getClassName());
        // A real 8x8 PNG goes into the cache dir, so the screen reads and uploads a valid image.
        // Its path is returned under the "images" list extra.
        File picture = new File(activity.getCacheDir(), "picked.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("images", new ArrayList<>(Collections.singletonList(picture.getPath()))));
        idle();

        assertTrue(server.profile.hasHeadImage("15900011111"));
        // After the upload, the stored headImg property points at the head-image file endpoint.
        assertTrue(AppProxy.getInstance().getUserService().getProperty("headImg").contains("/api/auth/user/headImgFile"));
    }

    @Test
    public void aPhotoTakenWhileTheScreenTurnsBecomesTheAvatar() throws Exception {
        StandIn.signIn("15900011112");
        // Cleared here so FileProvider resolves its roots under this test's data dir, and cleared
        // again at the end so later tests don't reuse these roots.
        forgetFileProviderRoots();
        ActivityController<ProfileActivity> profile =
                Robolectric.buildActivity(ProfileActivity.class, openProfile().getIntent()).setup();
        profile.get().findViewById(R.id.mine_ll_profile_portrait).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_first).performClick();
        Intent camera = shadowOf(profile.get()).getNextStartedActivityForResult().intent;

        // Recreating between starting the camera and receiving its result is a screen rotation.
        // The test passes only if the new instance still uploads the file at the EXTRA_OUTPUT URI
        // chosen before.
        profile.recreate();
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The JPEG is written through the content resolver to that FileProvider URI, the way a
        // camera app fills it.
        try (OutputStream out = profile.get().getContentResolver().openOutputStream(output)) {
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        // The result carries no data intent, because the picture already sits at EXTRA_OUTPUT.
        shadowOf(profile.get()).receiveResult(camera, Activity.RESULT_OK, null);
        idle();

        assertTrue(server.profile.hasHeadImage("15900011112"));
        forgetFileProviderRoots();
    }

    /** FileProvider keeps the roots it resolved for the whole run, but each test has its own data dir. */
    private static void forgetFileProviderRoots() throws Exception {
        // sCache is FileProvider's static map of resolved roots; reflection with setAccessible is
        // needed to reach and clear it.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void theProfileShowsOnlyTheRowsItsConfigSwitchesOn() {
        StandIn.signIn("15900012222");
        // A fresh ProfileConfig with only gender switched on hides the portrait, nickname and
        // mobile rows, while the gender group and the save button stay.
        MineConfig.ProfileConfig config = new MineConfig.ProfileConfig();
        config.gender = true;
        ProfileManager.getInstance().setProfileConfig(config);
        ProfileActivity activity = openProfile();

        assertEquals(View.GONE, activity.findViewById(R.id.mine_ll_profile_portrait).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mine_et_profile_nickname).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mine_tv_profile_mobile).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mine_rg_profile_gender).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mine_btn_profile_save).getVisibility());
    }

    @Test
    public void withTheSexRowHiddenTheNicknameSavesAlone() {
        StandIn.signIn("15900012223");
        MineConfig.ProfileConfig config = new MineConfig.ProfileConfig();
        config.nickname = true;
        ProfileManager.getInstance().setProfileConfig(config);
        ProfileActivity activity = openProfile();
        ((EditText) activity.findViewById(R.id.mine_et_profile_nickname)).setText("小北");
        activity.findViewById(R.id.mine_btn_profile_save).performClick();
        idle();

        assertEquals("小北/0", server.profile.nameAndSexOf("15900012223"));
        assertEquals("小北", AppProxy.getInstance().getUserService().getUserName());
    }

    private static CreditScoreActivity openCredit() {
        // A bare Activity is enough as the navigation source; the start is then read from the
        // application's record of started activities.
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        RouterManager.getInstance().navigate(mine, CreditScoreActivity.PATH, null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CreditScoreActivity.class.getName(), intent.getComponent().getClassName());
        CreditScoreActivity activity = Robolectric.buildActivity(CreditScoreActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** The text the gauge draws first: the score. */
    private static String gaugeScore(CreditScoreActivity activity) {
        View gauge = activity.findViewById(R.id.mine_credit_score_view);
        // After the view is laid out at 480x480 and drawn onto a bitmap of that size, the shadow
        // canvas records the draw calls; event 0 is the first text drawn, which is the score.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888));
        gauge.layout(0, 0, 480, 480);
        gauge.draw(canvas);
        return shadowOf(canvas).getDrawnTextEvent(0).text;
    }

    private static String menuRowDesc(CreditScoreActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.mine_rv_credit_menu);
        // Measuring and laying out at 1080x1920 makes the RecyclerView bind its rows; without a
        // layout pass, findViewByPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.tv_desc))
                .getText().toString();
    }

    @Test
    public void theCreditGaugeShowsTheCertifiedUsersScore() {
        StandIn.signIn("15900013333");
        InitInfoResp[] init = new InitInfoResp[1];
        // Runs init, then certification: init's tenantId and certifyId feed the cert request. Both
        // swallow errors, so a failure shows up only as a null init or a wrong score.
        ZhimaRequests.getAliInitInfo(new ZhimaInitRequest("张三", "32060219900101123X")).subscribe(r -> init[0] = r, e -> { });
        idle();
        ZhimaRequests.getAliCertResult(new ZhimaCertRequest(init[0].tenantId, "{}", init[0].certifyId)).subscribe(r -> { }, e -> { });
        idle();

        CreditScoreActivity activity = openCredit();

        // A certified user gets 550, and the first menu row's description shows the matching level
        // text.
        assertEquals("550", gaugeScore(activity));
        assertEquals("信用一般", menuRowDesc(activity, 0));
    }

    @Test
    public void anUncertifiedUserHasNoScoreYet() {
        StandIn.signIn("15900014444");
        // Without certification, the gauge's first text is the no-score label rather than a
        // number.
        assertEquals("暂无评分", gaugeScore(openCredit()));
    }
}
