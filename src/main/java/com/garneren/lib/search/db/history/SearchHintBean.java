/*
 * Holds one search hint row for DBFlow, with Gson mapping JSON keys id and searchText onto fields.
 */
package com.garneren.lib.search.db.history;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class SearchHintBean extends BaseModel {
    public long hintId;
    @SerializedName("id")
    public String id;
    @SerializedName("searchText")
    public String searchText;
}
