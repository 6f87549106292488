/*
 * Fetches the service-pool list and merges it into the local store by version. The request carries
 * the version last saved in preferences. The reply goes through the response transformer, then
 * moves to an io thread. There, an empty store is seeded from the bundled JSON config, and on
 * success the returned entries are saved, deleted identifiers removed and the new version
 * recorded. Results are delivered on the main thread.
 */
package com.pingan.smt.servicepool.net;

import android.content.Context;

import com.garneren.lib.base.util.PreferenceUtils;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.BaseResp;
import com.garneren.lib.net.transform.RespTransformer;
import com.pingan.config.json.ConfigLoader;
import com.pingan.smt.servicepool.ServicePoolManager;
import com.pingan.smt.servicepool.net.request.ServicePoolRequest;
import com.pingan.smt.servicepool.net.response.ServicePoolResponse;
import com.pingan.smt.servicepool.routing.AppVersionUtil;

import io.reactivex.Single;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ServicePoolRepository {

    public static Single<ServicePoolResponse> requestServicePools(final Context context) {
        // Defaults to "0" when nothing is saved; saveServicePools treats "0" as a cue to wipe the
        // store before writing.
        final String version = PreferenceUtils.getInstance().get("service_pool_version", "0");

        RespTransformer transformer = RespTransformer.newInstance();

        // "2" is sent as appType; the version name is read through the application context.
        Single<BaseResp<ServicePoolResponse>> result = ApiGenerator.createApi(ServicePoolService.class).fetchServicePools
                (ApiUrls.FIND_LIST_URL, new ServicePoolRequest("2", AppVersionUtil.getVersionName(context.getApplicationContext()), version));

        // observeOn(io) keeps the database work in both callbacks off the main thread; doOnEvent
        // fires on success and on error, so a failed request still seeds an empty store.
        return result.compose(transformer).observeOn(Schedulers.io()).doOnEvent(new BiConsumer<ServicePoolResponse, Throwable>() {
            @Override
            public void accept(ServicePoolResponse response, Throwable error) throws Exception {
                fallBackToBundledPools(response, error);
            }

            // Falls back to the bundled json config while nothing is stored locally.
            public void fallBackToBundledPools(ServicePoolResponse servicePoolResponse, Throwable throwable) throws Exception {
                int poolSize = ServicePoolManager.getInstance().loadAll().size();
                if (poolSize < 1) {
                    ServicePoolResponse poolResponse = ConfigLoader.loadModel(context, "smt.servicepool.json", ServicePoolResponse.class);
                    ServicePoolManager.getInstance().cacheAll(poolResponse.serviceList);
                }

            }
        }).doOnSuccess(new Consumer<ServicePoolResponse>() {
            @Override
            public void accept(ServicePoolResponse o) throws Exception {
                saveServicePools(o);
            }

            public void saveServicePools(ServicePoolResponse servicePoolResponse) throws Exception {
                // LOCK keeps two overlapping refreshes from interleaving their wipe, save and
                // version write.
                synchronized (LOCK) {
                    String localVersion = PreferenceUtils.getInstance().get("service_pool_version", "0");
                    // Version "0" (nothing saved yet, or a count mismatch last time) makes this
                    // response replace the store rather than merge into it.
                    if ("0".equals(localVersion)) {
                        ServicePoolManager.getInstance().deleteAllData();
                    }

                    PreferenceUtils.getInstance().put("service_pool_version", servicePoolResponse.serviceVersion);

                    ServicePoolManager.getInstance().saveAll(servicePoolResponse.serviceList);
                    if (servicePoolResponse.deServiceList != null && servicePoolResponse.deServiceList.size() > 0) {
                        ServicePoolManager.getInstance().removeByIdentifiers(servicePoolResponse.deServiceList);
                    }
                    ServicePoolManager.getInstance().loadAll();
                    // A count mismatch resets the stored version to "0".
                    int poolSize = ServicePoolManager.getInstance().loadAll().size();
                    // Example: count "12" but 11 rows after the merge sends version "0" next time,
                    // forcing a full rebuild. Integer.valueOf throws on a null or non-numeric
                    // count, which turns the Single into an error.
                    if (poolSize != Integer.valueOf(servicePoolResponse.count)) {
                        PreferenceUtils.getInstance().put("service_pool_version", "0");
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Empty array used only as a monitor.
     */
    private static final byte[] LOCK = new byte[0];
}
