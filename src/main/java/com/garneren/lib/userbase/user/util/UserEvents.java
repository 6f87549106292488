/*
 * Static helpers that announce user-flow outcomes on the default EventBus. These cover login,
 * certification, face check, face register and reset, profile update, phone change and account
 * cancellation. Each call builds a BaseEvent named by a fixed string, adds any extra values with
 * put, and posts it. Subscribers tell events apart only by these exact strings, so changing one
 * breaks every listener that compares against it.
 */
package com.garneren.lib.userbase.user.util;

import com.garneren.lib.base.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;

public class UserEvents {

    //登录
    public static void postLoginCancel() {
        // Subscribers must match this exact string, spelling included.
        EventBus.getDefault().post(new BaseEvent("user_login_cancle"));
    }

    public static void postLoginSucceed() {
        EventBus.getDefault().post(new BaseEvent("user_login_succeed"));
    }


    //认证
    public static void postCertificateCanceled(int certificateType) {
        BaseEvent event = new BaseEvent("user_certificate_cancled");
        // The type is stored as text, so 2 is sent as "2", and listeners must parse it back to an
        // int.
        event.put("user_certificate_type", String.valueOf(certificateType));
        EventBus.getDefault().post(event);
    }

    public static void postCertificateFailed(int certificateType) {
        BaseEvent event = new BaseEvent("user_certificate_failed");
        event.put("user_certificate_type", String.valueOf(certificateType));
        EventBus.getDefault().post(event);
    }

    public static void postCertificateSucceed(int certificateType) {
        BaseEvent event = new BaseEvent("user_certificate_succeed");
        event.put("user_certificate_type", String.valueOf(certificateType));
        EventBus.getDefault().post(event);
    }

    //校验人脸
    public static void postFaceCheckCanceled() {
        BaseEvent event = new BaseEvent("user_face_check_cancled");
        EventBus.getDefault().post(event);
    }

    public static void postFaceCheckFailed(String errorCode, String errorMsg) {
        BaseEvent event = new BaseEvent("user_face_check_failed");
        // The code and message are put as given, with no checks, under two separate keys.
        event.put("user_error_code", errorCode);
        event.put("user_error_msg", errorMsg);
        EventBus.getDefault().post(event);
    }

    public static void postFaceCheckSucceed(String certId,String isValidity) {
        BaseEvent event = new BaseEvent("user_face_check_succeed");
        // Keys here are "certId" and "isValidity", without the "user_" prefix that the failure
        // keys use.
        event.put("certId", certId);
        event.put("isValidity", isValidity);
        EventBus.getDefault().post(event);
    }

    //重置人脸事件
    public static void postResetFaceSuccess() {
        EventBus.getDefault().post(new BaseEvent("user_reset_face_success"));
    }

    public static void postResetFaceCanceled() {
        EventBus.getDefault().post(new BaseEvent("user_reset_face_cancled"));
    }


    // 注册人脸事件
    public static void postRegisterFaceSuccess() {
        // Register success posts two events in order: its own, then the reset-face success event.
        // A listener waiting for reset success is therefore also notified after registering.
        EventBus.getDefault().post(new BaseEvent("user_register_face_success"));
        EventBus.getDefault().post(new BaseEvent("user_reset_face_success"));
    }

    public static void postRegisterFaceCanceled() {
        EventBus.getDefault().post(new BaseEvent("user_register_face_cancled"));
    }

    /**
     * One failure event serves both register and reset, so listeners cannot tell from the name
     * which flow failed.
     */
    public static void postRegisterOrResetFaceFailed() {
        EventBus.getDefault().post(new BaseEvent("user_register_or_reset_face_failed"));
    }

    /**
     * Carries no values; listeners must fetch the face result themselves.
     */
    public static void postSetFaceResult() {
        EventBus.getDefault().post(new BaseEvent("user_set_face_result"));
    }


    // 完善信息事件
    public static void postUpdateMsgSuccess() {
        EventBus.getDefault().post(new BaseEvent("user_update_msg_success"));
    }

    //修改手机号事件
    public static void postChangePhoneNumCanceled() {
        // Spelled "canceld", and listeners must use that exact string.
        BaseEvent event = new BaseEvent("user_change_phone_num_canceld");
        EventBus.getDefault().post(event);
    }

    public static void postChangePhoneNumFailed() {
        BaseEvent event = new BaseEvent("user_change_phone_num_failed");
        EventBus.getDefault().post(event);
    }

    public static void postChangePhoneNumSucceed() {
        BaseEvent event = new BaseEvent("user_change_phone_num_succeed");
        EventBus.getDefault().post(event);
    }

    //注销事件
    public static void postCancelAccountCanceled() {
        // Same "canceld" spelling as the phone-change cancel event.
        BaseEvent event = new BaseEvent("user_cancel_account_canceld");
        EventBus.getDefault().post(event);
    }

    public static void postCancelAccountFailed() {
        BaseEvent event = new BaseEvent("user_cancel_account_failed");
        EventBus.getDefault().post(event);
    }

    public static void postCancelAccountSucceed() {
        BaseEvent event = new BaseEvent("user_cancel_account_succeed");
        EventBus.getDefault().post(event);
    }
}
