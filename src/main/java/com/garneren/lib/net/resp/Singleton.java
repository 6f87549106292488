/*
 * Holds one shared instance made when the class loads; the private constructor prevents others.
 */
package com.garneren.lib.net.resp;

/**
 * BaseResp2 中无数据时的返回数据
 */
public final class Singleton {

    private static final Singleton INSTANCE = new Singleton();

    private Singleton() {
    }

    public static Singleton getInstance() {
        return INSTANCE;
    }
}
