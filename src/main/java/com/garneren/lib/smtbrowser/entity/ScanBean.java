/*
 * Wraps a scan result as the one field the web page reads.
 */
package com.garneren.lib.smtbrowser.entity;

/**
 * 回给网页的扫码结果
 */
public class ScanBean {

    public String result;

    public ScanBean(String result) {
        this.result = result;
    }
}
