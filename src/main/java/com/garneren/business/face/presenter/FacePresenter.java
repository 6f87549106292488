/*
 * Sends face images to the backend through FaceBiz and reports each outcome to a FaceView. Each
 * upload subscription goes into this instance's disposables. Successes call the view's success
 * method, and server errors arrive through onV2Error with a code and message. onDestroy cancels
 * pending work and drops the view, which is why every callback checks view for null first.
 */
package com.garneren.business.face.presenter;

import com.garneren.business.face.view.FaceView;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.net.resp.BaseRespThrowableObserver;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.net.upload.UploadListener;
import com.garneren.lib.userbase.user.net.FaceBiz;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class FacePresenter implements BasePresenter {

  private FaceView view;

  private final CompositeDisposable disposables = new CompositeDisposable();

  public FacePresenter(FaceView view) {
    this.view = view;
  }

  /**
   * On success the view gets back the same image bytes that were uploaded; the string the server
   * returns is not used.
   */
  public void uploadFaceAndId(final byte[] imageBytes, String userName, String identity, String sysID, String channel,
      String transactionId, String tenant) {
    // This subscription goes into this presenter's own disposables.
    disposables.add(FaceBiz.uploadFaceAndId(imageBytes, userName, identity, sysID, channel, transactionId, tenant,new UploadListener() {
      @Override
      public void progress(float percent, long current, long total, boolean done) {

      }
    }).subscribe(new Consumer<String>() {
      @Override
      public void accept(String ocrResult) {
        if (view != null){
          view.faceAndIdComparisonSucc(imageBytes);
        }
      }
    }, new BaseRespThrowableObserver() {
      @Override
      public void onV2Error(String code, String msg) {
        if (view != null){
          view.faceAndIdComparisonFail(code, msg);
        }
      }
    }));
  }


  // 上传人脸
  public void uploadFaceForLogin(final byte[] imageBytes) {

    // User id and flag are read once before the upload, so both callbacks report the flag value
    // that was sent: 1 when face login is currently open, else 0.
    final String userId = AppProxy.getInstance().getUserManager().getUserId();
    final int loginFlag = AppProxy.getInstance().getUserManager().isFaceLoginOpen() ? 1 : 0;
    disposables.add(FaceBiz.uploadFace(imageBytes, userId, "jpg", loginFlag, new UploadListener() {
      @Override
      public void progress(float percent, long current, long total, boolean done) {
      }
    }).subscribe(new Consumer<VoidObject>() {
      @Override
      public void accept(VoidObject voidObject) throws Exception {
        if (view != null){
          view.openFaceCertificationLoginSucc(loginFlag);
        }
      }
    }, new BaseRespThrowableObserver() {
      @Override
      public void onV2Error(String code, String msg) {
        if (view != null){
          view.openFaceCertificationLoginFail(loginFlag,code, msg);
        }
      }
    }));
  }

  /**
   * Clearing cancels uploads still in flight, so their callbacks no longer reach the view.
   */
  public void onDestroy() {
    // disposables belongs to this presenter only, so other presenters keep theirs. clear leaves the
    // container reusable.
    if (!disposables.isDisposed()) {
      disposables.clear();
    }
    view = null;
  }
}
