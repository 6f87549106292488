/*
 * Unchecked exception that pairs a String code with a message. The message is passed to
 * RuntimeException and also kept in a field that getMsg returns. toString quotes both values, and
 * a null code prints as null.
 */
package com.garneren.lib.net;

public class ApiV2Error extends RuntimeException {

    //返回码
    private String code;
    //错误描述
    private String message;

    public ApiV2Error(String code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return message;
    }

    @Override
    public String toString() {
        return "ApiV2Error{" +
                "code='" + code + '\'' +
                ", msg='" + message + '\'' +
                '}';
    }
}
