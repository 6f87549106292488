/*
 * Wraps the UserRequest SMS endpoints for an activity: sending a code, validating a code, and
 * changing, unbinding or verifying a phone. Each request is bound to the activity until DESTROY
 * and reports through a ResultCallback. Every error reaches the callback with an empty error code
 * and the message. startCountdown drives the get-code text through a fresh CountdownHandler.
 */
package com.garneren.business.login.sms;

import android.content.res.Resources;
import android.widget.TextView;

import com.garneren.business.login.R;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.userbase.base.ResultCallback;
import com.garneren.lib.userbase.user.net.UserRequest;
import com.garneren.lib.userbase.user.net.observer.BaseObserver;
import com.garneren.lib.userbase.user.net.observer.ValidateCodeBody;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class SmsHelper {

    /**
     * Supplies the lifecycle binding, so requests are disposed when the activity is destroyed and
     * their callbacks stop.
     */
    private RxAppCompatActivity activity;

    /**
     * Holds only the most recent countdown, and each startCountdown replaces the reference.
     */
    CountdownHandler countdownHandler;

    public SmsHelper(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * busType names the SMS purpose sent with the number; the bind screen passes SMS_BIND_MOBILE.
     */
    public void bindPhone(String mobileNo, String busType, final ResultCallback<VoidObject> callback) {
        UserRequest.sendSmsCode(mobileNo, busType).compose(activity.bindUntilEvent(
                ActivityEvent.DESTROY)).subscribe(new BaseObserver<VoidObject>() {
            @Override
            public void onSuccess(VoidObject voidObject) {
                // The base observer's onSuccess runs first, then the caller's callback.
                super.onSuccess(voidObject);
                callback.onSuccess(voidObject);
            }

            @Override
            public void onError(String message) {
                callback.onFailed("", message);
            }
        });
    }

    public void checkAccount(String mobileNo, String code, String busType, final ResultCallback<ValidateCodeBody> callback) {
        UserRequest.validateSmsCode(mobileNo, code, busType).compose(activity.bindUntilEvent(
                ActivityEvent.DESTROY)).subscribe(new BaseObserver<ValidateCodeBody>() {
            @Override
            public void onSuccess(ValidateCodeBody validateCodeBody) {
                // Here the result goes straight to the callback without calling the base
                // observer's onSuccess.
                callback.onSuccess(validateCodeBody);
            }

            @Override
            public void onError(String message) {
                callback.onFailed("", message);
            }
        });
    }

    /**
     * Sends mobile, code and busType to the change-phone endpoint, and handles results the same
     * way as bindPhone.
     */
    public void changePhone(String mobileNo, String code, String busType, final ResultCallback<VoidObject> callback) {
        UserRequest.changePhone(mobileNo, code, busType).compose(activity.bindUntilEvent(
                ActivityEvent.DESTROY)).subscribe(new BaseObserver<VoidObject>() {
            @Override
            public void onSuccess(VoidObject voidObject) {
                super.onSuccess(voidObject);
                callback.onSuccess(voidObject);
            }

            @Override
            public void onError(String message) {
                callback.onFailed("", message);
            }
        });
    }


    /**
     * Sends mobile, code and busType to the unbind endpoint, and handles results the same way as
     * bindPhone.
     */
    public void unbindPhone(String mobileNo, String code, String busType, final ResultCallback<VoidObject> callback) {
        UserRequest.unbindPhone(mobileNo, code, busType).compose(activity.bindUntilEvent(
                ActivityEvent.DESTROY)).subscribe(new BaseObserver<VoidObject>() {
            @Override
            public void onSuccess(VoidObject voidObject) {
                super.onSuccess(voidObject);
                callback.onSuccess(voidObject);
            }

            @Override
            public void onError(String message) {
                callback.onFailed("", message);
            }
        });
    }


    /**
     * Sends mobile, code and busType to the verify endpoint, and handles results the same way as
     * bindPhone.
     */
    public void verifyPhone(String mobileNo, String code, String busType, final ResultCallback<VoidObject> callback) {
        UserRequest.verifyPhone(mobileNo, code, busType).compose(activity.bindUntilEvent(
                ActivityEvent.DESTROY)).subscribe(new BaseObserver<VoidObject>() {
            @Override
            public void onSuccess(VoidObject voidObject) {
                super.onSuccess(voidObject);
                callback.onSuccess(voidObject);
            }

            @Override
            public void onError(String message) {
                callback.onFailed("", message);
            }
        });
    }

    /**
     * Disables and greys the text view, then posts message 0 at once. With timeSec 60 the handler
     * shows 59s immediately and re-enables the view about 59 seconds later.
     */
    public void startCountdown(int timeSec, TextView textView, Resources resources) {
        textView.setClickable(false);
        // A new handler per call means each countdown starts from the given value.
        countdownHandler = new CountdownHandler(textView, resources);
        countdownHandler.setCountdown(timeSec);
        textView.setTextColor(resources.getColor(R.color.user_verify_code_disable_color));
        countdownHandler.sendEmptyMessage(0);
    }
}
