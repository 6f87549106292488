package com.garneren.business.user.contract;

import com.garneren.business.user.response.MobileResponse;

/**
 * Screen of MobilePresenter: the ID number check and the phone check.
 */
public interface MobileView {

    void showLoadings();

    void dismissLoadings();

    void onLegalityChecked(MobileResponse response);

    void onMobileVerified(MobileResponse response);

    void onError(String errorCode, String errorMessage);
}
