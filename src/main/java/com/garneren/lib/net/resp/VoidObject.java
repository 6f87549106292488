/*
 * The private constructor keeps the class-load instance the only one getInstance hands out.
 */
package com.garneren.lib.net.resp;

/**
 * 无数据的请求体或返回数据
 */
public final class VoidObject {

    private static final VoidObject INSTANCE = new VoidObject();

    private VoidObject() {
    }

    public static VoidObject getInstance() {
        return INSTANCE;
    }
}
