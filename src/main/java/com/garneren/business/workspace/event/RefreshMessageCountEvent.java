/*
 * Empty BaseEvent subclass; receivers tell it apart by its class alone.
 */
package com.garneren.business.workspace.event;

import com.garneren.lib.workspace.handler.loader.BaseEvent;

public class RefreshMessageCountEvent extends BaseEvent {
}
