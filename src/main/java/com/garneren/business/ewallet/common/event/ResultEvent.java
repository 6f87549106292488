package com.garneren.business.ewallet.common.event;

/**
 * 支付/充值结果页离开时发出，充值等前序页收到后关闭。
 */
public class ResultEvent extends Event {
}
