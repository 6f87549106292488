/*
 * Shows the app's About screen: the version label, a button to check for updates, and links to the
 * service protocol and privacy policy, which open in HybridManager's web view. getLayoutId and
 * initData override hooks from BaseStatusBarActivity. initData binds the views first, then starts
 * a silent update check, then applies AboutManager's show/hide flags. The silent check and the
 * user-triggered check take the same path: UpgradeManager reports to an UpdateListener, and its
 * new-version and no-new-version callbacks both call showUpdateResult with the showResult flag
 * that checkUpdate was given.
 */
package com.garneren.business.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.garneren.business.mine.R;
import com.garneren.business.mine.config.AboutManager;
import com.garneren.business.mine.util.EventUtils;
import com.garneren.business.ota.UpgradeManager;
import com.pingan.smt.servicepool.routing.AppVersionUtil;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.ota.callback.UpdateListener;
import com.garneren.lib.userbase.base.BaseStatusBarActivity;
import com.garneren.lib.widget.toolbar.PascToolbar;

import java.util.HashMap;

public class AboutActivity extends BaseStatusBarActivity {

    private RoundedImageView iconImage;
    private PascToolbar toolbar;
    Context mContext;
    TextView versionText;
    View checkVersionLayout;
    TextView checkVersionText;
    TextView protocolText;
    View serviceDivider;
    TextView privacyPolicyText;
    /**
     * Fallback page for the service protocol, used when AboutManager returns an empty protocol
     * URL.
     */
    public static final String ABOUT_ME = "https://web.example:10443/app/protocol";
    private TextView updateHintText;
    private View redDotView;
    private View versionContainer;
    private View copyrightView;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_about;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mContext = this;
        // initView must run first, because checkUpdate's result and updateVersionVisibility both
        // write to view fields that stay null until it has run.
        initView();
        // Silent check on entry: with showResult false, the result goes into the hint text and red
        // dot instead of a toast.
        checkUpdate(false, false);
        updateVersionVisibility();
    }

    private void updateVersionVisibility() {
        versionContainer.setVisibility(AboutManager.getInstance().isVersionEnabled() ? View.VISIBLE : View.GONE);
        protocolText.setVisibility(AboutManager.getInstance().hasProtocolUrl() ? View.VISIBLE : View.GONE);
        copyrightView.setVisibility(AboutManager.getInstance().isCopyrightEnabled() ? View.VISIBLE : View.GONE);
    }

    private void initView() {

        versionContainer = findViewById(R.id.ll_version);
        copyrightView = findViewById(R.id.tv_copyright);
        checkVersionLayout = findViewById(R.id.rl_check_version);
        versionText = findViewById(R.id.tv_about_version);
        checkVersionText = findViewById(R.id.tv_check_version);
        protocolText = findViewById(R.id.tv_protocol);
        iconImage = findViewById(R.id.riv_icon);
        toolbar = findViewById(R.id.common_about_title);
        updateHintText = findViewById(R.id.tv_update_hint);
        redDotView = findViewById(R.id.iv_red_dot);
        privacyPolicyText = findViewById(R.id.tv_private_policy);
        serviceDivider = findViewById(R.id.service_divider);
        toolbar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's left view acts as the back button and closes the screen.
                finish();
            }
        });


        //设置版本号文本显示
        versionText.setText("v" + AppVersionUtil.getVersionName(this));

        checkVersionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //事件埋点-个人信息-关于我们
                HashMap<String, String> map = new HashMap<>();
                map.put("check_version", "点击触发版本更行");
                EventUtils.onEvent("person_info", "关于我们", map);

                // User-triggered check with progress and dialog enabled; if no newer version
                // exists, the user gets the no-update toast instead of hint text.
                checkUpdate(true, true);
            }
        });

        protocolText.setOnClickListener(v -> {
            //事件埋点-个人信息
            HashMap<String, String> map = new HashMap<>();
            map.put("about_us", "服务协议btn被点击");
            EventUtils.onEvent("person_info", "关于我们", map);

            // TextUtils.isEmpty treats both null and "" as empty, so either case opens ABOUT_ME.
            HybridManager.getInstance().startStrategy(this, new WebStrategy().setUrl(
                    TextUtils.isEmpty(AboutManager.getInstance().getProtocolUrl()) ? ABOUT_ME
                            : AboutManager.getInstance().getProtocolUrl()));
        });
        if (TextUtils.isEmpty(AboutManager.getInstance().getPrivacyPolicyUrl())) {
            // The divider only turns INVISIBLE, so it keeps its space, while the privacy text is
            // removed entirely.
            serviceDivider.setVisibility(View.INVISIBLE);
            privacyPolicyText.setVisibility(View.GONE);
        } else {
            serviceDivider.setVisibility(View.VISIBLE);
            privacyPolicyText.setVisibility(View.VISIBLE);
        }
        // No fallback URL here; the link can only be tapped while visible, which needs a non-empty
        // URL when initView ran.
        privacyPolicyText.setOnClickListener(v -> HybridManager.getInstance().startStrategy(this, new WebStrategy().setUrl(
                AboutManager.getInstance().getPrivacyPolicyUrl())));
    }


    /**
     * noHint drives the download progress. showResult drives the update dialog, and it is passed
     * on as showUpdateResult's noHint.
     */
    private void checkUpdate(boolean noHint, boolean showResult) {

        new UpgradeManager.Builder(this)
                .showDownloadProgress(noHint)
                .showUpdateDialog(showResult)
                .setCheckListener(new UpdateListener() {

                    @Override
                    public void onError(String errorCode) {
                    }

                    @Override
                    public void onProgress(int msg) {
                    }

                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onHasNewVersion(boolean isSilent) {
                        // isSilent is ignored; every new-version result is reported the same way.
                        showUpdateResult(true, showResult);
                    }

                    @Override
                    public void onNoNewVersion() {
                        // Keeps the base listener's handling before reporting the result.
                        super.onNoNewVersion();
                        showUpdateResult(false, showResult);
                    }
                }).build().startCheck();
    }

    private void showUpdateResult(boolean hasNew, boolean noHint) {
        // The check result can arrive after the screen starts closing; returning here avoids
        // touching views or showing a toast then.
        if (isFinishing()) {
            return;
        }
        // Manual check with no update: showUpdateResult(false, true) shows the toast and stops.
        if (!hasNew && noHint) {
            ToastUtils.showToast(R.string.mine_no_update);
            return;
        }
        // Silent check: (true, false) shows the new-version text and red dot, (false, false) shows
        // the no-new-version text and hides the dot. A manual check that finds an update, (true,
        // true), changes nothing here.
        if (!noHint) {
            //无弹框进入时显示更新结果
            updateHintText.setText(hasNew ? getString(R.string.mine_new_version) : getString(R.string.mine_no_new_version));
            redDotView.setVisibility(hasNew ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * onResume and onPause only delegate to the base class.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
