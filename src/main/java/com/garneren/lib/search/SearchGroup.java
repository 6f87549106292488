/*
 * Read-only view of a group of search results: its items, query, type and extra parameters.
 */
package com.garneren.lib.search;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;
import java.util.Map;

public interface SearchGroup<T extends SearchItem> extends MultiItemEntity {

    Map<String, String> getExtras();

    List<T> getItems();

    String getQuery();

    String searchType();
}
