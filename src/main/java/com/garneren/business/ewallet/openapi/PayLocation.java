package com.garneren.business.ewallet.openapi;

/**
 * 支付时的位置信息，UserSession 持有一份空的初值。
 */
public class PayLocation {
}
