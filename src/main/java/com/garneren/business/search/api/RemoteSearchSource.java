/*
 * Mirrors LocalSearchSource's calls over the V2 SearchApiV2, sending request objects unwrapped.
 * Hints go through LocalSearchSource's hintOf and prepareHints with a V2 hint request, so they
 * land in the same SearchHintBean table. History calls delegate straight to the local ones.
 */
package com.garneren.business.search.api;

import com.garneren.business.search.model.SearchHotWords;
import com.garneren.business.search.request.EntranceRequest;
import com.garneren.business.search.request.IdRequest;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.net.transform.RespV2Transformer;
import com.garneren.lib.search.db.history.HistoryBean;
import com.garneren.lib.search.db.history.SearchHintBean;

import io.reactivex.Single;

import java.util.List;

/**
 * The calls of {@link LocalSearchSource} over the V2 interface (SearchApiV2, JSON body). The
 * search history stays on the device in both.
 */
public class RemoteSearchSource {

    public static void prepareSearchData() {
        // The V1 and V2 paths share the hint table, so whichever path loaded last supplies the
        // hints.
        LocalSearchSource.prepareHints(hintList());
    }

    public static Single<String> fetchSuggestions(String key) {
        return LocalSearchSource.hintOf(key, hintList());
    }

    public static Single<String> getKeyword(String entrance) {
        return fetchSuggestions(entrance);
    }

    public static Single<SearchHotWords> getRelatedWords(String word) {
        // This is the same request as the V1 call, but with a bare IdRequest body instead of a
        // BaseParam wrapper.
        return ApiGenerator.createApi(SearchApiV2.class)
                .findEntranceById(new IdRequest(word))
                .compose(RespV2Transformer.<SearchHotWords>newInstance());
    }

    public static Single<List<Object>> getHotSearch(String entrance) {
        return ApiGenerator.createApi(SearchApiV2.class)
                .findThemeList(new EntranceRequest(entrance))
                .compose(RespV2Transformer.<List<Object>>newInstance());
    }

    public static Single<Boolean> saveHistory(String word, String entrance) {
        return LocalSearchSource.saveHistory(word, entrance);
    }

    public static Single<Boolean> clearHistory(String entrance) {
        return LocalSearchSource.clearHistory(entrance);
    }

    public static Single<List<HistoryBean>> getHistory(String entrance) {
        return LocalSearchSource.getHistory(entrance);
    }

    private static Single<List<SearchHintBean>> hintList() {
        // The request is built on each call, and it is sent only when the returned Single is
        // subscribed.
        return ApiGenerator.createApi(SearchApiV2.class)
                .findHintList(VoidObject.getInstance())
                .compose(RespV2Transformer.<List<SearchHintBean>>newInstance());
    }
}
