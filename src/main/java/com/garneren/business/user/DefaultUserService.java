/*
 * Bridges the app's account facade and the screens that sign in, certify or check a face. State
 * queries read AppProxy's user service directly, while each start method stores its caller and
 * navigates to a router path. The outcome arrives later as a BaseEvent on the main thread, which
 * onUserEvent matches by tag and hands to the stored callers, removing them so each is answered
 * once. init must run before any start call, since only a registered instance hears those events;
 * reset drops every waiting caller without answering it.
 */
package com.garneren.business.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.event.BaseEvent;
import com.garneren.lib.router.Router;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The UserService behind UserManager: login state and certification come from the app's account
 * facade (AppProxy's user service); a login, certification or face check is started by opening
 * its screen, and the outcome those screens post (UserEvents tags) is handed back to the waiting
 * callbacks.
 */
public class DefaultUserService implements UserService {

    static final String LOGIN_PATH = "/login/main/act";
    static final String CERT_PATH = "/cert/auth/act";
    static final String FACE_PATH = "/face/check/act";

    /**
     * Every waiting login caller; the next login outcome answers all of them and empties the list.
     */
    private final List<Request> requests = new ArrayList<>();
    /**
     * One listener per certType: a second startCertification with the same type replaces the
     * first, which then never hears a result.
     */
    private final Map<Integer, ResultListener> resultListeners = new HashMap<>();
    /**
     * Keyed by appId, but a face check outcome answers every stored callback whatever its appId.
     */
    private final Map<String, DataCallback> dataCallbacks = new HashMap<>();
    private LoginStateListener loginStateListener;
    private UserStateListener userStateListener;
    private UserStatusListener userStatusListener;

    @Override
    public void init(Context ctx, InitConfig config) {
        // The check keeps repeated init calls from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void addRequest(Request request) {
        requests.add(request);
    }

    /**
     * Opens the login screen; the request hears how it ended.
     */
    @Override
    public void startLogin(Request request) {
        addRequest(request);
        Router.navigate(LOGIN_PATH);
    }

    /**
     * A field of the signed-in user's record by its name (e.g. "certificationType"); null if absent.
     */
    @Override
    public String getProperty(String key) {
        return AppProxy.getInstance().getUserService().getProperty(key);
    }

    @Override
    public boolean isLoggedIn() {
        return AppProxy.getInstance().getUserService().isLogin();
    }

    @Override
    public boolean isSessionValid() {
        // A logged-in user whose token is null or empty counts as having no valid session.
        return isLoggedIn() && !TextUtils.isEmpty(AppProxy.getInstance().getUserService().getToken());
    }

    /**
     * Whether the user is certified.
     */
    @Override
    public boolean isCertified() {
        return AppProxy.getInstance().getUserService().isCertified();
    }

    @Override
    public void logout() {
        // Only this explicit logout calls onLogout; login outcomes reach the same listener through
        // onUserEvent.
        AppProxy.getInstance().getUserService().logout(AppProxy.getInstance().getContext());
        if (loginStateListener != null) {
            loginStateListener.onLogout();
        }
    }

    @Override
    public void reset() {
        requests.clear();
        resultListeners.clear();
        dataCallbacks.clear();
    }

    /**
     * Opens the certification screen for certType; the listener hears onSuccess, onFailure
     * or onCancel.
     */
    @Override
    public void startCertification(int certType, ResultListener listener) {
        resultListeners.put(certType, listener);
        Bundle bundle = new Bundle();
        // The screen gets the type under "certType"; its outcome event must carry it back as the
        // user_certificate_type param for the listener to be found.
        bundle.putInt("certType", certType);
        Router.navigateWithBundle(CERT_PATH, bundle);
    }

    @Override
    public void setLoginStateListener(LoginStateListener listener) {
        loginStateListener = listener;
    }

    /**
     * Opens the face check screen for appId; the callback hears onDataReceived({certId,
     * isValidity}), onFailure or onCancel.
     */
    @Override
    public void startFaceCheck(String appId, DataCallback callback) {
        dataCallbacks.put(appId, callback);
        Bundle bundle = new Bundle();
        bundle.putString("appId", appId);
        Router.navigateWithBundle(FACE_PATH, bundle);
    }

    @Override
    public void setUserStateListener(UserStateListener listener) {
        userStateListener = listener;
    }

    @Override
    public void setUserStatusListener(UserStatusListener listener) {
        userStatusListener = listener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseEvent event) {
        String tag = event.getTag();
        // Only the succeed and cancle tags end a login; any other tag falls through to the
        // certification and face branches.
        if ("user_login_succeed".equals(tag) || "user_login_cancle".equals(tag)) {
            boolean succeeded = "user_login_succeed".equals(tag);
            if (loginStateListener != null) {
                if (succeeded) {
                    loginStateListener.onLoginSuccess();
                } else {
                    loginStateListener.onLoginFailure();
                }
            }
            // Copying and clearing before calling out means a request that starts a new login from
            // its callback is kept for the next outcome, not answered by this event, and the list
            // is not changed while iterated.
            List<Request> waiting = new ArrayList<>(requests);
            requests.clear();
            for (Request request : waiting) {
                if (succeeded) {
                    request.onLoginSuccess();
                } else {
                    request.onLoginCancled();
                }
            }
        } else if (tag != null && tag.startsWith("user_certificate_")) {
            // A missing or non-numeric type gives null, so no listener is removed and the event is
            // dropped.
            Integer type = parseType(event.getParams().get("user_certificate_type"));
            ResultListener listener = type == null ? null : resultListeners.remove(type);
            if (listener == null) {
                return;
            }
            if ("user_certificate_succeed".equals(tag)) {
                listener.onSuccess();
            } else if ("user_certificate_failed".equals(tag)) {
                listener.onFailure();
            } else {
                // Any other user_certificate_ tag, not only an explicit cancel, is reported as
                // onCancel.
                listener.onCancel();
            }
        } else if (tag != null && tag.startsWith("user_face_check_")) {
            // Example: callbacks stored for appIds A and B both receive the same outcome, and both
            // are removed.
            List<DataCallback> waiting = new ArrayList<>(dataCallbacks.values());
            dataCallbacks.clear();
            for (DataCallback callback : waiting) {
                if ("user_face_check_succeed".equals(tag)) {
                    // The event's whole params map is passed as the result data.
                    callback.onDataReceived(event.getParams());
                } else if ("user_face_check_failed".equals(tag)) {
                    callback.onFailure();
                } else {
                    callback.onCancel();
                }
            }
        }
    }

    /**
     * Integer.valueOf(null) also throws NumberFormatException, so a missing param maps to null
     * here as well.
     */
    private static Integer parseType(String type) {
        try {
            return Integer.valueOf(type);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
