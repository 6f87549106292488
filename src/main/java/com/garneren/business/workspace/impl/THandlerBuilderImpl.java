/*
 * Supplies the workspace's protocol handlers, building a fresh TWebProtocolHandlerImpl or
 * SmtProtocolHandler on each call, so no handler instance is shared between callers.
 */
package com.garneren.business.workspace.impl;

import com.garneren.lib.workspace.handler.HandlerBuilder;
import com.garneren.lib.workspace.handler.Marker;
import com.garneren.lib.workspace.handler.Tag;
import com.garneren.lib.workspace.handler.protocol.SmtProtocolHandler;

public class THandlerBuilderImpl implements HandlerBuilder {
    @Override
    public Tag getWebProtocolHandler() {
        return new TWebProtocolHandlerImpl();
    }

    @Override
    public Marker getSmtProtocolHandler() {
        return new SmtProtocolHandler();
    }
}
