package com.garneren.business.user.response;

/**
 * <p>Description 发送短信验证码响应<p>
 */

public class EmptyResponse {
}
