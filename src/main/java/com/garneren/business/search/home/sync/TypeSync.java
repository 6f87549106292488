/*
 * Fetches one entrance's service catalog. When the catalog's version differs from the one sent, it
 * replaces that entrance's SERVICE rows in the local search database and records the new version.
 * sync builds the request over HomeApi, and store holds the pipeline that TypeSyncV2 also uses.
 * Versions stay in a static map until commit runs; after that, each finished sync writes its
 * version straight to the preferences. commit and stored are both synchronized on the class, so a
 * sync that finishes during commit is neither lost nor written twice.
 */
package com.garneren.business.search.home.sync;

import com.garneren.business.search.SearchTypes;
import com.garneren.business.search.home.model.local.ServiceBean;
import com.garneren.business.search.home.model.local.ServiceCatalog;
import com.garneren.business.search.home.model.request.AppInfo;
import com.garneren.business.search.home.remote.HomeApi;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.param.BaseParam;
import com.garneren.lib.net.transform.RespV2Transformer;
import com.garneren.lib.search.db.SearchSourceDao;
import com.garneren.lib.search.db.SearchSourceItem;
import com.garneren.lib.search.util.Logger;
import com.garneren.lib.search.util.PreferenceUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the local search index (SearchSourceItem rows of type {@link SearchTypes#SERVICE}) of an
 * entrance in step with the server's service catalog. sync asks for the catalog with the version
 * the app holds (preference "pre_type_key_&lt;entrance&gt;"); a catalog of another version replaces
 * the entrance's rows. commit writes the versions so stored into the preferences, now and for the
 * syncs that finish later.
 */
public class TypeSync {

    static final String KEY_PREFIX = "pre_type_key_";

    /**
     * Versions of entrances whose sync finished before commit, keyed by entrance. A later sync of
     * the same entrance replaces the earlier value.
     */
    private static final Map<String, String> stored = new HashMap<>();
    /**
     * Set only by commit and never reset, so after the first commit no version goes into the map.
     */
    private static boolean committed;

    public static void sync(final String entrance, String appVersion, final String versionNo) {
        Single<ServiceCatalog> catalog = ApiGenerator.createApi(HomeApi.class)
                .getServiceCatalog(new BaseParam<>(AppInfo.create(entrance, appVersion, versionNo)))
                .compose(RespV2Transformer.<ServiceCatalog>newInstance());
        store(entrance, versionNo, catalog);
    }

    public static synchronized void commit() {
        committed = true;
        for (Map.Entry<String, String> entry : stored.entrySet()) {
            PreferenceUtils.setString(KEY_PREFIX + entry.getKey(), entry.getValue());
        }
        stored.clear();
    }

    static void store(final String entrance, final String versionNo, Single<ServiceCatalog> catalog) {
        catalog.flatMap(new Function<ServiceCatalog, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(final ServiceCatalog catalog) {
                // With no catalog version, the same version as sent, or no service list, the rows
                // are left as they are and the version sent is recorded. For example, sent 3 and
                // answered 3 means no database call, and 3 is stored.
                if (catalog.versionNo == null || catalog.versionNo.equals(versionNo) || catalog.serviceList == null) {
                    return Single.just(versionNo);
                }
                final List<SearchSourceItem> items = new ArrayList<>();
                for (ServiceBean bean : catalog.serviceList) {
                    items.add((SearchSourceItem) bean.toSearchItem(entrance));
                }
                // Old rows are deleted before the new ones are inserted, so services dropped from
                // the catalog do not remain. The new version is emitted only after both steps
                // succeed.
                return SearchSourceDao.deleteMatching(SearchTypes.SERVICE, entrance)
                        .flatMap(new Function<Integer, SingleSource<Integer>>() {
                            @Override
                            public SingleSource<Integer> apply(Integer deleted) {
                                return SearchSourceDao.insertAll(items);
                            }
                        })
                        .map(new Function<Integer, String>() {
                            @Override
                            public String apply(Integer inserted) {
                                return catalog.versionNo;
                            }
                        });
            }
        }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String version) {
                stored(entrance, version);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // On failure no version is recorded for this entrance.
                Logger.log("service catalog of " + entrance + " not synced: " + throwable.getMessage());
            }
        });
    }

    /**
     * Runs on whichever thread delivers the result. Synchronizing with commit makes the committed
     * check and the matching write one step.
     */
    private static synchronized void stored(String entrance, String version) {
        if (committed) {
            PreferenceUtils.setString(KEY_PREFIX + entrance, version);
        } else {
            stored.put(entrance, version);
        }
    }
}
