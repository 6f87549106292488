package com.garneren.lib.net;

public class ApiError2 extends RuntimeException{

    //返回码
    private int code;
    //错误描述
    private String message;

    @Override
    public String toString() {
        // code is an int, yet it is printed inside single quotes.
        return "ApiError{" +
                "code='" + code + '\'' +
                ", msg='" + message + '\'' +
                '}';
    }
}
