package com.garneren.lib.widget.seriesadapter.core;

/**
 * One row of a {@link SeriesAdapter}; the {@link ItemCreator} registered for its class shows it.
 */
public interface SeriesItem {
}
