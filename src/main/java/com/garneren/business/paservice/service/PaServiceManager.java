/*
 * Process-wide singleton that loads the service JSON from assets, builds each service whose
 * needInit is "1", and hands the services out afterwards. initConfig reads and parses the file on
 * a computation thread. initStarted allows one load at a time, and initialized, set at the end of
 * a successful load, gates the getters. Callers must call initConfig and let it finish before
 * using getPafService or getNiceCarOwnerService, which otherwise throw.
 */
package com.garneren.business.paservice.service;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.garneren.business.paservice.AssetUtils;
import com.garneren.business.paservice.config.ServiceConfig;
import com.garneren.business.paservice.user.UserInfoProvider;
import com.garneren.lib.base.AppProxy;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import java.util.concurrent.atomic.AtomicBoolean;

public class PaServiceManager {

    /**
     * volatile so a getter on another thread sees the true written at the end of the background
     * load; the service fields are written before it, so a reader that sees true also sees them.
     */
    private volatile boolean initialized;

    /**
     * Claimed with compareAndSet so only one load runs at a time, and released on failure so a
     * later initConfig can try again.
     */
    private final AtomicBoolean initStarted = new AtomicBoolean();

    private PafService pafService;

    private NiceCarOwnerService niceCarOwnerService;

    private GoodDoctorService goodDoctorService;

    private AccountPassService accountPassService;

    private SafeHouseService safeHouseService;

    public PafService getPafService() {
        checkInitialized();
        // Can still be null after init when the config did not set needInit to "1" for this
        // service.
        return pafService;
    }

    public NiceCarOwnerService getNiceCarOwnerService() {
        checkInitialized();
        return niceCarOwnerService;
    }

    // 静态内部类单例
    private static class InstanceHolder {
        /**
         * Created the first time getInstance loads this holder class; JVM class-initialisation
         * locking makes that creation thread-safe.
         */
        private static final PaServiceManager INSTANCE = new PaServiceManager();

    }

    public static PaServiceManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns at once after a completed init. initialized is set only inside the result callback,
     * so a call made before then passes this check, but returns while a load is already under way.
     */
    public void initConfig(String serviceConfigPath, final UserInfoProvider paServiceUserBiz) {
        if (initialized) {
            return;
        }
        if (TextUtils.isEmpty(serviceConfigPath) || paServiceUserBiz == null) {
            // Reported as NullPointerException even when the path is merely empty.
            throw new NullPointerException("请传入正确的serviceConfigPath和paServiceUserBiz");
        }
        if (!initStarted.compareAndSet(false, true)) {
            return;
        }
        // The asset read, the Gson parse and building the services all run off the caller's
        // thread, so initConfig returns before anything is built.
        Single.create((SingleOnSubscribe<ServiceConfig>) emitter -> {
            String configJson = AssetUtils.readAsset(AppProxy.getInstance().getContext(), serviceConfigPath);
            Gson gson = new Gson();
            // A missing or empty asset gives an empty string, which Gson parses to null; RxJava 2
            // turns a null onSuccess value into an error, so the failure handler runs and the load
            // can be retried.
            ServiceConfig config = gson.fromJson(configJson, ServiceConfig.class);
            emitter.onSuccess(config);
        }).observeOn(Schedulers.computation()).subscribeOn(Schedulers.computation()).subscribe(config -> {
            // "1" marks a service that has to be set up
            if ("1".equals(config.accountPassConfig.needInit)) {
                // Each service is built only when its needInit is exactly "1"; any other value,
                // null included, leaves its field null.
                accountPassService = new AccountPassService(config.accountPassConfig);
            }

            if ("1".equals(config.safeHouseConfig.needInit)) {
                safeHouseService = new SafeHouseService(config.safeHouseConfig);
            }


            // Building PafService or NiceCarOwnerService starts its SDK init at once, here on the
            // computation thread.
            if ("1".equals(config.pafConfig.needInit)) {
                pafService = new PafService(config.pafConfig, paServiceUserBiz);
            }

            if ("1".equals(config.goodDoctorConfig.needInit)) {
                goodDoctorService = new GoodDoctorService(config.goodDoctorConfig, paServiceUserBiz);
            }
            if ("1".equals(config.niceCarOwnerConfig.needInit)) {
                niceCarOwnerService = new NiceCarOwnerService(config.niceCarOwnerConfig, paServiceUserBiz);
            }
            // Set last, so seeing true means every requested service has been assigned.
            initialized = true;
        }, throwable -> {
            Log.e("PaServiceManager", "initConfig failed", throwable);
            // Releasing the claim lets the next initConfig call start a fresh load; initialized
            // stays false, so the getters keep throwing.
            initStarted.set(false);
        });
    }

    private void checkInitialized() {
        if (!initialized) {
            throw new NullPointerException("请先调用initConfig进行初始化");
        }
    }

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private PaServiceManager() {
    }
}
