package com.garneren.business.search.model;

import com.garneren.lib.search.holder.Suggestion;

/**
 * A keyword suggestion (related or hot word) and its second text, e.g. its type.
 */
public class SearchItem implements Suggestion {

    private String keyword;
    private String second;

    public SearchItem(String keyword, String second) {
        this.keyword = keyword;
        this.second = second;
    }

    @Override
    public String keyword() {
        return keyword;
    }

    @Override
    public String type() {
        return second;
    }
}
