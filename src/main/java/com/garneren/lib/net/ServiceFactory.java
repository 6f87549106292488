package com.garneren.lib.net;

/**
 * One factory per base URL; NetManager caches them by that key.
 */
public interface ServiceFactory {
    public <S> S create(final Class<S> serviceClass);
}
