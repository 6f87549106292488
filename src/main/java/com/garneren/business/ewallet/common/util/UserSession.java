/*
 * Process-wide holder of the current payment session: member identity, order fields, password tag
 * and source, and location. Most setters ignore null or empty input, so an earlier value survives,
 * and clearMember is how identity is dropped.
 */
package com.garneren.business.ewallet.common.util;

import com.garneren.business.ewallet.openapi.PayLocation;

public class UserSession {
    /**
     * These two start as null, unlike the other strings, which start empty; clearMember returns
     * them to null.
     */
    private String userId;
    private String phoneNumber;
    private String token = "";
    private String mchId = "";
    private String orderId = "";
    private PayLocation location = new PayLocation();
    private String name = "";
    private String callbackUrl = "";
    private String payChannel = "";
    private String orderNo = "";
    private String extraInfo = "";
    private String remark = "";
    private String pwdTag = "";
    /**
     * Default source; resetPwdSource restores it, since the setter will not take an empty value.
     */
    private String pwdSource = "fromDefaultPwdTag";

    private UserSession() {

    }

    public void resetPwdSource() {
        setPwdSource("fromDefaultPwdTag");
    }

    public void setPwdSource(String pwdSource) {
        if (StringUtils.isEmpty(pwdSource)) {
            return;
        }
        this.pwdSource = pwdSource;
    }

    /**
     * Forgets the member (nobody signed in): the setters keep a stored value against a blank one.
     */
    public void clearMember() {
        userId = null;
        phoneNumber = null;
        name = "";
    }

    /**
     * Unlike the guarded setters, this one and setOrderNo store any value, null and empty
     * included.
     */
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayChannel(String payChannel) {
        if (StringUtils.isEmpty(payChannel)) {
            return;
        }
        this.payChannel = payChannel;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        if (StringUtils.isEmpty(phoneNumber)) {
            return;
        }
        this.phoneNumber = phoneNumber;
    }

    public void setUserId(String userId) {
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getPwdTag() {
        return pwdTag;
    }

    public void setPwdTag(String pwdTag) {
        if (StringUtils.isEmpty(pwdTag)) {
            return;
        }
        this.pwdTag = pwdTag;
    }

    public void setName(String name) {
        if (StringUtils.isEmpty(name)) {
            return;
        }
        this.name = name;
    }

    public String getName() {
        // The stored name goes through StringUtils.formatName on each call; the raw value is not
        // returned.
        return StringUtils.formatName(name);
    }

    public String getMchId() {
        return mchId;
    }

    public String getOrderId() {
        return orderId;
    }

    public static UserSession getInstance() {
        // The holder class is initialized on the first call, creating the one instance lazily; JVM
        // class initialization makes that happen once, even across threads.
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final UserSession instance = new UserSession();
    }

}
