/*
 * Runs the camera side of face verification. Once camera permission is granted it opens the front
 * camera preview and keeps the latest frame. On a capture tap it converts that frame to JPEG and
 * sends it through FacePresenter, which answers through the FaceView callbacks. The intent picks
 * the mode: faceLogin enrols a face for login, an idNo extra compares against the given name and
 * ID number, and otherwise the signed-in user's name and ID card are used. Each callback sets
 * outcomePosted and finishes, so onDestroy posts a cancel event only when the screen closes
 * without an answer.
 */
package com.garneren.business.face.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.cert.R;
import com.garneren.business.face.camera.CameraPreview;
import com.garneren.business.face.presenter.FacePresenter;
import com.garneren.business.face.view.FaceView;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.activity.BaseActivity;
import com.garneren.lib.base.user.UserService;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.userbase.user.util.UserEvents;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

/**
 * 人脸核验: the front camera's preview (CameraPreview); a tap on the button takes the latest frame
 * as a JPEG and hands it to FacePresenter by the way the screen was opened:
 * <ul>
 * <li>a face check for the appId extra (UserManager.startFaceCheck): compared with the signed-in
 * user's certified name and ID number; the outcome is posted once as a UserEvents face-check event
 * (succeed with certId and isValidity "true", failed, or cancelled when the screen is left
 * without an answer);</li>
 * <li>the PA face certification (name and idNo extras, CertificationActivity): compared with those;
 * a passed comparison ends the screen with RESULT_OK and its id (certId);</li>
 * <li>face login enrolment (faceLogin extra, from settings): kept as the face for face login;
 * register or reset face events.</li>
 * </ul>
 * The first answer ends the screen.
 */
