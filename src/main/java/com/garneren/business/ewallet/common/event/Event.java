package com.garneren.business.ewallet.common.event;

/**
 * 钱包内部事件的基类，经 {@link EventBus} 分发。
 */
public class Event {
}
