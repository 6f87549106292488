/*
 * Drives the two uploads of FacePresenter: a face photo kept for face login, and a photo checked
 * against a name and ID number. Each FaceView callback is recorded as a string in shown, so a test
 * can compare the whole callback sequence in one assertion. Work on the io scheduler runs at once
 * on the trampoline set in setUp, and idle() then drains the main looper, so the callbacks have
 * arrived before the assertions. The server is fetched once for the class, and its face store is
 * read to see whether a login face was kept.
 */
package com.garneren.business.face.presenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garneren.business.face.view.FaceView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.StandIn;
import server.StandInServer;

/**
 * The face checks of FacePresenter against the server stand-in: the face photo compared with a
 * name and ID number, and the face kept for face login.
 */
@RunWith(RobolectricTestRunner.class)
public class FacePresenterTest {

    private static final String ID_NO = "11010519491231002X";
    private static StandInServer server;
    /**
     * Callback log in call order; assertions compare its toString(), so one entry reads
     * "[compared]" and no entries read "[]".
     */
    private final List<String> shown = new ArrayList<>();
    /**
     * Bytes handed to faceAndIdComparisonSucc, kept so the matching test can check they equal the
     * photo it uploaded.
     */
    private byte[] comparedFace;

    private final FaceView view = new FaceView() {
        @Override
        public void faceAndIdComparisonSucc(byte[] imageBytes) {
            comparedFace = imageBytes;
            shown.add("compared");
        }

        @Override
        public void faceAndIdComparisonFail(String errorCode, String errorMsg) {
            shown.add("compare failed " + errorCode + ":" + errorMsg);
        }

        @Override
        public void openFaceCertificationLoginSucc(int loginFlag) {
            shown.add("face login " + loginFlag);
        }

        @Override
        public void openFaceCertificationLoginFail(int loginFlag, String errorCode, String errorMsg) {
            shown.add("face login failed " + loginFlag + " " + errorCode + ":" + errorMsg);
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.server();
    }

    @Before
    public void setUp() {
        // Makes io-scheduled work run on the calling thread; tearDown resets it so each test
        // starts from the normal schedulers.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so callbacks posted there reach the view
        // before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] photo() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 48x64 RGB image encoded as JPEG gives real image bytes, unlike the text bytes
        // used in somethingThatIsNoPhotoIsNoFace.
        ImageIO.write(new BufferedImage(48, 64, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    @Test
    public void aFacePhotoIsKeptForFaceLogin() throws Exception {
        StandIn.signIn("13400001111");
        FacePresenter presenter = new FacePresenter(view);

        presenter.uploadFaceForLogin(photo());
        idle();

        // Login flag 0 is what the presenter reports back for an upload made through
        // uploadFaceForLogin.
        assertEquals("[face login 0]", shown.toString());
        assertTrue(server.face.hasLoginFace("13400001111"));
    }

    @Test
    public void aFacePhotoMatchingTheIdIsHandedBack() throws Exception {
        StandIn.signIn("13400002222");
        byte[] photo = photo();

        new FacePresenter(view).uploadFaceAndId(photo, "张三", ID_NO, "smt", "app", "tx-1", "smt");
        idle();

        assertEquals("[compared]", shown.toString());
        assertArrayEquals(photo, comparedFace);
    }

    @Test
    public void somethingThatIsNoPhotoIsNoFace() {
        StandIn.signIn("13400003333");

        new FacePresenter(view).uploadFaceForLogin("not a photo".getBytes(StandardCharsets.UTF_8));
        idle();

        // Text bytes that form no image are refused with code 1301 through the failure callback,
        // and no login face is stored for that phone.
        assertEquals("[face login failed 0 1301:未检测到人脸]", shown.toString());
        assertFalse(server.face.hasLoginFace("13400003333"));
    }

    @Test
    public void aWrongIdNumberIsRefused() throws Exception {
        StandIn.signIn("13400004444");

        new FacePresenter(view).uploadFaceAndId(photo(), "张三", "110105194912310021", "smt", "app", "tx-2", "smt");
        idle();

        // Only the ID number differs from the matching test; the refusal comes through
        // faceAndIdComparisonFail with code 1101.
        assertEquals("[compare failed 1101:身份证号码有误]", shown.toString());
    }

    @Test
    public void afterOnDestroyNothingReachesTheView() throws Exception {
        StandIn.signIn("13400005555");
        FacePresenter presenter = new FacePresenter(view);
        // onDestroy runs before the upload: the request still reaches the server, which stores the
        // face, but no callback reaches the view.
        presenter.onDestroy();

        presenter.uploadFaceForLogin(photo());
        idle();

        assertEquals("[]", shown.toString());
        assertTrue(server.face.hasLoginFace("13400005555"));
    }
}
