/*
 * Dispatches a web page's route request, a JSON object with a path and a closeCurWeb flag, to
 * native login, certification, face check, login status, app update or service routing. The answer
 * goes back through the web callback. handle registers the callback under two handler names keyed
 * by the context's hash, then handleRoute matches the path. Multi-step branches chain checkLogin
 * and certify, which report through RouteCallback so each step's failure message reaches the page.
 * Results are written into the shared ApiResponse and serialized with Gson. A path that matches
 * nothing gets code -2.
 */
package com.pingan.smt.behavior;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.garneren.business.login.manager.LoginManager;
import com.garneren.business.user.DataCallback;
import com.garneren.business.user.Request;
import com.garneren.business.user.ResultListener;
import com.garneren.business.user.UserManager;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.ResultCallback;
import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.hybrid.behavior.WebBehavior;
import com.garneren.lib.hybrid.callback.BehaviorCallback;
import com.garneren.lib.hybrid.eh.behavior.GetUserInfoBehavior;
import com.garneren.lib.smtbrowser.entity.ApiResponse;
import com.garneren.lib.userbase.base.data.user.UserInfo;
import com.pingan.smt.router.update.OtaUpdateHelper;
import com.pingan.smt.router.update.OtaUpdateService;
import com.pingan.smt.servicepool.routing.ServiceRouter;
import com.pingan.smt.servicepool.routing.UriChecker;

import java.io.Serializable;
import java.util.Map;

public class NativeRouteBehavior implements WebBehavior, Serializable {


    @Override
    public void handle(final Context context, final String data, final BehaviorCallback callback, final ApiResponse response) {

        try {
            HybridManager.getInstance().registerCallback(context.hashCode(), "PASC.app.nativeRoute", callback);
            HybridManager.getInstance().registerCallback(context.hashCode(), "PASC.app.Router", callback);
            // The JSON is parsed here only to read closeCurWeb, and parsed again inside
            // handleRoute. A null or empty string makes fromJson return null, so the field read
            // throws NullPointerException. That lands in the catch below, as does any Gson syntax
            // error.
            handleRoute(context, data, callback, response, new Gson().fromJson(data, RouteRequest.class).closeCurWeb);

        } catch (RuntimeException e) {
            e.printStackTrace();
            response.code = -2;
            response.message = "error data from js, please check first";
            callback.onResponse(new Gson().toJson(response));
        }

    }

