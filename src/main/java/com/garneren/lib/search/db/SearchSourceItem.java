package com.garneren.lib.search.db;

import com.garneren.lib.search.AppConfig;
import com.garneren.lib.search.SearchItem;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A row of the local search index (table `SearchSourceItem`, SearchSourceItemAdapter), shown as
 * a search result. start and end are the match range in name set by the keyword match; they are
 * not stored.
 */
public class SearchSourceItem extends BaseModel implements SearchItem {
    public long searchId;
    public String id;
    public String entranceLocation;
    public String name;
    public String content;
    public String icon;
    public String url;
    public String date;
    public String firstChars;
    public String pinyins;
    public String pinyinsSpilt;
    public String type;
    public String jsonContent;

    public int start;
    public int end;

    public String icon() {
        return icon;
    }

    @Override
    public String content() {
        return content;
    }

    @Override
    public String title() {
        return name;
    }

    @Override
    public String date() {
        return date;
    }

    @Override
    public String searchType() {
        return type;
    }

    @Override
    public String jsonContent() {
        return jsonContent;
    }

    @Override
    public int getItemType() {
        return AppConfig.getInstance().getTypeResolver().resolveItemType(type);
    }
}
