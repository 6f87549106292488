/*
 * The screen checks the name and ID number and the agreement, then runs one of three certification
 * ways, chosen in onInit from the certType extra. A confirm dialog starts the chosen way. The
 * results funnel into onCertified, which posts a succeed event, or onNotCertified, which posts a
 * failed event only when no tries are left. Both set outcomePosted, and onDestroy reads it so that
 * a cancelled event goes out only when neither was posted. Bank and PA face server calls are held
 * in disposables until onDestroy clears them.
 */
package com.garneren.business.cert.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.cert.R;
import com.garneren.business.cert.api.CertApi;
import com.garneren.business.cert.view.CertSelectAgreementView;
import com.garneren.business.cert.zhima.ZhimaCallbacks;
import com.garneren.business.cert.zhima.ZhimaCertManager;
import com.garneren.business.cert.zm.response.InitInfoResp;
import com.garneren.business.face.activity.FaceCheckActivity;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.activity.BaseActivity;
import com.garneren.lib.base.user.UserService;
import com.garneren.lib.base.util.DeviceInfoUtils;
import com.garneren.lib.base.util.JsonUtils;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.net.resp.BaseRespThrowableObserver;
import com.garneren.lib.router.Router;
import com.garneren.lib.userbase.user.certification.net.req.BankAuthRequest;
import com.garneren.lib.userbase.user.certification.net.req.IdCardCertRequest;
import com.garneren.lib.userbase.user.certification.net.resp.EmptyResp;
import com.garneren.lib.userbase.user.certification.net.resp.RealNameByBankResp;
import com.garneren.lib.userbase.user.util.UserEvents;
import com.garneren.lib.widget.dialog.OnConfirmListener;
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * 实名认证: name and ID number, the agreement, then the way that the certType extra names (as
 * CertSelectAgreementView does): 0 the bank card (with its reserved phone) checked by the server;
 * 1 the PA face, the user's face compared with the ID on FaceCheckActivity, then certified by the
 * server; 2 (and any other type) the Alipay (Zhima) certification through the server
 * (ZhimaCertManager: open, then close the certification). The outcome is posted once as a
 * UserEvents certificate event of the certType extra: succeed; failed when no tries are left;
 * cancelled when the screen is left without either.
 */
@Route(path = "/cert/auth/act")
public class CertificationActivity extends BaseActivity implements View.OnClickListener {

    /** certWay of CertSelectAgreementView for the bank card, PA face and Alipay face ways. */
    private static final int CERT_WAY_BANK = 0;
    private static final int CERT_WAY_PA_FACE = 1;
    private static final int CERT_WAY_ALIPAY_FACE = 2;
    /**
     * Request code that onActivityResult matches to know that FaceCheckActivity has returned.
     */
    private static final int REQUEST_FACE = 1;
    private static final String ID_TYPE_ID_CARD = "1";
    /**
     * Values added to the user's certificationType by onCertified; CERTIFIED_FACE is also the type
     * sent in the faceAuth body.
     */
    private static final String CERTIFIED_BANK = "1";
    private static final String CERTIFIED_FACE = "2";

    private EditText nameEdit;
    private EditText idNoEdit;
    private EditText bankCardEdit;
    private EditText mobileEdit;
    private CertSelectAgreementView agreementView;
    private final ZhimaCertManager certManager = new ZhimaCertManager();
    /**
     * Holds the bank card and face requests; clear() in onDestroy disposes them so their callbacks
     * do not run after the screen is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private int certType;
    private int certWay;
    /**
     * Set just before a succeed or failed event is posted, so onDestroy does not also post a
     * cancelled one.
     */
    private boolean outcomePosted;

