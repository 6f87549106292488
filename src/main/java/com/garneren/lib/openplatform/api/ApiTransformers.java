package com.garneren.lib.openplatform.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garneren.lib.net.ApiError;
import com.garneren.lib.net.NetManager;
import com.garneren.lib.net.resp.BaseResp;

import io.reactivex.aa;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.v;
import io.reactivex.z;

/**
 * Description: Api层的事件转换器，统一解决如下问题
 * 1. 统一判断网络可用性
 * 2. 统一服务响应结果，将{code，msg，data}转变为data实现
 * 3. 统一线程转换
 */

public class ApiTransformers {

  /**
   * Turns a stream of BaseResp into its data; code 200 is the only success.
   */
  static class BaseRespTransformer<T> implements aa<BaseResp<T>, T> {

    private BaseRespTransformer() {
    }

    public static <R> BaseRespTransformer<R> create() {
      return new BaseRespTransformer<>();
    }

    @Override
    public z<T> apply(v<BaseResp<T>> upstream) {
      return upstream.d(new Consumer<Disposable>() {
        @Override
        public void accept(Disposable disposable) throws Exception {
          // NetManager's globalConfig.context must already be set. With no connected network this
          // throws ApiError with code -1 and a fixed message.
          if (!isNetworkAvailable(NetManager.getInstance().globalConfig.context)) {
            throw new ApiError(-1,"当前网络不佳，请稍后重试");
          }
        }
      }).h(Schedulers.aJR()).h(new Function<BaseResp<T>, z<? extends T>>() {
        @Override
        public z<? extends T> apply(BaseResp<T> response) throws Exception {
          int code = response.code;
          // Any other code, including other 2xx codes, becomes an ApiError carrying the server's
          // code and msg.
          if (code == 200) {
            return v.bN(response.data);
          }
          throw new ApiError(code, response.msg);
        }
      }).g(AndroidSchedulers.mainThread());
    }

    private static boolean isNetworkAvailable(Context context) {
      ConnectivityManager connectivityManager = (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo info = connectivityManager.getActiveNetworkInfo();
      // No active network, or one that is not yet connected, counts as unavailable.
      return info != null && info.isConnected();
    }
  }

  /**
   * This returns a raw type, so each caller gets an unchecked conversion to its own response type.
   */
  public static BaseRespTransformer defaultTransformer() {
    return BaseRespTransformer.create();
  }
}
