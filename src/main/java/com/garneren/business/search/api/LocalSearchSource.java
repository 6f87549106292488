/*
 * Serves search data for an entrance through the V1 SearchApi, whose requests are wrapped in
 * BaseParam, and through DBFlow tables on the device. Hints flow from findHintList through
 * loadHints, which replaces the stored SearchHintBean rows. hintOf reads one hint from the table
 * and fetches the list only when nothing matching is stored. History lives per entrance in
 * HistoryBean rows, written and read on the io scheduler, and every database-backed Single built
 * here delivers on the main thread.
 */
package com.garneren.business.search.api;

import com.garneren.business.search.model.SearchHotWords;
import com.garneren.business.search.request.EntranceRequest;
import com.garneren.business.search.request.IdRequest;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.param.BaseParam;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.net.transform.RespV2Transformer;
import com.garneren.lib.search.db.history.HistoryBean;
import com.garneren.lib.search.db.history.HistoryBeanAdapter;
import com.garneren.lib.search.db.history.SearchHintBean;
import com.garneren.lib.search.db.history.SearchHintBeanAdapter;
import com.garneren.lib.search.util.Logger;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Search data over the V1 interface (SearchApi, form field jsonData) and the device's database:
 * the search history (HistoryBean, one list per entrance) and the search-box hints
 * (SearchHintBean, one per entrance id) are kept in SearchDatabase.
 */
public class LocalSearchSource {

    /**
     * Loads the hints of all entrances into the database.
     */
    public static void prepareSearchData() {
        // The subscription is not returned, so the caller cannot dispose or observe this load.
        prepareHints(hintList());
    }

    /**
     * The search-box hint of an entrance; "" when there is none.
     */
    public static Single<String> fetchSuggestions(String key) {
        // A hint request is built on each call, but it is only subscribed when the table has no
        // row for the key.
        return hintOf(key, hintList());
    }

    public static Single<String> getKeyword(String entrance) {
        // An entrance's keyword is its hint; the entrance name is used as the hint id.
        return fetchSuggestions(entrance);
    }

    public static Single<SearchHotWords> getRelatedWords(String word) {
        // The word is sent as the id of an IdRequest to findEntranceById.
        return ApiGenerator.createApi(SearchApi.class)
                .findEntranceById(new BaseParam<>(new IdRequest(word)))
                .compose(RespV2Transformer.<SearchHotWords>newInstance());
    }

    public static Single<List<Object>> getHotSearch(String entrance) {
        return ApiGenerator.createApi(SearchApi.class)
                .findThemeList(new BaseParam<>(new EntranceRequest(entrance)))
                .compose(RespV2Transformer.<List<Object>>newInstance());
    }