@Route(path = "/face/check/act")
public class FaceCheckActivity extends BaseActivity implements FaceView, View.OnClickListener,
        CameraPreview.PreviewFrameListener {

    public static final String EXTRA_APP_ID = "appId";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_ID_NO = "idNo";
    public static final String EXTRA_FACE_LOGIN = "faceLogin";
    public static final String EXTRA_CERT_ID = "certId";
    private static final int REQUEST_CAMERA = 1;
    private static final int JPEG_QUALITY = 90;

    private final CameraPreview cameraPreview = new CameraPreview();
    private FacePresenter presenter;
    private boolean faceLogin;
    private boolean certification;
    /**
     * Set by every result callback; onDestroy reads it to tell a finished check from one the user
     * abandoned.
     */
    private boolean outcomePosted;
    /**
     * The latest raw preview frame, overwritten on each callback and null until the first frame
     * arrives.
     */
    private byte[] frame;
    private String transactionId;

    @Override
    protected int getLayoutId() {
        return R.layout.face_activity_check;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        presenter = new FacePresenter(this);
        faceLogin = getIntent().getBooleanExtra(EXTRA_FACE_LOGIN, false);
        // Certification mode is chosen by the mere presence of the idNo extra, whatever its value.
        certification = getIntent().hasExtra(EXTRA_ID_NO);
        ((TextView) findViewById(R.id.face_tv_title)).setText(faceLogin ? R.string.face_login_title : R.string.face_check_title);
        findViewById(R.id.face_btn_capture).setOnClickListener(this);
        // Without camera permission, the preview waits for onRequestPermissionsResult, which
        // either opens the camera or finishes the screen on refusal.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ToastUtils.toastMsg(getString(R.string.face_no_camera));
            finish();
        }
    }

    private void openCamera() {
        if (Camera.getNumberOfCameras() == 0) {
            ToastUtils.toastMsg(getString(R.string.face_no_camera));
            finish();
            return;
        }
        cameraPreview.init(this, (FrameLayout) findViewById(R.id.face_fl_preview), Camera.CameraInfo.CAMERA_FACING_FRONT);
        cameraPreview.setFrameListener(this);
        cameraPreview.openCamera();
        cameraPreview.startPreview();
    }

    @Override
    public void onPreviewFrame(byte[] data) {
        frame = data;
    }

    @Override
    public void onClick(View v) {
        // Capture is refused until the preview has delivered at least one frame.
        if (frame == null) {
            ToastUtils.toastMsg(getString(R.string.face_hint));
            return;
        }
        byte[] jpeg = toJpeg(frame, cameraPreview.getPreviewWidth(), cameraPreview.getPreviewHeight());
        showLoading();
        if (faceLogin) {
            presenter.uploadFaceForLogin(jpeg);
            return;
        }
        UserService user = AppProxy.getInstance().getUserService();
        // Certification uses the name and ID number passed in; the other checks read them from the
        // signed-in user's profile.
        String name = certification ? getIntent().getStringExtra(EXTRA_NAME) : user.getRealName();
        String idNo = certification ? getIntent().getStringExtra(EXTRA_ID_NO) : user.getProperty("idCard");
        String appId = getIntent().getStringExtra(EXTRA_APP_ID);
        transactionId = UUID.randomUUID().toString();
        // When no appId extra was passed, a fixed default is sent in its place.
        presenter.uploadFaceAndId(jpeg, name, idNo, appId == null ? "smt" : appId, "app", transactionId, "smt");
    }

    /** The NV21 preview frame (full-size Y, then interleaved V/U per 2x2 block) as a JPEG. */
    private static byte[] toJpeg(byte[] nv21, int width, int height) {
        // Converts each pixel with the standard full-range YUV-to-RGB coefficients, where each 2x2
        // block shares one V/U pair. For width 4 and height 2, pixel (3,1) reads luma at 7, and
        // its V and U at 10 and 11 (8 + 0*4 + 2).
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = nv21[y * width + x] & 0xff;
                // x & ~1 rounds x down to an even number, so both pixels of a column pair read the
                // same interleaved V/U bytes.
                int uv = width * height + (y / 2) * width + (x & ~1);
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                argb[y * width + x] = Color.rgb(clamp(luma + 1.402f * v),
                        clamp(luma - 0.344f * u - 0.714f * v), clamp(luma + 1.772f * u));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        return out.toByteArray();
    }

    private static int clamp(float value) {
        // Rounds a converted channel and limits it to 0..255; for example, luma 250 plus 1.402
        // times V 20 is 278, which becomes 255.
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    @Override
    public void faceAndIdComparisonSucc(byte[] imageBytes) {
        dismissLoading();
        outcomePosted = true;
        // A certification returns the id to its caller through the result intent; other checks
        // show a toast and post the success event with validity "true".
        if (certification) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_CERT_ID, transactionId));
        } else {
            ToastUtils.toastMsg(getString(R.string.face_check_passed));
            UserEvents.postFaceCheckSucceed(transactionId, "true");
        }
        finish();
    }

    @Override
    public void faceAndIdComparisonFail(String errorCode, String errorMsg) {
        dismissLoading();
        ToastUtils.toastMsg(errorMsg);
        outcomePosted = true;
        // A failure in certification mode posts no event; the caller only sees the screen close
        // without a RESULT_OK result.
        if (!certification) {
            UserEvents.postFaceCheckFailed(errorCode, errorMsg);
        }
        finish();
    }

    @Override
    public void openFaceCertificationLoginSucc(int loginFlag) {
        dismissLoading();
        AppProxy.getInstance().getUserService().updateProperty("hasOpenface", "1");
        ToastUtils.toastMsg(getString(R.string.face_login_opened));
        outcomePosted = true;
        // loginFlag 1 is treated as a reset of an existing face, and any other value as a first
        // registration.
        if (loginFlag == 1) {
            UserEvents.postResetFaceSuccess();
        } else {
            UserEvents.postRegisterFaceSuccess();
        }
        finish();
    }

    @Override
    public void openFaceCertificationLoginFail(int loginFlag, String errorCode, String errorMsg) {
        dismissLoading();
        ToastUtils.toastMsg(errorMsg);
        outcomePosted = true;
        UserEvents.postRegisterOrResetFaceFailed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // A configuration change recreates the activity, so it is excluded to avoid posting a
        // cancel while the screen carries on. For face login, the current face-login state decides
        // between a reset cancel and a registration cancel.
        if (!outcomePosted && !isChangingConfigurations() && faceLogin) {
            if (AppProxy.getInstance().getUserService().isFaceLoginOpen()) {
                UserEvents.postResetFaceCanceled();
            } else {
                UserEvents.postRegisterFaceCanceled();
            }
        } else if (!outcomePosted && !isChangingConfigurations() && !certification) {
            // Reached only for the appId face check; certification mode posts no cancel event.
            UserEvents.postFaceCheckCanceled();
        }
        presenter.onDestroy();
        cameraPreview.release();
        super.onDestroy();
    }
}
