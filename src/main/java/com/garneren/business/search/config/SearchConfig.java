/*
 * Holds one eagerly created shared instance whose getters each return a key chosen at call time.
 * The choice depends on whether SearchManager reports its SDK as ready. If it is ready, the getter
 * returns an English identifier; otherwise it returns a fixed Chinese label. The result can
 * therefore change between calls.
 */
package com.garneren.business.search.config;

import com.garneren.business.search.SearchManager;

public class SearchConfig {
    private static SearchConfig instance = new SearchConfig();

    private SearchConfig() {
    }

    public static SearchConfig getInstance() {
        return instance;
    }


    public String getTagKey() {
        return SearchManager.getInstance().isSdkReady() ? "search_tag" : "搜索词";
    }

    public String getResultKey(){
        return SearchManager.getInstance().isSdkReady() ? "search_result" : "搜索结果";
    }

    public String getDeleteKey(){
        return SearchManager.getInstance().isSdkReady() ? "search_delete" : "确认弹窗";
    }

    public String getTypeKey(){
        return SearchManager.getInstance().isSdkReady() ? "search_type" : "搜索类型";
    }

    public String getDirectKey(){
        return SearchManager.getInstance().isSdkReady() ? "search_direct" : "垂直搜索入口";
    }
}
