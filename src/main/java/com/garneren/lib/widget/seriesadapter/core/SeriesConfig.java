package com.garneren.lib.widget.seriesadapter.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The item creators of a {@link SeriesAdapter}, in the order they were added; each one's index is
 * the view type of its rows.
 */
public class SeriesConfig {

    final List<ItemCreator> creators;

    private SeriesConfig(List<ItemCreator> creators) {
        this.creators = Collections.unmodifiableList(creators);
    }

    public static class Builder {

        private final List<ItemCreator> creators = new ArrayList<>();

        public Builder add(ItemCreator creator) {
            creators.add(creator);
            return this;
        }

        public SeriesConfig build() {
            return new SeriesConfig(new ArrayList<>(creators));
        }
    }
}
