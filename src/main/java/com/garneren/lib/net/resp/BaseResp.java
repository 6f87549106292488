package com.garneren.lib.net.resp;

/**
 * 接口返回体 {code, msg, data}，code 为 200 时成功
 */
public class BaseResp<T> {

    public int code;
    public String msg;
    public T data;
}
