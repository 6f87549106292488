/*
 * Mutable search-result group with public fields. Its list view type is not stored. It is resolved
 * from the group type through AppConfig's global resolver.
 */
package com.garneren.lib.search;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchGroupImpl<T extends SearchItem> implements SearchGroup {
    public String type;
    public String query;
    /**
     * Starts as an empty map, not null, so getExtras is non-null unless the field is reassigned.
     */
    public Map<String, String> extras = new HashMap<>(2);
    public int priority;
    public List<T> data;

    @Override
    public Map<String, String> getExtras() {
        return extras;
    }

    @Override
    public List<T> getItems() {
        return data;
    }

    @Override
    public String getQuery() {
        return query;
    }

    @Override
    public String searchType() {
        return type;
    }

    /**
     * This is recomputed on every call, so it follows whichever resolver is currently set. With
     * the default resolver every group yields 0.
     */
    @Override
    public int getItemType() {
        return AppConfig.getInstance().getTypeResolver().resolveItemType(type);
    }
}
