package com.garneren.business.workspace.impl;

import com.garneren.lib.workspace.handler.Marker;
import com.garneren.lib.workspace.handler.Tag;
import com.garneren.lib.workspace.handler.protocol.SmtProtocolHandler;

/**
 * Each call returns a new handler instance; nothing is cached.
 */
public class THandlerBuilderImpl {
    public Tag getWebProtocolHandler() {
        return new TWebProtocolHandlerImpl();
    }

    public Marker getSmtProtocolHandler() {
        return new SmtProtocolHandler();
    }
}
