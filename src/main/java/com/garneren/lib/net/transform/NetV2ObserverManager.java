/*
 * A process-wide registry: RespV2Transformer calls notifyObserver for each failed response, and
 * every registered observer hears of it in registration order.
 */
package com.garneren.lib.net.transform;

import com.garneren.lib.net.resp.BaseV2Resp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 把未成功的 BaseV2Resp（如 token 失效）转告给登记的观察者
 */
public final class NetV2ObserverManager {

    public interface NetV2Observer {
        void onResponse(BaseV2Resp resp);
    }

    private static final NetV2ObserverManager INSTANCE = new NetV2ObserverManager();

    /**
     * Copy-on-write, so a notify walks a snapshot and observers may add or remove themselves
     * during a callback.
     */
    private final List<NetV2Observer> observers = new CopyOnWriteArrayList<>();

    private NetV2ObserverManager() {
    }

    public static NetV2ObserverManager getInstance() {
        return INSTANCE;
    }

    public void addObserver(NetV2Observer observer) {
        // Null and already registered observers are ignored.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(NetV2Observer observer) {
        observers.remove(observer);
    }

    public void notifyObserver(BaseV2Resp resp) {
        for (NetV2Observer observer : observers) {
            observer.onResponse(resp);
        }
    }
}
