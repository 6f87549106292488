/*
 * Process-wide event bus with a single static instance. Handlers are added and removed under the
 * instance lock. post hands each event, on the caller's thread, to every handler in registration
 * order.
 */
package com.garneren.business.ewallet.common.event;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包内部的事件总线：post 在调用线程上依次交给登记时仍在的每个接收者。
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    private final List<EventHandler> handlers = new ArrayList<>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public synchronized void register(EventHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public synchronized void unregister(EventHandler handler) {
        handlers.remove(handler);
    }

    public void post(Event event) {
        List<EventHandler> copy;
        synchronized (this) {
            // Snapshot taken so handlers can register or unregister during dispatch; a handler
            // removed in the middle of a post still gets the current event.
            copy = new ArrayList<>(handlers);
        }
        for (EventHandler handler : copy) {
            handler.dispatch(event);
        }
    }
}
