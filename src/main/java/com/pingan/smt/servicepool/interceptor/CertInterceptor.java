/*
 * Router interceptor that gates service-pool URIs on their numeric condition query parameter.
 * Condition 1 and unlisted numbers continue, 2 requires a logged-in user and starts login when
 * needed, and 4 requires login followed by type 1 certification. checkLogin and checkCert report
 * through CheckCallback, and process turns those results into onContinue or a toast plus
 * onInterrupt. The mContext field, set by init and replaced by each postcard tag, decides whether
 * checkCert asks for confirmation in a dialog before starting certification.
 */
package com.pingan.smt.servicepool.interceptor;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.garneren.business.user.Request;
import com.garneren.business.user.ResultListener;
import com.garneren.business.user.UserManager;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.widget.dialog.OnCloseListener;
import com.garneren.lib.widget.dialog.OnConfirmListener;
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;
import com.pingan.smt.servicepool.R;
import com.pingan.smt.servicepool.routing.UriChecker;

public class CertInterceptor implements IInterceptor {
    /**
     * Read by checkCert to decide on the dialog; process overwrites it with the postcard tag on
     * every call, so a null tag makes checkCert skip the dialog and start certification directly.
     */
    private Context mContext;
    @Override
    public void process(Postcard postcard, final InterceptorCallback callback) {
        mContext= (Context) postcard.getTag();
        Uri uri = postcard.getUri();
        if (uri == null) {
            callback.onContinue(postcard);
        } else {
            if (UriChecker.isSmtServiceUri(uri) && uri.getQueryParameterNames().contains("condition")) {
                // The parameter is parsed with Integer.valueOf, so for example "4" selects the
                // login-then-certification branch.
                switch (Integer.valueOf(uri.getQueryParameter("condition"))) {
                    case 1:
                        callback.onContinue(postcard);
                        break;
                    case 2:
                        // Login success resumes navigation; login failure or cancellation shows
                        // the message as a toast and interrupts.
                        checkLogin(new CheckCallback() {
                            @Override
                            public void onSuccess() {
                                callback.onContinue(postcard);
                            }

                            @Override
                            public void onFailure(String msg) {
                                ToastUtils.toastMsg(msg);
                                callback.onInterrupt(new RuntimeException(msg));
                            }
                        });
                        break;
                    // The checks are chained, so certification is only attempted after login has
                    // succeeded, and a failure at either step interrupts with that step's message.
                    case 4:
                        checkLogin(new CheckCallback() {
                            @Override
                            public void onSuccess() {
                                // Type 1 falls in the range where checkCert succeeds at once if
                                // the user is already certified.
                                checkCert(1, new CheckCallback() {
                                    @Override
                                    public void onSuccess() {
                                        callback.onContinue(postcard);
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

                    // Condition 3 and any other number reach this default and continue without
                    // checks.
                    default: callback.onContinue(postcard);
                }
            } else {
                callback.onContinue(postcard);
            }
        }

    }

    @Override
    public void init(Context context) {
        // Initial context only; process replaces it on each routed navigation.
        mContext=context;
    }


    /**
     * Calls onSuccess at once when a user is already logged in; otherwise starts the login flow
     * and maps its success to onSuccess, and its failure or cancellation to onFailure with a
     * message meant for a toast. FaceCheckInterceptor also calls this.
     */
    public void checkLogin(CheckCallback callback){
        if (UserManager.getInstance().isLoggedIn()){
            callback.onSuccess();
        }else {
            UserManager.getInstance().startLogin(new Request() {
                @Override
                public void onLoginSuccess() {
                    Log.e("aaaa","=========== onLoginSuccess");
                    callback.onSuccess();
                }

                @Override
                public void onLoginFailed() {
                    callback.onFailure("登陆失败");
                }

                @Override
                public void onLoginCancled() {
                    callback.onFailure("取消登陆");
                }
            });
        }
    }

    /**
     * Resolves certification for a type in three ways: immediate success when the user state
     * already meets it, a confirmation dialog when mContext is a FragmentActivity, or otherwise
     * starting certification directly. Certification failure, certification cancellation and
     * closing the dialog all report onFailure with an empty message.
     */
    public void checkCert(final int type, final CheckCallback callback){
        Log.e("aaaaa","=========== checkCert type : "+type);

        // Types 0-2 pass directly when the user state already allows it; type 3 passes when certificationType contains "2"
        if ((type==0||type==1||type==2)&&UserManager.getInstance().isCertified()){
            callback.onSuccess();
        }else if (type==3 &&!TextUtils.isEmpty(UserManager.getInstance().getProperty("certificationType")) && UserManager.getInstance().getProperty("certificationType").contains("2") ){
            callback.onSuccess();
        }else {

            Log.e("aaaaa","=========== mContext : "+mContext);
            // The dialog needs a FragmentActivity for its fragment manager; it is posted on the
            // activity's decor view, so it appears about 1000 ms later.
            if (mContext instanceof FragmentActivity) {
                ((FragmentActivity) mContext).getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new ConfirmDialogFragment.Builder()
                                .setDesc(mContext.getResources().getString(R.string.pasc_need_cert_warn))
                                .setDescColor(mContext.getResources().getColor(R.color.black_666666))
                                .setConfirmColor(mContext.getResources().getColor(R.color.pasc_primary))
                                .setConfirmText(mContext.getResources().getString(R.string.pasc_to_cert))
                                .setOnConfirmListener(new OnConfirmListener<ConfirmDialogFragment>() {
                                    @Override
                                    public void onConfirm(ConfirmDialogFragment confirmDialogFragment) {
                                        confirmDialogFragment.dismiss();
                                        // The dialog is dismissed before certification starts, and
                                        // the requested type is forwarded unchanged.
                                        UserManager.getInstance().startCertification(type, new ResultListener() {
                                            @Override
                                            public void onSuccess() {
                                                callback.onSuccess();
                                            }

                                            @Override
                                            public void onFailure() {
                                                callback.onFailure("");
                                            }

                                            @Override
                                            public void onCancel() {
                                                callback.onFailure("");
                                            }
                                        });
                                    }
                                }).setOnCloseListener(new OnCloseListener<ConfirmDialogFragment>() {
                            @Override
                            public void onClose(ConfirmDialogFragment confirmDialogFragment) {
                                confirmDialogFragment.dismiss();
                                // Closing the dialog counts as a failure, so the caller's
                                // interrupt path runs with an empty message.
                                callback.onFailure("");
                            }
                        }).build().show(((FragmentActivity) mContext).getSupportFragmentManager(), "exitDialog");
                    }
                },1000);
            }else {
                // Without a FragmentActivity context there is no confirmation step; certification
                // starts straight away.
                UserManager.getInstance().startCertification(type, new ResultListener() {
                    @Override
                    public void onSuccess() {
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure() {
                        callback.onFailure("");
                    }

                    @Override
                    public void onCancel() {
                        callback.onFailure("");
                    }
                });
            }
        }
    }
    /**
     * Result channel shared by checkLogin and checkCert; it is package-private, so
     * FaceCheckInterceptor in the same package can implement it.
     */
    interface CheckCallback{
        void onSuccess();
        void onFailure(String msg);
    }
}
