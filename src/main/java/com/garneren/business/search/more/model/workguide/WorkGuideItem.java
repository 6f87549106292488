/*
 * Work-guide search result parsed by Gson, holding a task name used as the title and an area
 * label. It has no content or date, so both return null. Its item type comes from SearchTypes for
 * its fixed type string.
 */
package com.garneren.business.search.more.model.workguide;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.garneren.business.search.SearchTypes;
import com.garneren.lib.search.SearchItem;

public class WorkGuideItem implements SearchItem {
    @SerializedName("taskName")
    public String taskName;
    @SerializedName("areaCodeText")
    public String areaCodeText;
    @Override
    public String title() {
        return taskName;
    }

    @Override
    public String content() {
        return null;
    }

    @Override
    public String date() {
        return null;
    }

    @Override
    public int getItemType() {
        return SearchTypes.toItemType(searchType());
    }

    @Override
    public String searchType() {
        return "personal_work_guide";
    }

    @Override
    public String jsonContent() {
        return new Gson().toJson(this);
    }

}
