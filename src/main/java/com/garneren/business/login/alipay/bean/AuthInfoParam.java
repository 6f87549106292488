package com.garneren.business.login.alipay.bean;

/**
 * Body of getAilAuthRequestInfo: empty; the server signs the auth request for the app.
 */
public class AuthInfoParam {
}
