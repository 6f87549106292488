/*
 * Builds the settings screen and routes its taps. onInit reads the login state once and combines
 * it with SettingManager's switches to decide which rows are visible, and this activity is the
 * single click listener for every row. onClick dispatches on the view id to a route, a hybrid page
 * or an activity. Only the unregister row is started for a result; onActivityResult closes the
 * screen when that cancellation succeeds. logout fires the server request without waiting, clears
 * the local session, posts the logged-out event and finishes.
 */
package com.garneren.business.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garneren.business.mine.R;
import com.garneren.business.mine.config.SettingManager;
import com.garneren.business.user.UserManager;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.activity.BaseActivity;
import com.garneren.lib.base.event.BaseEvent;
import com.garneren.business.user.activity.AccountCancelActivity;
import com.garneren.business.user.activity.ChangePhoneActivity;
import com.garneren.lib.base.util.CacheUtils;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.base.user.UserService;
import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.router.Router;
import com.garneren.lib.userbase.user.net.UserRequest;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Consumer;

/**
 * 设置: the rows SettingManager switches on (profile, security with the phone change and the face
 * login enrolment, password reset and unregister for a signed-in user; permissions, feedback, clear
 * cache, about), each opening its screen, and for a signed-in user the logout, which ends the
 * session on the server and here and tells the app the user is out.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code of the unregister screen, checked again in onActivityResult; no other screen
     * here is started for a result.
     */
    static final int REQUEST_CANCEL_ACCOUNT = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_settings;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // Read once, when the screen is set up; the rows shown here do not follow a later change
        // of the login state while the screen is open.
        boolean login = AppProxy.getInstance().getUserService().isLogin();
        SettingManager settings = SettingManager.getInstance();
        showRow(R.id.mine_tv_setting_profile, login && settings.isProfileEnabled());
        showRow(R.id.mine_tv_setting_security, login && settings.isSecurityEnabled());
        // The face login row has no switch of its own; it follows the security switch.
        showRow(R.id.mine_tv_setting_face_login, login && settings.isSecurityEnabled());
        showRow(R.id.mine_tv_setting_pwd_reset, login && settings.isPwdResetEnabled());
        // The permission, feedback, clear cache and about rows do not depend on login, so they
        // also show for a user who is not signed in.
        showRow(R.id.mine_tv_setting_permission, settings.hasPermissions());
        showRow(R.id.mine_tv_setting_feedback, settings.isFeedbackEnabled());
        showRow(R.id.mine_tv_setting_clear_cache, settings.isClearCacheEnabled());
        showRow(R.id.mine_tv_setting_about, settings.isAboutEnabled());
        showRow(R.id.mine_tv_setting_unregister, login && settings.isUnregisterEnabled());
        // The logout button is handled outside showRow because its visibility depends only on
        // login, not on any SettingManager switch.
        View logout = findViewById(R.id.mine_btn_logout);
        logout.setVisibility(login ? View.VISIBLE : View.GONE);
        logout.setOnClickListener(this);
    }

    /**
     * A cancelled account is signed out: there is nothing left to set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a cancelled or failed unregister screen leaves the user signed
        // in, and the settings screen must then stay open.
        if (requestCode == REQUEST_CANCEL_ACCOUNT && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Used only by the password reset branch, which hands the signed-in user's mobile to the
        // route.
        UserService userService = AppProxy.getInstance().getUserService();
        if (v.getId() == R.id.mine_tv_setting_pwd_reset) {
            Bundle bundle = new Bundle();
            bundle.putString("PHONE_NUMBER", userService.getMobile());
            Router.navigateWithBundle("/login/forget_pwd/main", bundle);
        } else if (v.getId() == R.id.mine_tv_setting_permission) {
            // The permission page opens the URL SettingManager keeps at index 0.
            HybridManager.getInstance().start(this, SettingManager.getInstance().getPermissionUrl(0));
        } else if (v.getId() == R.id.mine_tv_setting_feedback) {
            Router.navigate("/feedback/feedback/main");
        } else if (v.getId() == R.id.mine_tv_setting_clear_cache) {
            // The toast is shown right after clearCache returns.
            CacheUtils.clearCache(this);
            ToastUtils.showToast(R.string.mine_settings_cache_cleared);
        } else if (v.getId() == R.id.mine_tv_setting_about) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (v.getId() == R.id.mine_tv_setting_face_login) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("faceLogin", true);
            Router.navigateWithBundle("/face/check/act", bundle);
        } else if (v.getId() == R.id.mine_btn_logout) {
            logout();
        } else if (v.getId() == R.id.mine_tv_setting_profile) {
            actionStart(ProfileActivity.class);
        } else if (v.getId() == R.id.mine_tv_setting_security) {
            actionStart(ChangePhoneActivity.class);
        } else if (v.getId() == R.id.mine_tv_setting_unregister) {
            // The result is handled in onActivityResult under REQUEST_CANCEL_ACCOUNT.
            startActivityForResult(new Intent(this, AccountCancelActivity.class), REQUEST_CANCEL_ACCOUNT);
        }
    }

    /**
     * findViewById must find the id in mine_activity_settings, or the next line throws. Rows set
     * GONE still get the listener, but a GONE view takes no taps.
     */
    private void showRow(int id, boolean shown) {
        View row = findViewById(id);
        row.setVisibility(shown ? View.VISIBLE : View.GONE);
        row.setOnClickListener(this);
    }

    /**
     * The session ends here even when the server can't be reached.
     */
    private void logout() {
        // Both consumers are empty, so the answer and any error are dropped. The error consumer
        // keeps a failed request from reaching RxJava's global error handler.
        UserRequest.logout().subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }
        });
        // The local session is cleared straight away, without waiting for the server's answer.
        UserManager.getInstance().logout();
        // Listeners that take the tag user_login_status, such as SampleMinePageFragment, reload
        // their content when this event is posted.
        BaseEvent event = new BaseEvent("user_login_status");
        event.put("status", "user_login_status_out_value");
        EventBus.getDefault().post(event);
        finish();
    }
}
