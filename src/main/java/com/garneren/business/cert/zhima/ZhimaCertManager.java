/*
 * Runs the two certification requests from ZhimaRequests and turns their results into
 * ZhimaCallbacks calls delivered on the main thread. Each method subscribes at once, so calling it
 * starts the request. The callback is dereferenced without a null check and must be supplied.
 */
package com.garneren.business.cert.zhima;

import com.garneren.business.cert.zm.request.ZhimaCertRequest;
import com.garneren.business.cert.zm.request.ZhimaInitRequest;
import com.garneren.business.cert.zm.response.CertResultResp;
import com.garneren.business.cert.zm.response.InitInfoResp;
import com.garneren.lib.userbase.user.net.observer.BaseObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ZhimaCertManager {

  public void fetchAliInitInfo(String realName, String idNo,
      final ZhimaCallbacks.InitInfoCallback callback) {
    ZhimaRequests.getAliInitInfo(new ZhimaInitRequest(realName, idNo))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseObserver() {
          @Override
          public void onSuccess(Object obj) {
            // BaseObserver hands over an untyped result, which is cast here to the type the
            // matching request emits.
            onInitInfo((InitInfoResp) obj);
          }

          public void onInitInfo(InitInfoResp initInfoResp) {
            callback.onSuccess(initInfoResp);
          }

          @Override
          public void onError(int code, String msg) {
            // Runs the base handling before forwarding the numeric code as a string.
            super.onError(code, msg);
            callback.onError(String.valueOf(code), msg);
          }
        });

  }

  public void fetchAliCertResult(String tenantId, String metaInfo, String certifyId,
      final ZhimaCallbacks.CertResultCallback callback) {
    ZhimaRequests.getAliCertResult(new ZhimaCertRequest(tenantId, metaInfo, certifyId))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseObserver() {
          @Override
          public void onSuccess(Object obj) {
            onCertResult((CertResultResp) obj);
          }

          public void onCertResult(CertResultResp certResultResp) {
            // A passing check is the only path to onResult, always with true. A failure arrives
            // through onError instead; for example, remainTimes 2 gives onError("remainTimes",
            // "2").
            if (certResultResp.passed) {
              callback.onResult(true);
            } else {
              // A failed check reports the remaining attempts as the error description
              callback.onError("remainTimes", String.valueOf(certResultResp.remainTimes));
            }
          }

          @Override
          public void onError(int code, String msg) {
            super.onError(code, msg);
            callback.onError(String.valueOf(code), msg);
          }
        });
  }
}
