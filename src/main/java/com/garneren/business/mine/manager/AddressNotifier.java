/*
 * Process-wide singleton that fans address events out to registered AddressListener objects.
 * notifyStart, notifyAddressChanged and notifyFinish each call the matching callback on every
 * listener, in registration order. The list is a plain ArrayList with no locking.
 */
package com.garneren.business.mine.manager;

import com.garneren.business.mine.bean.JsAddressJson;
import com.garneren.business.mine.callback.AddressListener;

import java.util.ArrayList;
import java.util.List;

public class AddressNotifier {
    private List<AddressListener> listeners = new ArrayList<>();

    private AddressNotifier() {
    }

    public static AddressNotifier getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Duplicates are kept: a listener added twice is called twice per event, and each
     * removeListener call removes only one occurrence.
     */
    public void addListener(AddressListener listener) {
        listeners.add(listener);
    }

    public void removeListener(AddressListener listener) {
        listeners.remove(listener);
    }

    /**
     * Listeners must not add or remove listeners from inside a callback. The for-each loop would
     * then throw ConcurrentModificationException.
     */
    public void notifyAddressChanged(JsAddressJson addressJson) {
        for (AddressListener listener : listeners) {
            listener.onAddressLoaded(addressJson);
        }
    }

    public void notifyStart() {
        for (AddressListener listener : listeners) {
            listener.onFetchStart();
        }
    }

    public void notifyFinish() {
        for (AddressListener listener : listeners) {
            listener.onFetchEnd();
        }
    }

    /**
     * The holder class is initialised on the first getInstance call, and the JVM guarantees only
     * one instance is ever created.
     */
    private static class SingletonHolder {
        private static final AddressNotifier INSTANCE = new AddressNotifier();
    }
}