    /**
     * isClose controls whether the hosting Activity is finished after service routing or an
     * unknown path. routeRequest.closeCurWeb adds one more finish attempt at the end. From handle,
     * both values come from the same JSON field.
     */
    public void handleRoute(final Context context, final String data, final BehaviorCallback callback, final ApiResponse response, boolean isClose) {

        final Gson gson = new Gson();
        final RouteRequest routeRequest = gson.fromJson(data, RouteRequest.class);
        // Login path: any current session is logged out first, so the login screen always starts
        // from a logged-out state. Whenever onResult fires, the current token, ids, names and
        // certification flag are reported with code 0.
        if ("/user/login/main".equals(routeRequest.path)) {
            if (AppProxy.getInstance().getUserManager().isLoggedIn()) {
                //需要登出
                AppProxy.getInstance().getUserManager().logout(context);
            }
            LoginManager.getInstance().startLogin(context, new ResultCallback() {

                @Override
                public void onResult() {
                    String token = AppProxy.getInstance().getUserManager().getToken();
                    String userId = AppProxy.getInstance().getUserManager().getUserId();
                    String realName = AppProxy.getInstance().getUserManager().getRealName();
                    String userName = AppProxy.getInstance().getUserManager().getUserName();
                    boolean isCertify = AppProxy.getInstance().getUserManager().isCertified();
                    UserInfo userInfo = new UserInfo(token, userId, realName, userName, isCertify);
                    response.data = userInfo;
                    response.code = 0;
                    response.message = "登录成功";
                    callback.onResponse(gson.toJson(response));

                }
            });
        } else if ("/user/auth/verify".equals(routeRequest.path) || "/user/auth/face".equals(routeRequest.path)) {
            // Mapping: "/user/auth/verify" gives type 1 and "/user/auth/face" gives type 3. The
            // final copy exists so the anonymous callbacks below can capture it.
            int certificationType = 1;
            if ("/user/auth/face".equals(routeRequest.path)) {
                certificationType = 3;
            }
            final int finalCertificationType = certificationType;
            // The chain is login, then certification, then reporting the user data. A failure at
            // either step replies code -1 with that step's message and stops the chain.
            checkLogin(new RouteCallback() {
                @Override
                public void onSuccess() {
                    NativeRouteBehavior.this.certify(finalCertificationType, new RouteCallback() {
                        @Override
                        public void onSuccess() {
                            GetUserInfoBehavior.UserData userInfo = new GetUserInfoBehavior.UserData();
                            userInfo.token = AppProxy.getInstance().getUserManager().getToken();
                            userInfo.userId = AppProxy.getInstance().getUserManager().getUserId();
                            userInfo.realName = AppProxy.getInstance().getUserManager().getRealName();
                            userInfo.userName = AppProxy.getInstance().getUserManager().getUserName();
                            userInfo.isCertified = AppProxy.getInstance().getUserManager().isCertified();
                            response.data = userInfo;
                            response.code = 0;
                            response.message = "你已经完成了实名认证";
                            callback.onResponse(gson.toJson(response));

                        }

                        @Override
                        public void onFailure(String msg) {
                            response.code = -1;
                            response.message = msg;
                            callback.onResponse(gson.toJson(response));
                        }
                    });
                }

                @Override
                public void onFailure(String msg) {
                    response.code = -1;
                    response.message = msg;
                    callback.onResponse(gson.toJson(response));
                }
            });
        } else if ("/user/login/status".equals(routeRequest.path)) {

            // Answered synchronously as {"status": true|false} from the current login state.
            response.code = 0;
            response.data = new LoginStatusData(AppProxy.getInstance().getUserManager().isLoggedIn());
            callback.onResponse(gson.toJson(response));

        } else if ("/user/auth/facecheck".equals(routeRequest.path)) {
            // Face check reads the same JSON in a second shape, {"params":{"appId":...}}. A
            // missing wrapper, missing params or empty appId is rejected with -2 before any login
            // starts.
            final ParamsWrapper wrapper = gson.fromJson(data, ParamsWrapper.class);
            if (wrapper == null || wrapper.params == null || TextUtils.isEmpty(wrapper.params.appId)) {
                // 没有数据或者没有appid 数据错误
                response.code = -2;
                response.message = "error data from js, please check first";
                callback.onResponse(gson.toJson(response));
                return;
            }
            checkLogin(new RouteCallback() {
                @Override
                public void onSuccess() {
                    // Face check always requires certification type 3 to be satisfied first. See
                    // certify for when it passes without prompting.
                    NativeRouteBehavior.this.certify(3, new RouteCallback() {
                        @Override
                        public void onSuccess() {
                            UserManager.getInstance().startFaceCheck(wrapper.params.appId, new DataCallback() {
                                @Override
                                public void onDataReceived(Map<String, String> data) {
                                    // Passing requires the map value "isValidity" to be exactly
                                    // the string "true". A missing key, any other text or a null
                                    // map counts as failure. Success uses code 1, not 0, and
                                    // returns certId as {"credential": ...}.
                                    boolean isSuccess = data != null && "true".equals(data.get("isValidity"));
                                    if (isSuccess) {
                                        response.code = 1;
                                        response.data = new CredentialData(data.get("certId"));
                                        response.message = "人脸核验通过";
                                    } else {
                                        response.code = -1;
                                        // On failure the certId is still returned when a map
                                        // arrived; only a null map leaves data null.
                                        response.data = data != null ? new CredentialData(data.get("certId")) : null;
                                        response.message = "人脸核验失败";
                                    }
                                    callback.onResponse(gson.toJson(response));
                                }

                                @Override
                                public void onFailure() {
                                    response.code = -1;
                                    response.message = "人脸核验失败";
                                    callback.onResponse(gson.toJson(response));
                                }

                                @Override
                                public void onCancel() {
                                    response.code = -1;
                                    response.message = "人脸核验取消";
                                    callback.onResponse(gson.toJson(response));
                                }
                            });
                        }

                        @Override
                        public void onFailure(String msg) {
                            response.code = -1;
                            response.message = msg;
                            callback.onResponse(gson.toJson(response));
                        }
                    });
                }

                @Override
                public void onFailure(String msg) {
                    response.code = -1;
                    response.message = msg;
                    callback.onResponse(gson.toJson(response));
                }
            });
        } else if ("/base/update/appUpdate".equals(routeRequest.path)) {
            OtaUpdateHelper.startUpdate(context, new OtaUpdateService.UpdateCallback() {

                @Override
                public void onUpdateSuccess() {
                    // A successful update check replies with the response unchanged, so its code
                    // is whatever the caller set. Only the error path forces -1.
                    callback.onResponse(gson.toJson(response));

                }

                @Override
                public void onUpdateError() {
                    response.code = -1;
                    callback.onResponse(gson.toJson(response));
                }
            });
        } else if (UriChecker.isSmtServiceUrl(routeRequest.path)) {
            // Paths the UriChecker accepts are routed with interceptors. Code 0 is sent right
            // after routing is started, not after the target screen opens.
            ServiceRouter.routeWithInterceptors(context, routeRequest.path);
            response.code = 0;
            response.message = "服务验证通过";
            callback.onResponse(gson.toJson(response));
            finishActivity(context, isClose);

        } else {
            // Unknown path: replies -2 and may close the page when isClose is set.
            response.code = -2;
            response.message = "路由不存在";
            callback.onResponse(gson.toJson(response));


            finishActivity(context, isClose);

        }
        // From handle, closeCurWeb equals isClose. For the service-routing and unknown-path
        // branches this means finishActivity runs twice. The second call finds the Activity
        // already finishing and does nothing.
        if (routeRequest.closeCurWeb) {
            finishActivity(context, isClose);
        }

    }

