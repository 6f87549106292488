/*
 * Immutable single-value wrapper whose value may be null; NetManager keeps its instance in one.
 */
package com.garneren.lib.net;

public final class Holder<T> {

    private final T value;

    public static <T> Holder<T> of(T value) {
        return new Holder<>(value);
    }

    private Holder(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }
}
