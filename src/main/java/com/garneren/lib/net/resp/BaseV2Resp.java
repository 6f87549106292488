package com.garneren.lib.net.resp;

/**
 * 接口返回体 {code, msg, data}，code 为字符串，"200" 时成功
 */
public class BaseV2Resp<T> {

    public String code;
    public String msg;
    public T data;
}
