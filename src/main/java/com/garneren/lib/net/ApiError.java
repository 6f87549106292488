/*
 * Unchecked exception that carries an int response code and a message. The message is passed to
 * RuntimeException and also kept in a field that getMsg returns. toString prints both values, each
 * wrapped in quotes.
 */
package com.garneren.lib.net;

public class ApiError extends RuntimeException{

    //返回码
    private int code;
    //错误描述
    private String message;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return message;
    }

    @Override
    public String toString() {
        return "ApiError{" +
                "code='" + code + '\'' +
                ", msg='" + message + '\'' +
                '}';
    }
}
