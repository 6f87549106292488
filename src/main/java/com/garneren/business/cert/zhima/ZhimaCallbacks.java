/*
 * Callback types for the two certification calls; errors carry the code as a string together with
 * a description.
 */
package com.garneren.business.cert.zhima;

import com.garneren.business.cert.zm.response.InitInfoResp;

public interface ZhimaCallbacks {

  interface InitInfoCallback {

    void onSuccess(InitInfoResp initInfoResp);

    void onError(String errorCode, String desc);
  }

  interface CertResultCallback {

    void onResult(boolean result);

    void onError(String errorCode, String desc);
  }

}
