package com.garneren.lib.workspace.handler.loader;

import java.util.Map;

/**
 * A tap on a page cell that names an event address ("eventUrl": "event://..."); the page showing
 * it handles the address.
 */
public class SearchLoader extends BaseEvent {

    public SearchLoader(Map<String, ?> params) {
        super(params);
    }
}