    @Override
    protected int getLayoutId() {
        return R.layout.cert_activity_auth;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // Without the extra, certType defaults to 1, which is the PA face way.
        certType = getIntent().getIntExtra("certType", 1);
        // When login is required but missing, the screen finishes at once; outcomePosted is still
        // false, so onDestroy posts a cancelled event for this certType.
        if (getIntent().getBooleanExtra("needLogin", false)
                && !AppProxy.getInstance().getUserService().isLogin()) {
            Router.navigate("/login/main/act");
            finish();
            return;
        }
        nameEdit = findViewById(R.id.cert_et_name);
        idNoEdit = findViewById(R.id.cert_et_id_no);
        bankCardEdit = findViewById(R.id.cert_et_bank_card);
        mobileEdit = findViewById(R.id.cert_et_mobile);
        // Any type other than 0 or 1 becomes the Alipay way. For example, certType 5 gives certWay
        // 2, while events still carry 5.
        certWay = certType == CERT_WAY_BANK || certType == CERT_WAY_PA_FACE ? certType : CERT_WAY_ALIPAY_FACE;
        // The bank card and phone fields show only for the bank way; onClick reads them in every
        // way but validates them only there.
        bankCardEdit.setVisibility(certWay == CERT_WAY_BANK ? View.VISIBLE : View.GONE);
        mobileEdit.setVisibility(certWay == CERT_WAY_BANK ? View.VISIBLE : View.GONE);
        agreementView = findViewById(R.id.cert_agreement);
        agreementView.bindHint(certWay, null);
        findViewById(R.id.cert_btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String name = nameEdit.getText().toString().trim();
        // Upper-casing turns a lowercase check letter into "X". The check below tests only the
        // length, so any 18 characters pass.
        final String idNo = idNoEdit.getText().toString().trim().toUpperCase();
        if (TextUtils.isEmpty(name) || idNo.length() != 18) {
            ToastUtils.toastMsg(getString(R.string.user2_cert_fill_in));
            return;
        }
        final String bankCard = bankCardEdit.getText().toString().trim();
        final String mobile = mobileEdit.getText().toString().trim();
        // For the bank way, the card must be 12 to 19 digits and the phone 11 digits starting with
        // 1; otherwise a toast appears and nothing is sent.
        if (certWay == CERT_WAY_BANK && (!bankCard.matches("[0-9]{12,19}") || !mobile.matches("1[0-9]{10}"))) {
            ToastUtils.toastMsg(getString(R.string.cert_bank_fill_in));
            return;
        }
        if (!agreementView.isAgreed()) {
            ToastUtils.toastMsg(getString(R.string.user2_cert_need_agree));
            return;
        }
        // Nothing is sent until the user confirms. name, idNo, bankCard and mobile are the values
        // captured at the time of the click.
        agreementView.showConfirmDialog(getSupportFragmentManager(), certWay,
                new OnConfirmListener<ConfirmDialogFragment>() {
                    @Override
                    public void onConfirm(ConfirmDialogFragment fragment) {
                        if (certWay == CERT_WAY_BANK) {
                            certifyByBankCard(name, idNo, bankCard, mobile);
                        } else if (certWay == CERT_WAY_PA_FACE) {
                            // The PA face way continues in onActivityResult once FaceCheckActivity
                            // returns RESULT_OK under REQUEST_FACE.
                            startActivityForResult(new Intent(CertificationActivity.this, FaceCheckActivity.class)
                                    .putExtra(FaceCheckActivity.EXTRA_NAME, name)
                                    .putExtra(FaceCheckActivity.EXTRA_ID_NO, idNo), REQUEST_FACE);
                        } else {
                            certify(name, idNo);
                        }
                    }
                });
    }

    /**
     * When exists is "1" the user is certified by bank card. Otherwise the remaining tries go to
     * onNotCertified as "remainTimes", so a count of 0 ends the screen as failed. Request errors
     * go to errorObserver.
     */
    private void certifyByBankCard(final String name, final String idNo, String bankCard, String mobile) {
        showLoading();
        disposables.add(CertApi.bankCardAuth(new BankAuthRequest(idNo, ID_TYPE_ID_CARD, name, bankCard, mobile))
                .subscribe(new Consumer<RealNameByBankResp>() {
                    @Override
                    public void accept(RealNameByBankResp resp) {
                        dismissLoading();
                        if ("1".equals(resp.exists)) {
                            onCertified(name, idNo, CERTIFIED_BANK);
                        } else {
                            onNotCertified("remainTimes", String.valueOf(resp.allowedAuthCount));
                        }
                    }
                }, errorObserver()));
    }

    /**
     * The face compared on FaceCheckActivity: the server certifies the user with that name and ID
     * number.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A different request code or a cancelled face check leaves the screen open with no
        // request sent.
        if (requestCode != REQUEST_FACE || resultCode != RESULT_OK) {
            return;
        }
        // The fields are read again because the values from onClick are not kept.
        final String name = nameEdit.getText().toString().trim();
        final String idNo = idNoEdit.getText().toString().trim().toUpperCase();
        showLoading();
        disposables.add(CertApi.faceAuth(new IdCardCertRequest(name, idNo, CERTIFIED_FACE))
                .subscribe(new Consumer<EmptyResp>() {
                    @Override
                    public void accept(EmptyResp resp) {
                        dismissLoading();
                        onCertified(name, idNo, CERTIFIED_FACE);
                    }
                }, errorObserver()));
    }

    /**
     * Hides the loading indicator and shows the server's message. No event is posted and the
     * screen stays, so the user can submit again.
     */
    private BaseRespThrowableObserver errorObserver() {
        return new BaseRespThrowableObserver() {
            @Override
            public void onV2Error(String code, String msg) {
                dismissLoading();
                ToastUtils.toastMsg(msg);
            }
        };
    }

    private void certify(final String name, final String idNo) {
        showLoading();
        // Runs in two steps: fetchAliInitInfo opens a certification and returns its certifyId and
        // tenantId, then fetchAliCertResult closes it with those ids and the device info as JSON.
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
                                onCertified(name, idNo, CERTIFIED_FACE);
                            }

                            @Override
                            public void onError(String errorCode, String desc) {
                                dismissLoading();
                                // Errors from the result step go through onNotCertified, so
                                // "remainTimes" with "0" ends the screen as failed; errors from
                                // the opening step only show a toast.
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

    /**
     * type: the certificationType that the way adds, "1" bank card, "2" face.
     */
    private void onCertified(String name, String idNo, String type) {
        // Stores the certified name and ID on the user, then appends type to the comma-joined
        // certificationType. For example, "1" with type "2" becomes "1,2", while "1,2" with type
        // "2" stays the same.
        UserService userService = AppProxy.getInstance().getUserService();
        userService.updateProperty("idPassed", "1");
        userService.updateProperty("userName", name);
        userService.updateProperty("idCard", idNo);
        String types = userService.getProperty("certificationType");
        if (TextUtils.isEmpty(types)) {
            userService.updateProperty("certificationType", type);
        } else if (!types.contains(type)) {
            userService.updateProperty("certificationType", types + "," + type);
        }
        ToastUtils.toastMsg(getString(R.string.user2_cert_passed));
        // Set before posting and finishing so that onDestroy skips the cancelled event.
        outcomePosted = true;
        UserEvents.postCertificateSucceed(certType);
        finish();
    }

    /**
     * errorCode "remainTimes" is a check that did not pass, desc the tries left; any other code
     * is a request that failed.
     */
    private void onNotCertified(String errorCode, String desc) {
        // Any other code only shows desc. For "remainTimes", desc "0" posts failed and finishes,
        // while a count such as "2" is shown in the not-passed message and the screen stays.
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
        // Reached when the screen is left without a succeed or failed event, including the login
        // redirect.
        if (!outcomePosted) {
            UserEvents.postCertificateCanceled(certType);
        }
        disposables.clear();
        super.onDestroy();
    }
}
