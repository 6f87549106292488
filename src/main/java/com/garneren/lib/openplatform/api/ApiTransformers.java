/*
 * Provides one RxJava SingleTransformer that the repository calls compose onto their BaseResp
 * requests. When subscribed, it first checks for a connected network and fails with an ApiError
 * before the request is sent. It subscribes upstream on the io scheduler and unwraps data when the
 * code is 200. Any other code becomes an ApiError carrying the server's code and msg, and results
 * are delivered on the Android main thread.
 */
package com.garneren.lib.openplatform.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garneren.lib.net.ApiError;
import com.garneren.lib.net.NetManager;
import com.garneren.lib.net.resp.BaseResp;

import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleSource;

/**
 * Description: Api层的事件转换器，统一解决如下问题
 * 1. 统一判断网络可用性
 * 2. 统一服务响应结果，将{code，msg，data}转变为data实现
 * 3. 统一线程转换
 */

public class ApiTransformers {

  static class BaseRespTransformer<T> implements SingleTransformer<BaseResp<T>, T> {

    /**
     * The constructor is private, so instances come only from create().
     */
    private BaseRespTransformer() {
    }

    public static <R> BaseRespTransformer<R> create() {
      return new BaseRespTransformer<>();
    }

    @Override
    public SingleSource<T> apply(Single<BaseResp<T>> upstream) {
      // doOnSubscribe runs before the upstream request is subscribed, so throwing here makes the
      // Single emit an error without the request ever being sent.
      return upstream.doOnSubscribe(new Consumer<Disposable>() {
        @Override
        public void accept(Disposable disposable) throws Exception {
          // NetManager's config.context must already be set. With no connected network this
          // throws ApiError with code -1 and a fixed message.
          if (!isNetworkAvailable(NetManager.getInstance().config.context)) {
            throw new ApiError(-1,"当前网络不佳，请稍后重试");
          }
        }
      }).subscribeOn(Schedulers.io()).flatMap(new Function<BaseResp<T>, SingleSource<? extends T>>() {
        @Override
        public SingleSource<? extends T> apply(BaseResp<T> response) throws Exception {
          int code = response.code;
          if (code == 200) {
            // If a 200 response has null data, Single.just throws a NullPointerException, which
            // reaches the subscriber as an error.
            return Single.just(response.data);
          }
          throw new ApiError(code, response.msg);
        }
      }).observeOn(AndroidSchedulers.mainThread());
    }

    private static boolean isNetworkAvailable(Context context) {
      ConnectivityManager connectivityManager = (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo info = connectivityManager.getActiveNetworkInfo();
      // With no active network, info is null, which counts as unavailable.
      return info != null && info.isConnected();
    }
  }

  /**
   * The raw return type lets compose accept this transformer for any BaseResp<T>, through an
   * unchecked conversion.
   */
  public static BaseRespTransformer defaultTransformer() {
    return BaseRespTransformer.create();
  }
}
