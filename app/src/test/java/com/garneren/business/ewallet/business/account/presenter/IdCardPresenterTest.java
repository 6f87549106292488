package com.garneren.business.ewallet.business.account.presenter;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.ImageView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.WalletTestSetup;
import com.garneren.business.ewallet.base.EwalletBaseActivity;
import com.garneren.business.ewallet.business.account.contract.AccountContract;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * ID-card upload and certification: each side's photo is uploaded (multipart identityImgUpload)
 * and gets an image id; with both, imageUploadBank certifies the pair and the page goes on with
 * the certificate number.
 */
@RunWith(RobolectricTestRunner.class)
public class IdCardPresenterTest {

    /** A page to host the presenter. */
    public static class HostActivity extends EwalletBaseActivity {
        @Override
        protected int getLayoutId() {
            // Any layout will do; the base activity needs one to set up.
            return R.layout.ewallet_dialog_loading;
        }
    }

    private final List<String> calls = new ArrayList<>();
    private EwalletBaseActivity activity;

    private final AccountContract.IdCardView view = new AccountContract.IdCardView() {
        @Override
        public void showContentLoading(String content) {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void showError(String message) {
            calls.add("error " + message);
        }

        @Override
        public void next(String certNo) {
            // Records only whether the number starts with "CERT", since the rest varies.
            calls.add("next " + certNo.startsWith("CERT"));
        }

        @Override
        public void addFaceImage() {
        }

        @Override
        public void addBackImage() {
        }

        @Override
        public void nextEnable(boolean enable) {
            calls.add("nextEnable " + enable);
        }

        @Override
        public void showIdUploadProgress(int progress) {
        }

        @Override
        public void showImage(String imagePath, ImageView imageView) {
            // Records only the file name, since the cache directory path varies.
            calls.add("shown " + new File(imagePath).getName());
        }

        @Override
        public void showChooseDialog() {
        }
    };

    @Before
    public void setUp() throws Exception {
        // The member number is fixed; no account is opened for it here.
        WalletTestSetup.start("13800009999");
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        WalletTestSetup.stop();
    }

    private String photo(String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a small placeholder as the photo's content.
            out.write(("JPEG " + name).getBytes("UTF-8"));
        }
        return file.getPath();
    }

    private IdCardPresenter presenter() {
        IdCardPresenter presenter = new IdCardPresenter();
        presenter.setActivity(activity);
        // setActivity comes before attachView, so the presenter has its activity once the view is
        // attached.
        presenter.attachView(view, new Bundle());
        return presenter;
    }

    @Test
    public void bothSidesUploadedAreCertified() throws Exception {
        IdCardPresenter presenter = presenter();
        presenter.uploadImage(photo("front.jpg"), null);
        // false selects the back side; without this call the second upload would land on the front
        // again.
        presenter.chooseSide(false);
        presenter.uploadImage(photo("back.jpg"), null);
        presenter.updateCanSubmit();
        presenter.submitIfReady();
        assertEquals("[shown front.jpg, shown back.jpg, nextEnable true, next true]", calls.toString());
    }

    @Test
    public void oneSideAloneIsNotSubmitted() throws Exception {
        IdCardPresenter presenter = presenter();
        presenter.uploadImage(photo("front.jpg"), null);
        // Both uploads go to the front side, so the back never gets an image id.
        presenter.uploadImage(photo("front2.jpg"), null);
        presenter.updateCanSubmit();
        presenter.submitIfReady();
        // nextEnable false, and submitIfReady adds no "next" line.
        assertEquals("[shown front.jpg, shown front2.jpg, nextEnable false]", calls.toString());
    }
}
