package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garneren.business.face.activity.FaceCheckActivity;
import com.garneren.business.face.camera.CameraPreview;
import com.garneren.business.login.R;
import com.garneren.business.login.activity.LoginActivity;
import com.garneren.lib.base.AppProxy;

import com.garneren.lib.userbase.base.data.user.User;
import com.garneren.lib.userbase.user.event.LoginNotifier;
import com.garneren.lib.userbase.user.net.UserRequest;
import com.pingan.smt.SmtApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The server stand-in that tests point the app at: started once per Robolectric sandbox (the app
 * keeps its host in static fields, e.g. ApiUrls), before the Application reads the setting. Call
 * it from @BeforeClass.
 */
public final class StandIn {

    private static StandInServer server;

    private StandIn() {
    }

    public static synchronized StandInServer server() throws Exception {
        if (server == null) {
            server = new StandInServer();
            server.start();
        }
        System.setProperty(SmtApplication.HOST_PROPERTY, server.host());
        return server;
    }

    /**
     * Signs the phone in with the app's SMS login against the started stand-in (the io scheduler
     * set to trampoline) and tells the app of the login.
     */
    public static void signIn(String phone) {
        UserRequest.sendSmsCode(phone, "SMS_LOGIN").subscribe();
        shadowOf(Looper.getMainLooper()).idle();
        final User[] user = new User[1];
        UserRequest.login(phone, server.user.lastSmsCode(phone, "SMS_LOGIN")).subscribe(u -> user[0] = u);
        shadowOf(Looper.getMainLooper()).idle();
        LoginNotifier.getInstance().notifyLogin(user[0]);
    }

    /** The same phone signs in on another device, which ends the app's session (the app is not told). */
    public static void signInElsewhere(String phone) throws Exception {
        UserRequest.sendSmsCode(phone, "SMS_LOGIN").subscribe();
        waitFor("code sent", () -> server.user.lastSmsCode(phone, "SMS_LOGIN") != null);
        final Object[] other = new Object[1];
        UserRequest.login(phone, server.user.lastSmsCode(phone, "SMS_LOGIN")).subscribe(user -> other[0] = user);
        waitFor("signed in elsewhere", () -> other[0] != null);
    }

    /**
     * Runs the main looper until the condition holds (the stand-in answers on its own thread),
     * for at most twenty seconds (a slow, busy machine); fails with what when it still does not hold.
     */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && !condition.call()) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(what, condition.call());
    }

    /** The first TextView under view that shows text, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of that type under view, or null. */
    public static <V extends View> V find(View view, Class<V> type) {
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

    /** Logs the phone in on the login screen the app started (intent) with the SMS code the stand-in sends it. */
    public static void logIn(Intent intent, final String phone) throws Exception {
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.user_et_user_phone_num)).setText(phone);
        login.findViewById(R.id.user_tv_get_verify_code).performClick();
        waitFor("code sent", () -> server.user.lastSmsCode(phone, "SMS_LOGIN") != null);
        ((EditText) login.findViewById(R.id.user_et_code)).setText(server.user.lastSmsCode(phone, "SMS_LOGIN"));
        login.findViewById(R.id.user_btn_login).performClick();
        waitFor("signed in", () -> AppProxy.getInstance().getUserService().isLogin());
    }

    /** Taps the clickable view that shows the text under root, and runs what it posts. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A back and a front camera on the device, which the app may use (ShadowCamera.clearCameraInfo() after the test). */
    public static void cameras() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** The camera shows a face (a grey NV21 frame of the preview's size); the user takes it. */
    public static void takeFacePicture(FaceCheckActivity screen) throws Exception {
        CameraPreview preview = ReflectionHelpers.getField(screen, "cameraPreview");
        Camera camera = ReflectionHelpers.getField(preview, "camera");
        byte[] frame = new byte[preview.getPreviewWidth() * preview.getPreviewHeight() * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        shadowOf(camera).invokePreviewCallback(frame);
        screen.findViewById(R.id.face_btn_capture).performClick();
        waitFor("the face screen answers", screen::isFinishing);
    }

    /** The texts of the TextViews under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
