/*
 * Single-method callback that reports which start and end filter values are in effect once a list
 * request ends.
 */
package com.garneren.business.ewallet.business.traderecord.view;

/**
 * 列表请求结束后回报当前生效的两个筛选值（成功时为新值，失败时为回退值）。
 */
public interface TradeRecordCallback {
    void rollback(String start, String end);
}
