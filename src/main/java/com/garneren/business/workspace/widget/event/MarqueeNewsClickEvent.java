package com.garneren.business.workspace.widget.event;

import java.util.List;

/**
 * A tap on one item of the home page's scrolling news: its position in the news shown.
 */
public class MarqueeNewsClickEvent {

    private final int clickPosition;
    private final List<?> dataSource;

    public MarqueeNewsClickEvent(int clickPosition, List<?> dataSource) {
        this.clickPosition = clickPosition;
        this.dataSource = dataSource;
    }

    public int getClickPosition() {
        return clickPosition;
    }

    public List<?> getDataSource() {
        return dataSource;
    }
}
