package com.garneren.business.ewallet.common.event;

/**
 * 银行卡解绑后发出，银行卡列表收到后重新查询。
 */
public class CloseEvent extends Event {
}
