package com.garneren.business.ewallet.common.event;

/**
 * 绑卡流程结束时关闭添加银行卡页的事件。
 */
public class BaseEvent extends Event {
}
