/*
 * Gson model that holds hot words read from searchHotList, plus a lazily built list of SearchItem
 * wrappers.
 */
package com.garneren.business.search.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SearchHotWords {

    @SerializedName("searchHotList")
    public List<String> hotWords;

    private List<SearchItem> hotWordItems;

    public List<SearchItem> getHotWordItems() {
        // Built once on the first call and then cached; a null hotWords gives an empty list, and
        // later changes to hotWords are not reflected.
        if (hotWordItems == null) {
            hotWordItems = new ArrayList<>();
            if (hotWords != null) {
                for (String keyword : hotWords) {
                    SearchItem item = new SearchItem(keyword, "");
                    hotWordItems.add(item);
                }
            }
        }
        return hotWordItems;
    }
}