    /**
     * Puts word at the top of the entrance's history; an equal earlier entry goes.
     */
    public static Single<Boolean> saveHistory(final String word, final String entrance) {
        return onDatabase(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Deleting the same keyword first keeps one row per word and entrance, so a
                // repeated search moves to the top instead of appearing twice.
                SQLite.delete(HistoryBean.class)
                        .where(HistoryBeanAdapter.STORE_TYPE.eq(entrance))
                        .and(HistoryBeanAdapter.KEYWORD.eq(word))
                        .execute();
                HistoryBean bean = new HistoryBean();
                bean.storeType = entrance;
                bean.keyword = word;
                // This timestamp drives the newest-first order in getHistory.
                bean.date = System.currentTimeMillis();
                // The Single yields save()'s boolean result.
                return bean.save();
            }
        });
    }

    public static Single<Boolean> clearHistory(final String entrance) {
        return onDatabase(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                SQLite.delete(HistoryBean.class)
                        .where(HistoryBeanAdapter.STORE_TYPE.eq(entrance))
                        .execute();
                // Always true here; a delete that throws reaches the subscriber as an error,
                // because fromCallable turns the exception into onError.
                return true;
            }
        });
    }

    /**
     * The entrance's history, newest first.
     */
    public static Single<List<HistoryBean>> getHistory(final String entrance) {
        return onDatabase(new Callable<List<HistoryBean>>() {
            @Override
            public List<HistoryBean> call() {
                // Rows with the same date are ordered by id, descending, as the second key.
                return SQLite.select().from(HistoryBean.class)
                        .where(HistoryBeanAdapter.STORE_TYPE.eq(entrance))
                        .orderBy(HistoryBeanAdapter.DATE, false)
                        .orderBy(HistoryBeanAdapter.ID, false)
                        .queryList();
            }
        });
    }

    /**
     * The hint stored for key; when none is stored, the hints are loaded from the server first.
     */
    static Single<String> hintOf(final String key, final Single<List<SearchHintBean>> fromServer) {
        return onDatabase(new Callable<List<SearchHintBean>>() {
            @Override
            public List<SearchHintBean> call() {
                return SQLite.select().from(SearchHintBean.class)
                        .where(SearchHintBeanAdapter.ID.eq(key))
                        .queryList();
            }
        }).flatMap(new Function<List<SearchHintBean>, SingleSource<List<SearchHintBean>>>() {
            @Override
            public SingleSource<List<SearchHintBean>> apply(List<SearchHintBean> stored) {
                // Only an empty table result triggers a server load. A key that the server's list
                // lacks still finds no row afterwards, so every call for that key loads the whole
                // list again.
                return stored.isEmpty() ? loadHints(fromServer) : Single.just(stored);
            }
        }).map(new Function<List<SearchHintBean>, String>() {
            @Override
            public String apply(List<SearchHintBean> hints) {
                for (SearchHintBean hint : hints) {
                    // The loaded list holds the hints of all entrances, so the id is matched
                    // again. A null key, or a hint with null text, falls through to the empty
                    // result.
                    if (key != null && key.equals(hint.id) && hint.searchText != null) {
                        return hint.searchText;
                    }
                }
                return "";
            }
        });
    }

    private static Single<List<SearchHintBean>> hintList() {
        return ApiGenerator.createApi(SearchApi.class)
                .findHintList(new BaseParam<>(VoidObject.getInstance()))
                .compose(RespV2Transformer.<List<SearchHintBean>>newInstance());
    }

    /**
     * Stores the server's hints in the background; a failure is only logged.
     */
    static void prepareHints(Single<List<SearchHintBean>> fromServer) {
        // The success consumer ignores the list, because storing it is the side effect inside
        // loadHints.
        loadHints(fromServer).subscribe(new Consumer<List<SearchHintBean>>() {
            @Override
            public void accept(List<SearchHintBean> hints) {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Logger.log("search hints not loaded: " + throwable.getMessage());
            }
        });
    }

    /**
     * Replaces the stored hints with the server's list.
     */
    static Single<List<SearchHintBean>> loadHints(Single<List<SearchHintBean>> fromServer) {
        // observeOn(io) moves the delete and the saves onto the io scheduler before the stored
        // list is handed back on the main thread.
        return fromServer.observeOn(Schedulers.io()).map(new Function<List<SearchHintBean>, List<SearchHintBean>>() {
            @Override
            public List<SearchHintBean> apply(List<SearchHintBean> hints) {
                // All stored hints are deleted first, so afterwards the table holds exactly the
                // server's list; an empty reply leaves it empty.
                SQLite.delete(SearchHintBean.class).execute();
                List<SearchHintBean> stored = new ArrayList<>();
                // hintId is renumbered from 1 in list order on every load; for example, three
                // hints get 1, 2 and 3.
                long hintId = 1;
                for (SearchHintBean hint : hints) {
                    hint.hintId = hintId++;
                    hint.save();
                    stored.add(hint);
                }
                return stored;
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    private static <T> Single<T> onDatabase(Callable<T> work) {
        // fromCallable defers the work until subscription, which runs on io; the result is
        // delivered on the main thread.
        return Single.fromCallable(work)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
