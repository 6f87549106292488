package com.garneren.lib.workspace.handler;

/**
 * Supplies the handlers behind {@link HandlerProxy}.
 */
public interface HandlerBuilder {

    Tag getWebProtocolHandler();

    Marker getSmtProtocolHandler();
}
