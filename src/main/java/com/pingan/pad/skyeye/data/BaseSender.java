package com.pingan.pad.skyeye.data;

/**
 * A receiver of the SDK's EventBus: registered for the type it is declared with (T) and handed
 * each object of that type that is posted.
 */
abstract class BaseSender<T> {

    public abstract void dispatch(T t);

    @SuppressWarnings("unchecked")
    final void send(Object object) {
        dispatch((T) object);
    }
}
