package com.iflytek.aipsdk.common;

/**
 * Log level of the SDK's log settings (LogConfig).
 */
public enum LogLevel {
    none
}
