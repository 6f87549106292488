/*
 * Router interceptor that requires a face check for service-pool URIs whose isSecondCheck
 * parameter is 1. It creates a new CertInterceptor to ensure login and then type 1 certification,
 * in that order. After that it starts a face check keyed by a fixed prefix plus the optional
 * identifier parameter, and navigation continues only when that check returns data. Any other
 * isSecondCheck number, non-service URIs and URIs without the parameter continue directly.
 */
package com.pingan.smt.servicepool.interceptor;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.garneren.business.user.DataCallback;
import com.garneren.business.user.UserManager;
import com.garneren.lib.base.util.ToastUtils;
import com.pingan.smt.servicepool.routing.UriChecker;

import java.util.Map;

public class FaceCheckInterceptor implements IInterceptor {
    private Context mContext;

    @Override
    public void process(Postcard postcard, final InterceptorCallback callback) {
        mContext= (Context) postcard.getTag();
        final Uri uri = postcard.getUri();
        if (uri == null) {
            callback.onContinue(postcard);
        } else {
            if (UriChecker.isSmtServiceUri(uri) && uri.getQueryParameterNames().contains("isSecondCheck")) {
                switch (Integer.valueOf(uri.getQueryParameter("isSecondCheck"))) {
                    case 1:
                        // This instance never has init called, so its mContext stays null and
                        // checkCert never shows the dialog; an uncertified user goes straight into
                        // certification.
                        final CertInterceptor certInterceptor = new CertInterceptor();
                        certInterceptor.checkLogin(new CertInterceptor.CheckCallback() {
                            @Override
                            public void onSuccess() {
                                Log.e("aaaa", "=========== checkLogin onSuccess");
                                // Certification is attempted only after login succeeds; a failure
                                // at either step shows its message as a toast and interrupts.
                                certInterceptor.checkCert(1, new CertInterceptor.CheckCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // The identifier defaults to empty, so without the
                                        // parameter the face check ID is the bare prefix, and
                                        // identifier=abc gives smtServicePoolabc.
                                        String identifier="";
                                            if (uri.getQueryParameterNames().contains("identifier")) {
                                                identifier = uri.getQueryParameter("identifier");
                                            }

                                        Log.e("aaaa", "=========== faceCheckAppID : smtServicePool" + identifier);
                                        // Any data result continues navigation without inspecting
                                        // its contents; failure shows a toast and interrupts,
                                        // while cancellation interrupts without a toast.
                                        UserManager.getInstance().startFaceCheck("smtServicePool" + identifier, new DataCallback() {
                                            @Override
                                            public void onDataReceived(Map<String, String> data) {
                                                callback.onContinue(postcard);
                                            }

                                            @Override
                                            public void onFailure() {
                                                ToastUtils.toastMsg("人脸核验失败");
                                                callback.onInterrupt(new RuntimeException("人脸核验失败"));
                                            }

                                            @Override
                                            public void onCancel() {
                                                callback.onInterrupt(new RuntimeException("face check cancelled"));
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(String msg) {
                                        ToastUtils.toastMsg(msg);
                                        callback.onInterrupt(new RuntimeException(msg));
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String msg) {
                                ToastUtils.toastMsg(msg);
                                callback.onInterrupt(new RuntimeException(msg));
                            }
                        });
                        break;
                    // Value 2 and unlisted numbers both continue, so only 1 triggers the checks.
                    case 2:
                        callback.onContinue(postcard);
                        break;
                    default:
                        callback.onContinue(postcard);
                }
            } else {
                callback.onContinue(postcard);
            }
        }

    }

    @Override
    public void init(Context context) {
        mContext=context;
    }
}