    /**
     * Finishes the Activity only when isClose is true, the context is an Activity, and that
     * Activity is not already finishing. The last check makes repeated calls harmless.
     */
    public static void finishActivity(Context context, boolean isClose) {
        if (isClose && context != null && context instanceof Activity) {
            Activity ac = (Activity) context;
            if (!ac.isFinishing()) {
                ac.finish();
            }
        }
    }

    /**
     * Succeeds immediately when the user is logged in. Otherwise it starts login and maps a failed
     * login and a cancelled login to two different failure messages.
     */
    public void checkLogin(final RouteCallback routeCallback) {
        if (UserManager.getInstance().isLoggedIn()) {
            routeCallback.onSuccess();

        } else {
            UserManager.getInstance().startLogin(new Request() {
                @Override
                public void onLoginSuccess() {
                    routeCallback.onSuccess();

                }

                @Override
                public void onLoginFailed() {
                    routeCallback.onFailure("登陆失败");
                }

                @Override
                public void onLoginCancled() {
                    routeCallback.onFailure("取消登陆");
                }
            });
        }
    }

    /**
     * Types 0, 1 and 2 pass without prompting when the user is already certified. Type 3 passes
     * when the "certificationType" property contains the character "2". For example, "1,2" passes
     * and "1" does not. Every other case, including any other type number, starts certification
     * with the same type.
     */
    public void certify(int certifyType, final RouteCallback routeCallback) {
        if ((certifyType == 0 || certifyType == 1 || certifyType == 2) && UserManager.getInstance().isCertified()) {
            routeCallback.onSuccess();
        } else if (certifyType == 3 && !TextUtils.isEmpty(UserManager.getInstance().getProperty("certificationType")) && UserManager.getInstance().getProperty("certificationType").contains("2")) {
            routeCallback.onSuccess();
        } else {
            // Success, failure and cancel of the certification flow are mapped to onSuccess or to
            // one of two failure messages.
            UserManager.getInstance().startCertification(certifyType, new ResultListener() {
                @Override
                public void onSuccess() {
                    routeCallback.onSuccess();
                }

                @Override
                public void onFailure() {
                    routeCallback.onFailure("认证失败");
                }

                @Override
                public void onCancel() {
                    routeCallback.onFailure("取消认证");
                }
            });
        }

    }

    /**
     * One-shot outcome of a login or certification step. onFailure carries the text that ends up
     * in response.message.
     */
    interface RouteCallback {

        void onSuccess();

        void onFailure(String errorMsg);
    }

    class AppIdParams {
        @SerializedName("appId")
        public String appId;
    }

    /**
     * Gson shape for the face-check request: {"params":{"appId":"..."}}.
     */
    class ParamsWrapper {
        @SerializedName("params")
        public AppIdParams params;
    }

    /**
     * Serialized into response.data as {"credential": certId}.
     */
    class CredentialData {
        @SerializedName("credential")
        public String credential;

        CredentialData(String credential) {
            this.credential = credential;
        }
    }

    /**
     * Serialized into response.data as {"status": boolean}.
     */
    public class LoginStatusData {
        @SerializedName("status")
        public boolean status;

        public LoginStatusData(boolean status) {
            this.status = status;
        }
    }

    /**
     * path selects the handleRoute branch. closeCurWeb stays false when the JSON omits it, since
     * Gson leaves absent primitive fields at their default.
     */
    public class RouteRequest {
        @SerializedName("path")
        public String path;
        @SerializedName("closeCurWeb")
        private boolean closeCurWeb;
    }

}
