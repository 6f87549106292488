/*
 * Policy search result parsed by Gson from title, simpleContent and writingDate, which SearchItem
 * exposes as title, content and date. Its type string is fixed, and getItemType maps that string
 * to the adapter view type through SearchTypes.
 */
package com.garneren.business.search.more.model.policy;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.garneren.business.search.SearchTypes;
import com.garneren.lib.search.SearchItem;

public class PolicyRuleItem implements SearchItem{
    @SerializedName("title")
    public String title;
    @SerializedName("simpleContent")
    public String simpleContent;
    @SerializedName("writingDate")
    public String writingDate;

    @Override
    public String title() {
        return title;
    }

    @Override
    public String content() {
        return simpleContent;
    }

    @Override
    public String date() {
        return writingDate;
    }

    @Override
    public int getItemType() {
        return SearchTypes.toItemType(searchType());
    }

    @Override
    public String searchType() {
        return "personal_policy_rule";
    }

    @Override
    public String jsonContent() {
        // Serialises this object with Gson, so the keys follow the SerializedName annotations.
        return new Gson().toJson(this);
    }
}
