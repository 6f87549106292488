/*
 * Gson model of a union service result, shown in search lists through SearchItem, with the service
 * name as title and the union name as content.
 */
package com.garneren.business.search.home.model.union;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.garneren.business.search.SearchTypes;
import com.garneren.lib.search.SearchItem;

public class UnionServiceItem implements SearchItem {
    @SerializedName("unionName")
    public String unionName;

    @SerializedName("serviceName")
    public String serviceName;

    @Override
    public String title() {
        return serviceName;
    }

    @Override
    public String content() {
        return unionName;
    }

    /**
     * The view type comes from the fixed search type string through SearchTypes, so every instance
     * maps to the same type.
     */
    @Override
    public int getItemType() {
        return SearchTypes.toItemType(searchType());
    }

    @Override
    public String jsonContent() {
        return new Gson().toJson(this);
    }

    @Override
    public String searchType() {
        return "personal_union_service";
    }

    /**
     * Always returns null, as these items carry no date field.
     */
    @Override
    public String date() {
        return null;
    }
}
