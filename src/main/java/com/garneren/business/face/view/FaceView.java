package com.garneren.business.face.view;

/**
 * Screen of FacePresenter: the face and ID comparison, and the face enrolment for face login.
 */
public interface FaceView {

    void faceAndIdComparisonSucc(byte[] imageBytes);

    void faceAndIdComparisonFail(String errorCode, String errorMsg);

    void openFaceCertificationLoginSucc(int loginFlag);

    void openFaceCertificationLoginFail(int loginFlag, String errorCode, String errorMsg);
}
