/*
 * Exercises FeedbackActivity under Robolectric: opening it by route, sending a signed-out user to
 * the login screen, and submitting a question with one camera photo and one album picture to the
 * server from StandIn.server(), whose feedback desk is then read back. setUp signs a user in with
 * the token "feedback-token" before every test, so the stored feedback can be tied to that user;
 * the signed-out test logs out first. Camera and album never really run: the test takes each
 * intent the screen starts for a result, writes a small PNG where that intent asks, and answers
 * with receiveResult. The stored count is read before each submit, so feedback from earlier tests
 * does not matter.
 */
package com.garneren.business.feedback.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garneren.business.feedback.R;
import com.garneren.business.login.activity.LoginActivity;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.picture.pictureSelect.activity.AlbumsSelectActivity;
import com.garneren.lib.router.Router;
import com.garneren.lib.router.RouterManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.FeedbackDesk;
import server.StandIn;
import server.StandInServer;

/**
 * The feedback screen against the server stand-in: the route opens it (signed out, the login
 * instead), a photo from the camera and a picture from the album are sent with the question and
 * stored by the stand-in; an empty question is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.server();
    }

    @Before
    public void setUp() {
        // Signs in through the user manager with only a token, the value later expected on the
        // stored feedback.
        Map<String, String> user = new HashMap<>();
        user.put("token", "feedback-token");
        AppProxy.getInstance().getUserManager().onLogin(user);
    }

    private static void writePicture(OutputStream out) throws Exception {
        // A 40x30 solid blue PNG; the stream is closed here so the file or content address is
        // complete before the screen reads it.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** Taps "add picture" and then the option of the picture dialog with the given id. */
    private static Intent choose(Activity activity, int option) {
        // getLatestDialog relies on the click showing the dialog at once; the started intent is
        // returned so the caller can answer it with receiveResult.
        activity.findViewById(R.id.tv_add_picture).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(option).performClick();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void routeOpensTheFeedbackScreen() throws Exception {
        final List<Intent> started = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putBoolean("needLogin", true);
        // needLogin is true while a user is signed in; the start need not be immediate, so the
        // test polls the queue of started activities until an intent appears.
        Router.navigateWithBundle("/feedback/feedback/main", bundle);
        // The condition also collects each polled intent, because getNextStartedActivity removes
        // the intent from the queue.
        StandIn.waitFor("feedback screen started", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                started.add(next);
            }
            return !started.isEmpty();
        });
        assertEquals(FeedbackActivity.class.getName(), started.get(0).getComponent().getClassName());
    }

    @Test
    public void signedOutTheFeedbackLinkOpensTheLoginInstead() {
        // Logs out first, so the link must not leave the feedback screen open.
        AppProxy.getInstance().getUserService().logout(RuntimeEnvironment.getApplication());
        RouterManager.getInstance().navigate(null, "smt://feedback", null);
        // The link first starts FeedbackActivity; built from that intent, it is expected to be
        // finishing right after setup, with the login as the next started activity.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(FeedbackActivity.class, opened).setup().get().isFinishing());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void feedbackWithCameraAndAlbumPicturesIsStored() throws Exception {
        final FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Counted before submitting because all tests of the class share the server, so the new
        // feedback is the entry at index before.
        int before = server.feedback.feedbacks().size();

        // the camera writes its photo to the address the screen hands it
        Intent camera = choose(activity, R.id.tv_first);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The address the screen chose for the camera output; writing the PNG there plays the
        // camera's part before RESULT_OK comes back with no data.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(activity.getContentResolver().openOutputStream(output));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

        // the album picker is asked for the pictures still free and answers with their paths
        Intent album = choose(activity, R.id.tv_second);
        assertEquals(AlbumsSelectActivity.class.getName(), album.getComponent().getClassName());
        // The camera photo already takes one slot, so the album is asked for one less than
        // MAX_PICTURES.
        assertEquals(FeedbackActivity.MAX_PICTURES - 1, album.getIntExtra("limit", 0));
        File picked = new File(activity.getFilesDir(), "picked.png");
        writePicture(new FileOutputStream(picked));
        ArrayList<String> images = new ArrayList<>();
        images.add(picked.getAbsolutePath());
        // The album answers with absolute file paths in the "images" extra.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("images", images));

        LinearLayout pictures = activity.findViewById(R.id.ll_pictures);
        assertEquals(3, pictures.getChildCount()); // two thumbnails and "add"

        ((EditText) activity.findViewById(R.id.et_question)).setText("办事指南打不开");
        activity.findViewById(R.id.btn_submit).performClick();

        // The submission finishes asynchronously, so the test polls for the stored count and for
        // the screen closing.
        StandIn.waitFor("feedback stored", () -> server.feedback.feedbacks().size() == before + 1);
        StandIn.waitFor("screen closed", activity::isFinishing);
        FeedbackDesk.Feedback feedback = server.feedback.feedbacks().get(before);
        assertEquals("办事指南打不开", feedback.question);
        assertEquals("feedback-token", feedback.token);
        assertEquals(2, feedback.pictures.size());
        // The second stored picture, the one from the album, must be retrievable from the server's
        // image store.
        assertNotNull(server.feedback.image(feedback.pictures.get(1)));
        assertEquals(activity.getString(R.string.feedback_submit_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyQuestionIsNotSent() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        int before = server.feedback.feedbacks().size();

        ((EditText) activity.findViewById(R.id.et_question)).setText("   ");
        activity.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.feedback_question_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.feedback.feedbacks().size());
        assertTrue(!activity.isFinishing());
    }
}
