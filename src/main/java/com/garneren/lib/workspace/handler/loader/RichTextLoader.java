package com.garneren.lib.workspace.handler.loader;

import java.util.Map;

/**
 * A tap on a rich-text cell (type "component-richText") of a page.
 */
public class RichTextLoader extends BaseEvent {

    public RichTextLoader(Map<String, ?> params) {
        super(params);
    }
}
