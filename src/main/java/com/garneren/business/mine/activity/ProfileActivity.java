/*
 * Sets up the profile rows from ProfileManager's switches, fills them from UserService, and turns
 * each change into a server call through UserRepository. The avatar goes through a choice dialog,
 * the camera or album screen, onActivityResult and an upload, after which refreshHeadImg fetches
 * the server's copy. Nickname and sex go out together from save(). On success each path writes the
 * new values into UserService and posts the update event; failures go to Failure, which drops the
 * loading mask and shows the server's message.
 */
package com.garneren.business.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garneren.business.mine.R;
import com.garneren.business.mine.config.ProfileManager;
import com.garneren.business.mine.net.UserRepository;
import com.garneren.business.mine.resp.HeadImgResp;
import com.garneren.business.mine.widget.ChooseOptionDialog;
import com.garneren.business.user.activity.ChangePhoneActivity;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.activity.BaseActivity;
import com.garneren.lib.base.user.UserService;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.imageloader.ImageLoader;
import com.garneren.lib.net.resp.BaseRespThrowableObserver;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.picture.pictureSelect.activity.AlbumsSelectActivity;
import com.garneren.lib.picture.pictureSelect.ImagePicker;
import com.garneren.lib.picture.pictureSelect.bean.AlbumFolder;
import com.garneren.lib.userbase.base.view.CommonTitleView;
import com.garneren.lib.userbase.user.net.UserRequest;
import com.garneren.lib.userbase.user.net.observer.UserInfo;
import com.garneren.lib.userbase.user.util.UserEvents;

import java.io.File;

import io.reactivex.functions.Consumer;

