package com.garneren.business.ewallet.common.event;

/**
 * 在 {@link EventBus} 上登记的接收者。
 */
public interface EventHandler {

    void dispatch(Event event);
}
