package com.garneren.business.search.home.model.local;

import com.garneren.business.search.SearchTypes;
import com.garneren.lib.search.SearchItem;
import com.garneren.lib.search.db.SearchSourceItem;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * A service of the service pool, as the search answers and the service catalog list it.
 */
public class ServiceBean {
    @SerializedName("identifier")
    public String identifier;

    @SerializedName("name")
    public String name;

    @SerializedName("icon")
    public String icon;

    @SerializedName("url")
    public String url;

    /**
     * A search row of type {@link SearchTypes#SERVICE} for the given entrance.
     */
    public SearchItem toSearchItem(String entranceLocation) {
        SearchSourceItem item = new SearchSourceItem();
        item.id = identifier;
        item.entranceLocation = entranceLocation;
        item.name = name;
        item.url = url;
        item.content = "";
        item.icon = icon;
        item.type = SearchTypes.SERVICE;
        item.jsonContent = new Gson().toJson(this);
        return item;
    }
}
