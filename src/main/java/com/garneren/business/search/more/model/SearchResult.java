/*
 * Plain holder for a search response: the items to show and the reported total count.
 */
package com.garneren.business.search.more.model;

import com.garneren.lib.search.SearchItem;

import java.util.List;

public class SearchResult {
    public int totalCount;
    public List<SearchItem> items;
}
