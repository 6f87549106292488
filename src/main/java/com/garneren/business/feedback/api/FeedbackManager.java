/*
 * Entry point for screens: each submit overload hands its arguments to
 * FeedbackSubmitter.uploadAndSubmit, subscribes at once, and turns the Single's outcome into a
 * FeedbackCallback call. Because uploadAndSubmit ends with observeOn on the Android main thread,
 * callbacks run there and may touch views. The two overloads differ only in forwarding
 * userDefineType and in logging the error.
 */
package com.garneren.business.feedback.api;

import android.util.Log;

import com.garneren.lib.net.ExceptionHandler;
import com.garneren.lib.net.resp.VoidObject;

import io.reactivex.SingleObserver;

import java.util.ArrayList;

/**
 * des ： 反馈服务端接口管理类
 */
public class FeedbackManager {

    private static final String TAG = "FeedBackServerManager";

    /**
     * 提交问题给服务端
     */
    public static void submit(ArrayList<String> paths, String phoneSystemType, String phoneModel,
                              String appVersion, final String question, final FeedbackCallback callback) {
        FeedbackSubmitter
                .uploadAndSubmit(paths,phoneSystemType, phoneModel, appVersion, question)
                .subscribe(new SingleObserver<VoidObject>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onSuccess(VoidObject object) {
                        // A null callback is allowed; the request still runs and its result is
                        // dropped.
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    // Any failure in the chain ends here once, whether it comes from image
                    // compression, an upload or the final submit, and ExceptionHandler turns the
                    // throwable into a string before it reaches the callback.
                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(ExceptionHandler.handleException(e));
                        }
                    }
                });
    }

    /**
     * 提交问题给服务端
     */
    public static void submit(ArrayList<String> paths, String userDefineType, String phoneSystemType, String phoneModel,
                              String appVersion, final String question, final FeedbackCallback callback) {
        // Same flow as the overload above, with userDefineType forwarded into the request body.
        FeedbackSubmitter
                .uploadAndSubmit(paths,userDefineType, phoneSystemType, phoneModel, appVersion, question)
                .subscribe(new SingleObserver<VoidObject>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onSuccess(VoidObject object) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only this overload logs the error message under TAG before notifying the
                        // callback.
                        Log.e(TAG, "onError: "+e.getMessage());
                        if (callback != null) {
                            callback.onError(ExceptionHandler.handleException(e));
                        }
                    }
                });
    }

    /**
     * onSuccess carries no data. onError receives the string made by
     * ExceptionHandler.handleException.
     */
    public interface FeedbackCallback {

        void onSuccess();

        void onError(String code);
    }
}
