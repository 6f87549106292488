/*
 * Holds the per-side state of an identity-card certification and submits it. IdCardPresenter
 * writes captured paths, upload requests and upload results into the public fields. certify then
 * sends both uploaded image ids together with session identifiers and shows and hides loading
 * through the CertifyView. On a successful result it passes the returned validation code to
 * view.onCertified. certify must only run after both frontResult and backResult are set.
 */
package com.garneren.business.ewallet.business.account.net;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.business.account.contract.AccountContract.CertifyView;
import com.garneren.business.ewallet.business.account.model.AccountService;
import com.garneren.business.ewallet.business.account.model.request.IdentityCardRequest;
import com.garneren.business.ewallet.business.account.model.request.IdentityImageRequest;
import com.garneren.business.ewallet.business.account.model.response.ImageUploadResult;
import com.garneren.business.ewallet.business.account.model.response.ValidateResult;
import com.garneren.business.ewallet.common.util.ResponseTransformer;
import com.garneren.business.ewallet.common.util.UserSession;
import com.garneren.lib.net.ServiceCreator;
import com.garneren.lib.net.resp.ErrorHandler;
import com.garneren.lib.pay.common.util.NetworkUtils;
import com.garneren.lib.pay.common.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CertifyPresenter {

    /**
     * Written from outside by IdCardPresenter: paths in takeSuccess, requests when an upload
     * starts and results when it succeeds, each pair chosen by its isFrontSide flag.
     */
    public String frontImagePath = "";
    public String backImagePath = "";
    public IdentityImageRequest frontRequest = null;
    public ImageUploadResult frontResult = null;
    public IdentityImageRequest backRequest = null;
    public ImageUploadResult backResult = null;
    private final CertifyView view;
    /**
     * Last validation code from a successful certification; stays empty until one succeeds.
     */
    private String certNo = "";

    public CertifyPresenter(CertifyView view) {
        this.view = view;
    }

    public void certify() {
        // The offline check comes before showLoading, so this early return leaves no loading
        // indicator to hide.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.showText("网络不佳，请稍后重试");
            return;
        }
        showLoading(view.getActivity().getString(R.string.ewallet_account_certificating));
        IdentityCardRequest request = new IdentityCardRequest();
        // Dereferences both upload results, so calling certify before both uploads succeed throws
        // NullPointerException; IdCardPresenter.submitIfReady guards against this with canSubmit.
        request.frontSide = frontResult.imgId;
        request.backSide = backResult.imgId;
        request.idType = "1";
        // The session merchant id and order id go out as accessUserId and inChannelId, the same
        // pair attached to each image upload.
        request.accessUserId = UserSession.getInstance().getMchId();
        request.inChannelId = UserSession.getInstance().getOrderId();

        ResponseTransformer<ValidateResult> responseTransformer = ResponseTransformer.create();
        ServiceCreator.createService(AccountService.class)
                .submitIdCardImages(request)
                .compose(responseTransformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ValidateResult>() {
                    @Override
                    public void accept(ValidateResult validateResult) {
                        handleValidateResult(validateResult);
                    }
                }, new ErrorHandler() {
                    // On an API error, loading is only hidden; the view gets no message and
                    // onCertified is not called.
                    @Override
                    public void onApiError(String code, String message) {
                        hideLoading();
                    }
                });
    }

    private void handleValidateResult(ValidateResult validateResult) {
        hideLoading();
        // Loading is hidden for every result, but only a successful one stores validateCode and
        // moves the view on; a failed result ends with no further callback.
        if (validateResult.isSuccess()) {
            certNo = validateResult.validateCode;
            view.onCertified(certNo);
        }
    }

    private void showLoading(String content) {
        view.showContentLoading(content);
    }

    private void hideLoading() {
        view.hideLoading();
    }



}
