/*
 * Plain public-field holder for a network reply's msg, code and message; toString prints msg and
 * code but leaves message out.
 */
package com.garneren.lib.asm.app.netinfo;

/**
 * description 网络请求的参见信息
 */
public class BaseNetInfo<T> {

    public String msg;
    public int code;
    public String message;

    @Override
    public String toString() {
        return "BaseNetInfo{" +
                "msg='" + msg + '\'' +
                ", code=" + code +
                '}';
    }
}
