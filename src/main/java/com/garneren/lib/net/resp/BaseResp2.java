package com.garneren.lib.net.resp;

/**
 * 支付网关返回体 {code, message, data}，code 为 "200" 时成功。
 * 描述信息按返回的字段名落在 message 或 msg 中。
 */
public class BaseResp2<T> {

    public String code;
    public String message;
    public String msg;
    public T data;
}
