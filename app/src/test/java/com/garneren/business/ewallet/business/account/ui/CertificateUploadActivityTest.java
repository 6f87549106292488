package com.garneren.business.ewallet.business.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.WalletTestSetup;
import com.garneren.business.ewallet.picture.pictureSelect.PictureSelectActivity;
import com.garneren.lib.pay.common.permission.RxPermissionsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * ID-card upload: each side's photo is picked from the album (PictureSelectActivity), uploaded,
 * and with both sides the pair is certified.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificateUploadActivityTest {

    /** The page as it is, remembering the certificate number it is handed at the end. */
    public static class UploadPage extends CertificateUploadActivity {
        /**
         * Set by next; stays null unless certification completed.
         */
        String certNo;

        @Override
        public void next(String certNo) {
            this.certNo = certNo;
        }
    }

    @Before
    public void setUp() throws Exception {
        WalletTestSetup.start("13800007777");
    }

    @After
    public void tearDown() {
        WalletTestSetup.stop();
    }

    /**
     * Runs main-looper work so dialogs, fragments and posted callbacks take effect before the next
     * step.
     */
    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static void grantStorage() {
        // Granted before the page is built, so opening the album needs no permission prompt.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static String photo(Activity activity, String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("JPEG " + name).getBytes("UTF-8"));
        }
        return file.getPath();
    }

    /** Taps a side, then "from the album" in the choice sheet. */
    private static void chooseAlbum(CertificateUploadActivity page, int side) {
        // Tapping a side opens the choice sheet as a dialog fragment.
        page.findViewById(side).performClick();
        idle();
        DialogFragment sheet = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("bottomChoiceDialogFragment");
        RecyclerView items = sheet.getDialog().findViewById(R.id.ewallet_pay_yue_record_recyclerView);
        // The sheet's list is not laid out in the test, so it is measured and laid out by hand;
        // otherwise the row holder below would be null.
        items.measure(0, 0);
        items.layout(0, 0, 1080, 400);
        // Position 1 is the album choice in the sheet.
        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
    }

    private static void pickFromAlbum(CertificateUploadActivity page, int side, String path) {
        chooseAlbum(page, side);
        // The album is started for a result, and its intent is captured rather than launched.
        ShadowActivity.IntentForResult album = Shadows.shadowOf(page).getNextStartedActivityForResult();
        assertEquals(PictureSelectActivity.class.getName(), album.intent.getComponent().getClassName());
        ArrayList<String> images = new ArrayList<>();
        images.add(path);
        // Answers as the album would: a list under "images" holding one chosen path.
        Shadows.shadowOf(page).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("images", images));
        idle();
    }

    @Test
    public void bothSidesFromTheAlbumAreCertified() throws Exception {
        grantStorage();
        UploadPage page = Robolectric.buildActivity(UploadPage.class).setup().get();
        View next = page.findViewById(R.id.ewallet_certificate_upload_next);

        pickFromAlbum(page, R.id.ewallet_certificate_image_front, photo(page, "front.jpg"));
        // The side's upload marker is hidden once that side's upload has succeeded.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.ewallet_certificate_image_front_upload).getVisibility());
        // Next stays disabled while only one side has been uploaded.
        assertFalse(next.isEnabled());
        pickFromAlbum(page, R.id.ewallet_certificate_image_back, photo(page, "back.jpg"));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.ewallet_certificate_image_back_upload).getVisibility());
        assertTrue(next.isEnabled());

        // With both sides uploaded, Next certifies the pair and calls next.
        next.performClick();
        idle();
        assertNotNull(page.certNo);
        assertTrue(page.certNo.startsWith("CERT"));
    }

    @Test
    public void theInvalidPhotoTipKeepsItsTextAcrossATurnOfTheScreenAndCloses() {
        ActivityController<UploadPage> screen = Robolectric.buildActivity(UploadPage.class).setup();
        screen.get().invalidImageTip("照片不清晰，请重新上传");
        idle();
        // Recreate destroys and rebuilds the activity, as a rotation would; the dialog fragment
        // must be restored with its text.
        screen.recreate();
        idle();

        DialogFragment tip = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("confirmDialogFragment");
        assertEquals("照片不清晰，请重新上传", ((TextView) tip.getDialog().findViewById(R.id.desc)).getText().toString());
        // Confirm dismisses the dialog, so its fragment is removed.
        tip.getDialog().findViewById(R.id.confirm_tv).performClick();
        idle();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("confirmDialogFragment"));
    }

    @Test
    public void deniedStorageShowsTheTipAndNoAlbum() {
        UploadPage page = Robolectric.buildActivity(UploadPage.class).setup().get();
        chooseAlbum(page, R.id.ewallet_certificate_image_front);
        // The permission helper lives in the framework FragmentManager, not the support one, so
        // getFragmentManager is used here.
        RxPermissionsFragment permissions = (RxPermissionsFragment) page.getFragmentManager().findFragmentByTag("PermissionRequester");
        // No storage grant was given, so the request result is fed in directly with both
        // permissions denied.
        permissions.onRequestPermissionsResult(42,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();

        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("请在系统设置中允许使用存储权限", ((TextView) tip.findViewById(R.id.tv_content)).getText().toString());
        // the only page started was the system's permission request
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                Shadows.shadowOf(page).getNextStartedActivityForResult().intent.getAction());
        // No album was started after the denial.
        assertNull(Shadows.shadowOf(page).getNextStartedActivityForResult());
    }
}
