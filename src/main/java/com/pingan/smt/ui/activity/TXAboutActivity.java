package com.pingan.smt.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.pingan.smt.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 关于
 */
public class TXAboutActivity extends BaseStatusBarActivity {

    private PascToolbar toolbar;
    Context mContext;
    TextView versionText;
    TextView checkVersionText;
    TextView protocolText;
    TextView privacyPolicyText;
    private View versionLayout;
    private View copyrightView;
    View checkVersionRow;
    View serviceDivider;
    private ImageView iconImage;
    private TextView updateHintText;
    private View redDotView;

    /**
     * Fallback page for the protocol link when AboutManager returns an empty protocol URL.
     */
    public final static String ABOUT_ME = "https://web.example/protocol";

    @Override
    protected int getLayoutId() {
        return R.layout.about_activity;
    }

    @Override
    protected void onInit(Bundle bundle) {
        mContext = this;
        initView();
        // 检查更新
        checkUpdate(false, false);
        showCopyrightOnly();
    }

    private void showCopyrightOnly(){
        versionLayout.setVisibility(View.GONE);
        copyrightView.setVisibility(View.VISIBLE);
    }

    private void initView() {
        versionLayout = findViewById(R.id.ll_version);
        copyrightView = findViewById(R.id.tv_copyright);
        checkVersionRow = findViewById(R.id.rl_check_version);
        versionText = findViewById(R.id.tv_about_version);
        checkVersionText = findViewById(R.id.tv_check_version);
        protocolText = findViewById(R.id.tv_protocol);
        iconImage = findViewById(R.id.riv_icon);
        toolbar = findViewById(R.id.common_about_title);
        updateHintText = findViewById(R.id.tv_update_hint);
        redDotView = findViewById(R.id.iv_red_dot);
        privacyPolicyText = findViewById(R.id.tv_private_policy);
        serviceDivider = findViewById(R.id.service_divider);
        toolbar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Shows the version name with a leading v, so 1.2.0 appears as v1.2.0.
        versionText.setText("v" + AppVersionUtil.getVersionName(this));
        checkVersionRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> eventMap = new HashMap();
                eventMap.put("check_version","点击触发版本更行");
                EventUtils.onEvent("person_info","关于我们",eventMap);
                // A user-started check shows the update dialog and download progress and is marked
                // as forced, so a no-update result shows a toast.
                checkUpdate(true, true);
            }
        });
        protocolText.setOnClickListener(view -> {
            Map<String, String> eventMap = new HashMap();
            eventMap.put("about_us","服务协议btn被点击");
            EventUtils.onEvent("person_info","关于我们",eventMap);
            HybridManager.getInstance().startStrategy(this,new WebStrategy().setUrl(TextUtils.isEmpty(AboutManager.getInstance().getProtocolUrl())?ABOUT_ME:AboutManager.getInstance().getProtocolUrl()));
        });
        // Unlike the protocol link, this has no fallback URL and records no click event.
        privacyPolicyText.setOnClickListener(view ->
            HybridManager.getInstance().startStrategy(this,new WebStrategy().setUrl(AboutManager.getInstance().getPrivacyPolicyUrl())));
    }
    /**
     * 检查更新
     */
    private void checkUpdate(boolean isShowDialog, final boolean isFromClick) {
        // With showNoUpdateToast(false), the no-update message is left to onUpdateChecked.
        // isFromClick is final so the anonymous listener can read it.
        new UpgradeManager.Builder(this)
                .showUpdateDialog(isShowDialog)
                .showNoUpdateToast(false)
                .showDownloadProgress(isFromClick)
                .setCheckListener(new UpdateListener() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(String errMsg) {

                    }

                    @Override
                    public void onCheckSuccess(boolean hasNewVersion) {
                        onUpdateChecked(true, isFromClick);
                    }

                    @Override
                    public void onNoUpdate() {
                        super.onNoUpdate();
                        onUpdateChecked(false, isFromClick);
                    }

                }).build().startCheck();

    }

    /**
     * Cases: while finishing, nothing happens. Forced with no update shows a toast. Not forced
     * sets the hint text and red dot from hasUpdate. Forced with an update changes nothing here.
     */
    private void onUpdateChecked(boolean hasUpdate, boolean isForceShow) {
        if (isFinishing()) {
            return;
        }
        /*
        强制要检查更新，但是当前没有新版本
         */
        if (!hasUpdate && isForceShow) {
            ToastUtils.showToast(R.string.mine_no_update);
            return;
        }

        /*
        非强制检查更新，只需要显示红点以及提示语
         */
        if (!isForceShow) {
            updateHintText.setText(hasUpdate ? getString(R.string.mine_new_version)
                    : getString(R.string.mine_no_new_version));
            redDotView.setVisibility(hasUpdate ? View.VISIBLE : View.GONE);
        }
    }

    @Override protected void onResume() {
        super.onResume();
    }

    @Override protected void onPause() {
        super.onPause();
    }
}
