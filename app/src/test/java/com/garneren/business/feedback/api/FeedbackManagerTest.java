/*
 * Calls FeedbackManager.submit directly with picture paths and a question, then checks what the
 * server from StandIn.server() stored. signIn installs a FeedbackEnvironment whose upload and
 * submit URLs point at the host from AppProxy and whose token is fixed for each test; tearDown
 * clears the environment and the scheduler override. Io work runs on the trampoline and submit
 * drains the main looper itself, so each callback result is in results when submit returns. The
 * tests cover two pictures, no pictures and an empty token.
 */
package com.garneren.business.feedback.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.garneren.lib.base.AppProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.FeedbackDesk;
import server.StandIn;
import server.StandInServer;

/**
 * Feedback with pictures: each picture is compressed, uploaded, and the feedback is stored by the
 * stand-in with the uploaded pictures' URLs.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackManagerTest {

    private static StandInServer server;
    /**
     * One entry per callback, "ok" or "error: " plus the message, so a test sees both which
     * callback ran and how many times.
     */
    private final List<String> results = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.server();
    }

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        // Clears the environment so a token set by one test cannot leak into the next.
        FeedbackApiProvider.setEnvironment(null);
    }

    private void signIn(final String token) {
        // Both URLs are built from the host each time they are asked for, so they follow whatever
        // host AppProxy reports.
        FeedbackApiProvider.setEnvironment(new FeedbackApiProvider.FeedbackEnvironment() {
            @Override
            public String getImageUploadUrl() {
                return AppProxy.getInstance().getHost() + "/api/platform/feedback/uploadFeedbackImage";
            }

            @Override
            public String getSubmitUrl() {
                return AppProxy.getInstance().getHost() + "/api/platform/feedback/submitFeedback";
            }

            @Override
            public String getToken() {
                return token;
            }
        });
    }

    private static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // Writes a 40x30 red PNG into the app's files directory and returns its absolute path, the
        // form that submit takes.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private void submit(ArrayList<String> paths, String question) {
        // Fixed platform, model and version strings; the model string is checked later as
        // phoneModel on the stored feedback.
        FeedbackManager.submit(paths, "android", "Pixel", "1.2.0", question, new FeedbackManager.FeedbackCallback() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onError(String message) {
                results.add("error: " + message);
            }
        });
        // Drains the main looper so callbacks posted there have run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedbackIsStoredWithItsUploadedPictures() throws Exception {
        signIn("token-1");
        int before = server.feedback.feedbacks().size();

        submit(new ArrayList<>(Arrays.asList(picture("a.png"), picture("b.png"))), "地图打不开");

        assertEquals(Arrays.asList("ok"), results);
        List<FeedbackDesk.Feedback> stored = server.feedback.feedbacks();
        assertEquals(before + 1, stored.size());
        // The newest entry is the one from this test, because the server keeps the feedback of
        // earlier tests.
        FeedbackDesk.Feedback feedback = stored.get(stored.size() - 1);
        assertEquals("地图打不开", feedback.question);
        assertEquals("token-1", feedback.token);
        assertEquals("Pixel", feedback.phoneModel);
        // No user-defined type is passed to submit, and the stored field is expected to be null.
        assertNull(feedback.userDefineType);
        assertEquals(2, feedback.pictures.size());
        // The picture URLs stored with the feedback are the keys of the server's image store; FF
        // D8 is the JPEG start-of-image marker.
        byte[] uploaded = server.feedback.image(feedback.pictures.get(0));
        // the upload is the compressed JPEG copy, not the PNG that was picked
        assertTrue(uploaded[0] == (byte) 0xFF && uploaded[1] == (byte) 0xD8);
    }

    @Test
    public void feedbackWithoutPicturesIsStored() {
        signIn("token-2");
        submit(new ArrayList<String>(), "希望增加夜间模式");

        assertEquals(Arrays.asList("ok"), results);
        List<FeedbackDesk.Feedback> stored = server.feedback.feedbacks();
        assertEquals("希望增加夜间模式", stored.get(stored.size() - 1).question);
        assertTrue(stored.get(stored.size() - 1).pictures.isEmpty());
    }

    @Test
    public void withoutSignInTheCallbackGetsTheError() {
        // An empty token counts as signed out: the error comes back through onError and nothing is
        // stored.
        signIn("");
        int before = server.feedback.feedbacks().size();

        submit(new ArrayList<String>(), "问题");

        assertEquals(Arrays.asList("error: 请先登录"), results);
        assertEquals(before, server.feedback.feedbacks().size());
    }
}
