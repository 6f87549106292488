package com.garneren.business.cert.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.cert.R;
import com.garneren.business.cert.view.CertSelectAgreementView;
import com.garneren.business.cert.zhima.ZhimaCallbacks;
import com.garneren.business.cert.zhima.ZhimaCertManager;
import com.garneren.business.cert.zm.response.InitInfoResp;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.activity.BaseActivity;
import com.garneren.lib.base.user.UserService;
import com.garneren.lib.base.util.DeviceInfoUtils;
import com.garneren.lib.base.util.JsonUtils;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.router.Router;
import com.garneren.lib.userbase.user.util.UserEvents;
import com.garneren.lib.widget.dialog.OnConfirmListener;
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;

/**
 * 实名认证: name and ID number, the agreement, then the Alipay (Zhima) certification through the
 * server (ZhimaCertManager: open, then close the certification). The outcome is posted once as a
 * UserEvents certificate event of the certType extra: succeed; failed when no tries are left;
 * cancelled when the screen is left without either.
 */
@Route(path = "/cert/auth/act")
public class CertificationActivity extends BaseActivity implements View.OnClickListener {

    /** certWay of CertSelectAgreementView for the Alipay face certification. */
    private static final int CERT_WAY_ALIPAY_FACE = 2;

    private EditText nameEdit;
    private EditText idNoEdit;
    private CertSelectAgreementView agreementView;
    private final ZhimaCertManager certManager = new ZhimaCertManager();
    private int certType;
    private boolean outcomePosted;

    @Override
    protected int getLayoutId() {
        return R.layout.cert_activity_auth;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        certType = getIntent().getIntExtra("certType", 1);
        if (getIntent().getBooleanExtra("needLogin", false)
                && !AppProxy.getInstance().getUserService().isLogin()) {
            Router.navigate("/login/main/act");
            finish();
            return;
        }
        nameEdit = findViewById(R.id.cert_et_name);
        idNoEdit = findViewById(R.id.cert_et_id_no);
        agreementView = findViewById(R.id.cert_agreement);
        agreementView.bindHint(CERT_WAY_ALIPAY_FACE, null);
        findViewById(R.id.cert_btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String name = nameEdit.getText().toString().trim();
        final String idNo = idNoEdit.getText().toString().trim().toUpperCase();
        if (TextUtils.isEmpty(name) || idNo.length() != 18) {
            ToastUtils.toastMsg(getString(R.string.user2_cert_fill_in));
            return;
        }
        if (!agreementView.isAgreed()) {
            ToastUtils.toastMsg(getString(R.string.user2_cert_need_agree));
            return;
        }
        agreementView.showConfirmDialog(getSupportFragmentManager(), CERT_WAY_ALIPAY_FACE,
                new OnConfirmListener<ConfirmDialogFragment>() {
                    @Override
                    public void onConfirm(ConfirmDialogFragment fragment) {
                        certify(name, idNo);
                    }
                });
    }

    private void certify(final String name, final String idNo) {
        showLoading();
        certManager.fetchAliInitInfo(name, idNo, new ZhimaCallbacks.InitInfoCallback() {
            @Override
            public void onSuccess(InitInfoResp initInfoResp) {
                // The face check of the Alipay SDK would run here on the opened certification; the
                // server decides the result.
                String metaInfo = JsonUtils.toJson(DeviceInfoUtils.getDeviceInfo(CertificationActivity.this));
                certManager.fetchAliCertResult(initInfoResp.tenantId, metaInfo, initInfoResp.certifyId,
                        new ZhimaCallbacks.CertResultCallback() {
                            @Override
                            public void onResult(boolean result) {
                                dismissLoading();
                                onCertified(name);
                            }

                            @Override
                            public void onError(String errorCode, String desc) {
                                dismissLoading();
                                onNotCertified(errorCode, desc);
                            }
                        });
            }

            @Override
            public void onError(String errorCode, String desc) {
                dismissLoading();
                ToastUtils.toastMsg(desc);
            }
        });
    }

    private void onCertified(String name) {
        UserService userService = AppProxy.getInstance().getUserService();
        userService.updateProperty("idPassed", "1");
        userService.updateProperty("userName", name);
        String types = userService.getProperty("certificationType");
        if (TextUtils.isEmpty(types)) {
            userService.updateProperty("certificationType", "2");
        } else if (!types.contains("2")) {
            userService.updateProperty("certificationType", types + ",2");
        }
        ToastUtils.toastMsg(getString(R.string.user2_cert_passed));
        outcomePosted = true;
        UserEvents.postCertificateSucceed(certType);
        finish();
    }

    /**
     * errorCode "remainTimes" is a check that did not pass, desc the tries left; any other code
     * is a request that failed.
     */
    private void onNotCertified(String errorCode, String desc) {
        if (!"remainTimes".equals(errorCode)) {
            ToastUtils.toastMsg(desc);
        } else if ("0".equals(desc)) {
            ToastUtils.toastMsg(getString(R.string.user2_cert_no_tries));
            outcomePosted = true;
            UserEvents.postCertificateFailed(certType);
            finish();
        } else {
            ToastUtils.toastMsg(getString(R.string.user2_cert_not_passed, desc));
        }
    }

    @Override
    protected void onDestroy() {
        if (!outcomePosted) {
            UserEvents.postCertificateCanceled(certType);
        }
        super.onDestroy();
    }
}
