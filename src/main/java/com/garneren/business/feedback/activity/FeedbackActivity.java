/*
 * Collects a feedback text and up to three pictures, then submits them through FeedbackManager
 * with the OS release, device model and app version. Pictures come either from the camera or from
 * the album screen. Camera shots go to a cache file whose path survives activity recreation
 * through the saved state, and the album is limited to the remaining slots. Both sources go
 * through addPicture, which keeps the path list and the thumbnail row in step. When needLogin is
 * set and nobody is signed in, the screen starts login and closes at once.
 */
package com.garneren.business.feedback.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.feedback.R;
import com.garneren.business.feedback.api.FeedbackManager;
import com.garneren.business.feedback.dialog.ChooseOptionDialog;
import com.garneren.business.user.Request;
import com.garneren.business.user.UserManager;
import com.garneren.lib.base.activity.BaseActivity;
import com.garneren.lib.base.util.DensityUtils;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.imageloader.ImageLoader;
import com.garneren.lib.picture.pictureSelect.activity.AlbumsSelectActivity;
import com.garneren.lib.picture.pictureSelect.ImagePicker;
import com.garneren.lib.picture.pictureSelect.bean.AlbumFolder;
import com.garneren.lib.router.Router;

import java.io.File;
import java.util.ArrayList;

/**
 * 意见反馈：填写问题，可附最多 {@value #MAX_PICTURES} 张图片（拍照或从相册选择），
 * 提交后图片压缩上传，反馈连同图片地址交给服务端。
 * Opened with needLogin while nobody is signed in, it opens the login screen instead.
 */
@Route(path = "/feedback/feedback/main")
public class FeedbackActivity extends BaseActivity {

    static final int REQUEST_CAMERA = 1;
    static final int REQUEST_ALBUM = 2;
    static final int MAX_PICTURES = 3;

    private EditText questionView;
    private LinearLayout picturesLayout;
    private View addPictureView;
    /**
     * Paths of the chosen pictures in display order; addPicture keeps the count at MAX_PICTURES or
     * below.
     */
    private final ArrayList<String> pictures = new ArrayList<>();
    /**
     * Target file of the pending camera capture, kept in the saved state so onActivityResult still
     * finds it if the activity is recreated while the camera is open.
     */
    private File cameraFile;

    @Override
    protected int getLayoutId() {
        return R.layout.feedback_activity_main;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // Restores the camera target saved by onSaveInstanceState before any result can need it.
        if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null) {
            cameraFile = new File(savedInstanceState.getString("cameraFile"));
        }
        if (getIntent().getBooleanExtra("needLogin", false) && !UserManager.getInstance().isLoggedIn()) {
            // opened again once the login succeeds
            final Bundle extras = getIntent().getExtras();
            UserManager.getInstance().startLogin(new Request() {
                @Override
                public void onLoginSuccess() {
                    Router.navigateWithBundle("/feedback/feedback/main", extras);
                }

                @Override
                public void onLoginFailed() {
                }

                @Override
                public void onLoginCancled() {
                }
            });
            // Finishes before any views are looked up, so only the login flow goes on.
            finish();
            return;
        }
        questionView = findViewById(R.id.et_question);
        picturesLayout = findViewById(R.id.ll_pictures);
        addPictureView = findViewById(R.id.tv_add_picture);
        addPictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePicture();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void choosePicture() {
        ChooseOptionDialog dialog = new ChooseOptionDialog(this, R.layout.feedback_dialog_choose_picture);
        dialog.setOnOptionClickListener(new ChooseOptionDialog.OptionClickListener() {
            @Override
            public void onFirst() {
                takePhoto();
            }

            @Override
            public void onSecond() {
                pickFromAlbum();
            }
        });
        addDialog(dialog);
    }

    private void takePhoto() {
        // A timestamped name gives each capture its own file in the cache directory.
        cameraFile = new File(getCacheDir(), "feedback_" + System.currentTimeMillis() + ".jpg");
        ImagePicker.takePhoto(this, cameraFile, REQUEST_CAMERA);
    }

    /**
     * 相册：设备上的全部图片（新的在前）交给选图页。
     */
    private void pickFromAlbum() {
        // Asks the album for at most the free slots; for example, 3 minus 1 existing picture
        // allows 2 more.
        AlbumsSelectActivity.actionStart(this, REQUEST_ALBUM, MAX_PICTURES - pictures.size(),
                AlbumFolder.allPictures(this, getString(R.string.feedback_all_pictures)), false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // A nonzero file length confirms the camera actually wrote the photo; an empty or missing
        // file is ignored.
        if (requestCode == REQUEST_CAMERA && cameraFile != null && cameraFile.length() > 0) {
            addPicture(cameraFile.getAbsolutePath());
        } else if (requestCode == REQUEST_ALBUM && data != null
                && data.getStringArrayListExtra("images") != null) {
            // Each returned path goes through addPicture, which silently drops any path beyond the
            // limit.
            for (String path : data.getStringArrayListExtra("images")) {
                addPicture(path);
            }
        }
    }

    private void addPicture(String path) {
        if (pictures.size() >= MAX_PICTURES) {
            return;
        }
        pictures.add(path);
        ImageView imageView = new ImageView(this);
        int size = DensityUtils.dp2px(72);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = DensityUtils.dp2px(8);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 缩略图排在“添加”之前
        picturesLayout.addView(imageView, picturesLayout.indexOfChild(addPictureView), params);
        ImageLoader.getInstance().loadInto(path, imageView);
        // The add button hides once the third picture is added and stays visible below that count.
        addPictureView.setVisibility(pictures.size() < MAX_PICTURES ? View.VISIBLE : View.GONE);
    }

    private void submit() {
        // Input that is only whitespace counts as empty and blocks submission.
        String question = questionView.getText().toString().trim();
        if (TextUtils.isEmpty(question)) {
            ToastUtils.showToast(R.string.feedback_question_empty);
            return;
        }
        showLoading(null, false);
        // A copy of the list is submitted, so later changes to pictures do not alter the request.
        FeedbackManager.submit(new ArrayList<>(pictures), "Android " + Build.VERSION.RELEASE, Build.MODEL,
                versionName(), question, new FeedbackManager.FeedbackCallback() {
                    @Override
                    public void onSuccess() {
                        dismissLoading();
                        ToastUtils.showToast(R.string.feedback_submit_success);
                        // Only success closes the screen; on error the text and pictures stay for
                        // another try, and the error code is shown as the toast.
                        finish();
                    }

                    @Override
                    public void onError(String code) {
                        dismissLoading();
                        ToastUtils.showToast(code);
                    }
                });
    }

    private String versionName() {
        // Falls back to an empty version name if the package lookup throws.
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
