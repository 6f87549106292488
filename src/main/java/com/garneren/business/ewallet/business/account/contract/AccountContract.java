/*
 * Declares the callbacks for identity-card certification. CertifyView is driven by
 * CertifyPresenter while it submits both card sides. IdCardView is the screen that IdCardPresenter
 * updates during capture and upload. ImageChangeListener is told when an image for its side has
 * been picked.
 */
package com.garneren.business.ewallet.business.account.contract;

import android.widget.ImageView;

import com.garneren.business.ewallet.base.EwalletBaseActivity;
import com.garneren.business.ewallet.base.EwalletView;

public interface AccountContract {

    interface CertifyView {

        void showContentLoading(String content);

        void hideLoading();

        EwalletBaseActivity getActivity();

        void onCertified(String certNo);
    }

    interface IdCardView extends EwalletView {

        void showContentLoading(String content);

        void hideLoading();

        void showError(String message);

        void next(String certNo);

        void addFaceImage();

        void addBackImage();

        void nextEnable(boolean enable);

        void showIdUploadProgress(int progress);

        void showImage(final String imagePath, ImageView imageView);

        void showChooseDialog();
    }

    /**
     * IdCardPresenter.takeSuccess notifies a listener only when its getType equals the side just
     * captured, and addImageChangeListener uses getType to decide whether to register it.
     */
    interface ImageChangeListener {

        /**
         * @return 0 for the front side, 1 for the back side
         */
        int getType();

        void onImageSelected();
    }
}
