/*
 * Event holding two int values, set once in the constructor and never changed.
 */
package com.garneren.business.ewallet.common.event;

/**
 * 微信支付回调页发出的结果：minValue 为 0，maxValue 为微信返回的 errCode（0 成功）。
 */
public class RangeEvent extends Event {

    public final int minValue;
    public final int maxValue;

    public RangeEvent(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }
}
