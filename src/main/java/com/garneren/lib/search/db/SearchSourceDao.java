package com.garneren.lib.search.db;

import android.text.TextUtils;

import com.garneren.lib.search.AppConfig;
import com.garneren.lib.search.util.StringUtils;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.sql.language.t;
import com.raizlabs.android.dbflow.structure.a.i;

import io.reactivex.v;
import io.reactivex.w;
import io.reactivex.y;

import java.util.ArrayList;
import java.util.List;

public class SearchSourceDao {
    /**
     * Items that already have both firstChars and pinyins are left as they are. Only an item
     * missing either one goes to StringUtils.buildPinyin.
     */
    private static SearchSourceItem fillPinyin(SearchSourceItem item) {
        if (!TextUtils.isEmpty(item.firstChars) && !TextUtils.isEmpty(item.pinyins)) {
            return item;
        }
        return StringUtils.buildPinyin(item);
    }

    /**
     * Fills in missing pinyin data for each item before inserting it.
     */
    public static v<Integer> insertAll(final List<SearchSourceItem> items) {
        return v.a(new y<Integer>() {
            @Override
            public void a(w<Integer> emitter) throws Exception {
                FlowManager.getDatabase(SearchDatabase.class).b(new com.raizlabs.android.dbflow.structure.a.a.c() {
                    @Override
                    public void a(i databaseWrapper) {
                        for (SearchSourceItem item : items) {
                            fillPinyin(item);
                            item.insert(databaseWrapper);
                        }
                    }
                });
                // Emits the size of the input list, not a count of stored rows. Three items give
                // 3, and an empty list gives 0.
                emitter.onSuccess(items.size());
            }
        }).h(io.reactivex.e.a_2.aJR()).g(io.reactivex.android.b.a_2.aIQ());
    }

    public static v<Integer> deleteMatching(final String type, final String location) {
        return v.a(new y<Integer>() {
            @Override
            public void a(w<Integer> emitter) throws Exception {
                FlowManager.getDatabase(SearchDatabase.class).b(new com.raizlabs.android.dbflow.structure.a.a.c() {
                    @Override
                    public void a(i databaseWrapper) {
                        p.aH(SearchSourceItem.class).a(SearchSourceItemAdapter.typeProperty.aX(type))
                                .c(SearchSourceItemAdapter.entranceLocationProperty.aX(location)).execute();
                    }
                });
                // Always emits 1, however many rows matched.
                emitter.onSuccess(1);
            }
        }).h(io.reactivex.e.a_2.aJR()).g(io.reactivex.android.b.a_2.aIQ());
    }

    public static v<Long> countMatching(final String type, final String location) {
        return v.a(new y<Long>() {
            @Override
            public void a(w<Long> emitter) throws Exception {
                Long count = p.c().aF(SearchSourceItem.class)
                        .a(SearchSourceItemAdapter.typeProperty.aX(type))
                        .c(SearchSourceItemAdapter.entranceLocationProperty.aX(location))
                        .count();
                emitter.onSuccess(count);
            }
        }).h(io.reactivex.e.a_2.aJR()).g(io.reactivex.android.b.a_2.aIQ());
    }

    public static v<List<SearchSourceItem>> searchItems(final String keyword, final String location, final String type) {
        return v.a(new y<List<SearchSourceItem>>() {
            @Override
            public void a(w<List<SearchSourceItem>> emitter) throws Exception {
                // An empty keyword returns an empty list without touching the database.
                if (StringUtils.isEmpty(keyword)) {
                    emitter.onSuccess(new ArrayList<SearchSourceItem>());
                } else {
                    boolean isContainFullwidthLetter = StringUtils.containsFullwidthLetter(keyword);
                    // The firstChars/pinyins branch runs only when the keyword has no full-width
                    // letter and AppConfig reports mock mode. Otherwise rows are matched on name.
                    boolean isMatchAlpha = AppConfig.getInstance().isMockEnabled();
                    boolean isClassifyType = !StringUtils.isEmpty(type);
                    // The keyword is wrapped in percent signs, so "zs" becomes "%zs%".
                    String likeString = "%" + keyword + "%";
                    List<SearchSourceItem> items = new ArrayList<>();

                    if (!isContainFullwidthLetter && isMatchAlpha) {
                        t<SearchSourceItem> query;
                        if (isClassifyType) {
                            query = p.b().aF(SearchSourceItem.class)
                                    .a(SearchSourceItemAdapter.firstCharsProperty.nG(likeString))
                                    .c(SearchSourceItemAdapter.typeProperty.nG(type))
                                    .c(SearchSourceItemAdapter.entranceLocationProperty.aX(location))
                                    .d(SearchSourceItemAdapter.pinyinsProperty.nG(likeString))
                                    .c(SearchSourceItemAdapter.typeProperty.nG(type))
                                    .c(SearchSourceItemAdapter.entranceLocationProperty.aX(location));
                        } else {
                            query = p.b().aF(SearchSourceItem.class)
                                    .a(SearchSourceItemAdapter.firstCharsProperty.nG(likeString))
                                    .c(SearchSourceItemAdapter.entranceLocationProperty.aX(location))
                                    .d(SearchSourceItemAdapter.pinyinsProperty.nG(likeString))
                                    .c(SearchSourceItemAdapter.entranceLocationProperty.aX(location));
                        }

                        items.addAll(query.a(SearchSourceItemAdapter.firstCharsProperty, true).aBX());
                    } else {
                        t<SearchSourceItem> query = p.b().aF(SearchSourceItem.class)
                                .a(SearchSourceItemAdapter.nameProperty.nG(likeString))
                                .c(SearchSourceItemAdapter.entranceLocationProperty.aX(location));

                        if (isClassifyType) {
                            items.addAll(query
                                    .c(SearchSourceItemAdapter.typeProperty.aX(type))
                                    .a(SearchSourceItemAdapter.firstCharsProperty, true)
                                    .aBX());
                        } else {
                            items.addAll(query
                                    .a(SearchSourceItemAdapter.firstCharsProperty, true)
                                    .aBX());
                        }
                    }

                    // Every query hit is rechecked with StringUtils.matchKeyword, and rows without
                    // a match index are dropped. They are collected first and removed after the
                    // loop, because removing inside the for-each would throw
                    // ConcurrentModificationException.
                    List<SearchSourceItem> removed = new ArrayList<>();
                    for (SearchSourceItem item : items) {
                        if (!StringUtils.matchKeyword(item, keyword).hasIndex()) {
                            removed.add(item);
                        }
                    }
                    if (removed.size() > 0) {
                        items.removeAll(removed);
                    }

                    emitter.onSuccess(items);
                }
            }
        });
    }
}
