/*
 * Holds the base URL that ConfigRepository passes to ApiGenerator for both config endpoints.
 */
package com.pingan.config.api;

/**
 * 存放配置相关的Api常量
 */
public class ApiConstants {
    public static String HOST = "https://app-config.example/";
}