/**
 * 个人资料: the rows ProfileManager's config switches on: the avatar (taken with the camera or
 * picked from the album, uploaded at once), nickname and sex (saved together), the bound phone
 * (opens the phone change) and the addresses. Each saved change is kept in the signed-in user's
 * record and posts user_update_msg_success, which the mine page refreshes on.
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that onActivityResult uses to tell the camera and album results apart.
     */
    static final int REQUEST_CAMERA = 1;
    static final int REQUEST_ALBUM = 2;
    /**
     * Sex as sent to the server, kept in the user's record as its string, "1" or "2"; save() uses
     * 0 when neither is chosen.
     */
    static final int SEX_MALE = 1;
    static final int SEX_FEMALE = 2;

    private ImageView portraitView;
    private EditText nicknameEdit;
    private RadioGroup genderGroup;
    private TextView mobileText;
    /**
     * The file the camera writes to. It is kept across a rebuild of the screen through the saved
     * state, since the result may arrive after the screen was recreated.
     */
    private File cameraFile;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_profile;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        ProfileManager config = ProfileManager.getInstance();
        UserService user = AppProxy.getInstance().getUserService();
        if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null) {
            cameraFile = new File(savedInstanceState.getString("cameraFile"));
        }
        ((CommonTitleView) findViewById(R.id.mine_title_bar)).setOnLeftClickListener(this);
        portraitView = findViewById(R.id.mine_iv_profile_portrait);
        nicknameEdit = findViewById(R.id.mine_et_profile_nickname);
        genderGroup = findViewById(R.id.mine_rg_profile_gender);
        mobileText = findViewById(R.id.mine_tv_profile_mobile);
        row(R.id.mine_ll_profile_portrait, config.isPortraitEnabled());
        row(R.id.mine_et_profile_nickname, config.isNicknameEnabled());
        row(R.id.mine_rg_profile_gender, config.isGenderEnabled());
        row(R.id.mine_tv_profile_mobile, config.isMobileEnabled());
        row(R.id.mine_tv_profile_address, config.isAddressEnabled());
        // The save button shows when either field it sends is shown.
        row(R.id.mine_btn_profile_save, config.isNicknameEnabled() || config.isGenderEnabled());

        nicknameEdit.setText(user.getUserName());
        // A sex other than "1" or "2", or none at all, leaves both buttons clear.
        String sex = user.getProperty("sex");
        if (String.valueOf(SEX_MALE).equals(sex)) {
            genderGroup.check(R.id.mine_rb_profile_male);
        } else if (String.valueOf(SEX_FEMALE).equals(sex)) {
            genderGroup.check(R.id.mine_rb_profile_female);
        }
        if (!TextUtils.isEmpty(user.getProperty("headImg"))) {
            ImageLoader.getInstance().loadInto(user.getProperty("headImg"), portraitView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read in onResume so that a number changed on the phone change screen shows on return. An
        // 11-digit number is masked to its first three and last four digits, e.g. "13812345678"
        // shows as "138****5678"; any other length shows empty.
        String mobile = AppProxy.getInstance().getUserService().getMobile();
        mobileText.setText(getString(R.string.mine_profile_mobile,
                mobile == null || mobile.length() != 11 ? "" : mobile.substring(0, 3) + "****" + mobile.substring(7)));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
        }
    }

    private void row(int id, boolean shown) {
        View row = findViewById(id);
        row.setVisibility(shown ? View.VISIBLE : View.GONE);
        // Every row gets the click listener, but onClick answers only the portrait, phone, address
        // and save rows; taps on the nickname and sex views fall through.
        row.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_title_left) {
            finish();
        } else if (id == R.id.mine_ll_profile_portrait) {
            choosePortrait();
        } else if (id == R.id.mine_tv_profile_mobile) {
            actionStart(ChangePhoneActivity.class);
        } else if (id == R.id.mine_tv_profile_address) {
            actionStart(MyAddressActivity.class);
        } else if (id == R.id.mine_btn_profile_save) {
            save();
        }
    }

    private void choosePortrait() {
        ChooseOptionDialog dialog = new ChooseOptionDialog(this, R.layout.mine_dialog_choose_portrait);
        dialog.setOptionClickListener(new ChooseOptionDialog.OnOptionClickListener() {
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
        // Each photo gets a new file in the app's cache folder, named from the current time, so no
        // earlier shot is reused.
        cameraFile = new File(getCacheDir(), "portrait_" + System.currentTimeMillis() + ".jpg");
        ImagePicker.takePhoto(this, cameraFile, REQUEST_CAMERA);
    }

    /**
     * The album: every picture on the device, newest first, one to be picked.
     */
    private void pickFromAlbum() {
        AlbumsSelectActivity.actionStart(this, REQUEST_ALBUM, 1,
                AlbumFolder.allPictures(this, getString(R.string.mine_profile_all_pictures)), true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick does nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        // A camera result counts only when the file holds data; an album result uses the first
        // path in "images".
        if (requestCode == REQUEST_CAMERA && cameraFile != null && cameraFile.length() > 0) {
            uploadPortrait(cameraFile.getAbsolutePath());
        } else if (requestCode == REQUEST_ALBUM && data != null && data.getStringArrayListExtra("images") != null
                && !data.getStringArrayListExtra("images").isEmpty()) {
            uploadPortrait(data.getStringArrayListExtra("images").get(0));
        }
    }

    private void uploadPortrait(final String path) {
        showLoading(null, false);
        UserRepository.uploadHeadImg(path).subscribe(new Consumer<HeadImgResp>() {
            @Override
            public void accept(HeadImgResp resp) {
                dismissLoading();
                // The local file is shown at once; the record's head image is then refreshed from
                // the server rather than set to this local path.
                ImageLoader.getInstance().loadInto(path, portraitView);
                refreshHeadImg();
            }
        }, new Failure());
    }

    /**
     * The user's record takes the head image's new address from the server's profile.
     */
    private void refreshHeadImg() {
        final UserService user = AppProxy.getInstance().getUserService();
        UserRequest.queryUser(user.getMobile()).subscribe(new Consumer<UserInfo>() {
            @Override
            public void accept(UserInfo info) {
                // The user's record is looked up by mobile, and its headImg is replaced by the
                // server's value before the update event goes out.
                user.updateProperty("headImg", info.getHeadImg());
                UserEvents.postUpdateMsgSuccess();
            }
        }, new BaseRespThrowableObserver());
    }

    private void save() {
        final String name = nicknameEdit.getText().toString().trim();
        int checked = genderGroup.getCheckedRadioButtonId();
        // Maps the checked button to 1 or 2, or to 0 when neither is checked.
        final int sex = checked == R.id.mine_rb_profile_male ? SEX_MALE : checked == R.id.mine_rb_profile_female ? SEX_FEMALE : 0;
        // && binds tighter than ||, so the name is always required and a sex is required only
        // while the sex row is shown; with that row hidden, 0 is sent. The name is needed even
        // with the nickname row hidden, where it still holds the prefilled user name.
        if (TextUtils.isEmpty(name) || sex == 0 && ProfileManager.getInstance().isGenderEnabled()) {
            ToastUtils.toastMsg(getString(R.string.mine_profile_fill_in));
            return;
        }
        showLoading(null, false);
        final UserService user = AppProxy.getInstance().getUserService();
        UserRepository.updateUserInfo(user.getToken(), name, sex).subscribe(new Consumer<VoidObject>() {
            @Override
            public void accept(VoidObject o) {
                dismissLoading();
                // Only after the server took the change are the nickname and sex written to the
                // record and the update event posted.
                user.updateProperty("nickName", name);
                user.updateProperty("sex", String.valueOf(sex));
                ToastUtils.toastMsg(getString(R.string.mine_profile_saved));
                UserEvents.postUpdateMsgSuccess();
            }
        }, new Failure());
    }

    /**
     * Shared by the upload and the save, both of which put the loading mask up first.
     */
    private class Failure extends BaseRespThrowableObserver {
        @Override
        public void onV2Error(String code, String msg) {
            dismissLoading();
            ToastUtils.toastMsg(msg);
        }
    }
}
