package com.garneren.lib.smtbrowser.entity;

/**
 * 回给网页的应答 {code, message, data}，以 Gson 转成 JSON；code 0 为成功
 */
public class ApiResponse<T> {

    public int code;
    public String message;
    public T data;
}
