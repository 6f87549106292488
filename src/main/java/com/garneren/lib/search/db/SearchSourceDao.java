/*
 * Static data-access helpers for SearchSourceItem rows, each wrapping one DBFlow operation in an
 * RxJava Single that runs only when subscribed. Insert, delete and count run on the io scheduler
 * and report on the Android main thread. searchItems sets no scheduler, so it runs and reports on
 * the subscribing thread. Rows are filtered by entrance location and type, and inserts first try
 * to fill in the firstChars and pinyins fields that the letter-only keyword search relies on.
 */
package com.garneren.lib.search.db;

import android.text.TextUtils;

import com.garneren.lib.search.AppConfig;
import com.garneren.lib.search.util.StringUtils;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class SearchSourceDao {
    /**
     * Skips the rebuild only when both firstChars and pinyins are non-empty; one empty field is
     * enough to call StringUtils.buildPinyin. insertAll ignores the return value, so only changes
     * made to the item object itself are saved.
     */
    private static SearchSourceItem fillPinyin(SearchSourceItem item) {
        if (!TextUtils.isEmpty(item.firstChars) && !TextUtils.isEmpty(item.pinyins)) {
            return item;
        }
        return StringUtils.buildPinyin(item);
    }

    public static Single<Integer> insertAll(final List<SearchSourceItem> items) {
        return Single.create(new SingleOnSubscribe<Integer>() {
            @Override
            public void subscribe(SingleEmitter<Integer> emitter) throws Exception {
                // Every item is enriched and inserted inside this one transaction.
                FlowManager.getDatabase(SearchDatabase.class).executeTransaction(new ITransaction() {
                    @Override
                    public void execute(DatabaseWrapper databaseWrapper) {
                        for (SearchSourceItem item : items) {
                            fillPinyin(item);
                            item.insert(databaseWrapper);
                        }
                    }
                });
                // Emits the size of the input list, not a count read back from the table; an empty
                // list emits 0.
                emitter.onSuccess(items.size());
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public static Single<Integer> deleteMatching(final String type, final String location) {
        return Single.create(new SingleOnSubscribe<Integer>() {
            @Override
            public void subscribe(SingleEmitter<Integer> emitter) throws Exception {
                FlowManager.getDatabase(SearchDatabase.class).executeTransaction(new ITransaction() {
                    @Override
                    public void execute(DatabaseWrapper databaseWrapper) {
                        SQLite.delete(SearchSourceItem.class).where(SearchSourceItemAdapter.typeProperty.eq(type))
                                .and(SearchSourceItemAdapter.entranceLocationProperty.eq(location)).execute();
                    }
                });
                // Emits 1 whether or not any row matched, so it does not tell how many rows were
                // deleted.
                emitter.onSuccess(1);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public static Single<Long> countMatching(final String type, final String location) {
        return Single.create(new SingleOnSubscribe<Long>() {
            @Override
            public void subscribe(SingleEmitter<Long> emitter) throws Exception {
                // Counts rows whose type and entrance location both equal the arguments exactly.
                Long count = SQLite.selectCountOf().from(SearchSourceItem.class)
                        .where(SearchSourceItemAdapter.typeProperty.eq(type))
                        .and(SearchSourceItemAdapter.entranceLocationProperty.eq(location))
                        .count();
                emitter.onSuccess(count);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public static Single<List<SearchSourceItem>> searchItems(final String keyword, final String location, final String type) {
        return Single.create(new SingleOnSubscribe<List<SearchSourceItem>>() {
            @Override
            public void subscribe(SingleEmitter<List<SearchSourceItem>> emitter) throws Exception {
                // An empty keyword ends the search at once with an empty list, without touching
                // the database.
                if (StringUtils.isEmpty(keyword)) {
                    emitter.onSuccess(new ArrayList<SearchSourceItem>());
                } else {
                    boolean isContainFullwidthLetter = StringUtils.containsFullwidthLetter(keyword);
                    // The firstChars/pinyins branch runs only when the keyword has no full-width
                    // letter and consists of Latin letters only. Otherwise rows are matched on name.
                    boolean isMatchAlpha = keyword.matches("[a-zA-Z]+");
                    // An empty type means no type filter.
                    boolean isClassifyType = !StringUtils.isEmpty(type);
                    // Wrapping the keyword in % makes LIKE match it anywhere in the column. The
                    // keyword is not escaped, so a _ or % in it acts as a wildcard in the name
                    // branch.
                    String likeString = "%" + keyword + "%";
                    List<SearchSourceItem> items = new ArrayList<>();

                    if (!isContainFullwidthLetter && isMatchAlpha) {
                        Where<SearchSourceItem> query;
                        if (isClassifyType) {
                            // Both sides of the OR repeat the type and location tests, so a hit on
                            // either firstChars or pinyins must still match them. Here type is
                            // compared with LIKE, while the name branch uses equality. Example:
                            // keyword "bj" matches a row whose firstChars contains "bj".
                            query = SQLite.select().from(SearchSourceItem.class)
                                    .where(SearchSourceItemAdapter.firstCharsProperty.like(likeString))
                                    .and(SearchSourceItemAdapter.typeProperty.like(type))
                                    .and(SearchSourceItemAdapter.entranceLocationProperty.eq(location))
                                    .or(SearchSourceItemAdapter.pinyinsProperty.like(likeString))
                                    .and(SearchSourceItemAdapter.typeProperty.like(type))
                                    .and(SearchSourceItemAdapter.entranceLocationProperty.eq(location));
                        } else {
                            query = SQLite.select().from(SearchSourceItem.class)
                                    .where(SearchSourceItemAdapter.firstCharsProperty.like(likeString))
                                    .and(SearchSourceItemAdapter.entranceLocationProperty.eq(location))
                                    .or(SearchSourceItemAdapter.pinyinsProperty.like(likeString))
                                    .and(SearchSourceItemAdapter.entranceLocationProperty.eq(location));
                        }

                        // Results come back sorted by firstChars in ascending order.
                        items.addAll(query.orderBy(SearchSourceItemAdapter.firstCharsProperty, true).queryList());
                    } else {
                        // Keywords that are not letters only, such as "b1", are matched against
                        // name instead.
                        Where<SearchSourceItem> query = SQLite.select().from(SearchSourceItem.class)
                                .where(SearchSourceItemAdapter.nameProperty.like(likeString))
                                .and(SearchSourceItemAdapter.entranceLocationProperty.eq(location));

                        if (isClassifyType) {
                            items.addAll(query
                                    .and(SearchSourceItemAdapter.typeProperty.eq(type))
                                    .orderBy(SearchSourceItemAdapter.firstCharsProperty, true)
                                    .queryList());
                        } else {
                            items.addAll(query
                                    .orderBy(SearchSourceItemAdapter.firstCharsProperty, true)
                                    .queryList());
                        }
                    }

                    // Rows found by the SQL are checked again with StringUtils.matchKeyword and
                    // dropped when it reports no index. They are collected first and removed after
                    // the loop, because removing from items while iterating over it would throw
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

                    // May emit an empty list when the query or the second check leaves nothing.
                    emitter.onSuccess(items);
                }
            }
        });
    }
}
