/*
 * Gson model of a union entry that can turn itself into a SearchSourceItem.
 */
package com.garneren.business.search.home.model.local;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.garneren.lib.search.db.SearchSourceItem;

public class UnionInfo {
    @SerializedName("unionId")
    public String unionId;

    @SerializedName("unionName")
    public String unionName;

    @SerializedName("logo")
    public String logo;

    @SerializedName("homepage")
    public String homepage;

    /**
     * Copies id, name, homepage and logo across, fixes entranceLocation to "1" and type to
     * "personal_union", leaves content empty, and stores this whole object as Gson JSON in
     * jsonContent.
     */
    public SearchSourceItem toSearchSourceItem() {
        SearchSourceItem item = new SearchSourceItem();
        item.id = unionId;
        item.entranceLocation = "1";
        item.name = unionName;
        item.url = homepage;
        item.content = "";
        item.icon = logo;
        item.type = "personal_union";
        item.jsonContent = new Gson().toJson(this);
        return item;
    }
}
