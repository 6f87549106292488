/*
 * Process-wide holder for the more-services module: init copies a MoreServiceConfig into the
 * lazily created singleton and registers the app with ConfigManager, after which adapters and
 * screens read the selected id, listener and paging values from it. fetchItems requests service
 * details from MoreServiceRepository on the io scheduler and reconciles them with the local cache
 * read by loadCache, keeping the local list unless the network copy is strictly newer, and writing
 * parsed network data back through parseAndCache. init must run before loadCache or parseAndCache,
 * because both use the stored Application.
 */
package com.garneren.business.moreservice;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.garneren.business.moreservice.all.DynamicServiceActivity;
import com.garneren.business.moreservice.all.data.CacheCustomerServiceBean;
import com.garneren.business.moreservice.all.data.MoreServiceItem;
import com.garneren.business.moreservice.all.data.ServiceDetailsResponse;
import com.garneren.business.moreservice.all.api.MoreServiceRepository;
import com.garneren.business.moreservice.cache.ServiceCache;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.util.JsonUtils;
import com.pingan.config.ConfigManager;
import com.pingan.config.callback.StringTransformer;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多服务模块的统一数据
 */
public class MoreServiceManager {

    private String selectedId; // 当前选中的服务ID
    private MoreServiceAction listener; // 事件回调
    private List<MoreServiceItem> items; //已选择服务
    private String configId; // 配置ID，为空时使用默认值
    private String searchHint;//搜索框内容
    /**
     * Set only by init; loadCache and parseAndCache reach ServiceCache through it.
     */
    private Application application;
    private int pageSize;
    private int pageCount;
    private boolean enabled;


    /**
     * 单例模式
     */
    private MoreServiceManager() {
    }

    /**
     * 单例模式
     */
    private static class InstanceHolder {
        // 直接初始化一个实例对象
        private static MoreServiceManager INSTANCE = new MoreServiceManager();
    }

    /**
     * 单例模式
     */
    public static MoreServiceManager getInstance() {
        // The holder class is initialised on the first call, so the instance is created lazily,
        // and the JVM's class initialisation makes that creation happen once.
        return MoreServiceManager.InstanceHolder.INSTANCE;
    }

    /**
     * The config's title is not copied here; only start uses it.
     */
    public void init(Application app, MoreServiceConfig config) {
        application = app;
        selectedId = config.selectedId;
        listener = config.listener;
        items = config.items;
        searchHint = config.searchHint;
        configId = config.configId;
        pageSize = config.pageSize;
        pageCount = config.pageCount;
        enabled = config.enabled;
        setupConfigCenter(app);
    }

    private void setupConfigCenter(Application application) {
        final boolean isTest = isDebuggable(application);

        // If the package lookup fails, the version name stays empty rather than aborting setup.
        String versionName = "";
        try {
            final PackageInfo packageInfo = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }


        String appId = application.getPackageName();
        String userId = null;
        //test release 参数（ 0--生产，1--测试）
        String testFlag = isTest ? "1" : "0";
        // testFlag above is "1" for a debuggable build and "0" otherwise, and the server address
        // comes from AppProxy's host.
        String serverUrl = AppProxy.getInstance().getHost();
        ConfigManager.getInstance()
                .init(application, versionName,
                        appId, userId, testFlag,serverUrl, new StringTransformer() {
                    @Override
                    public String transform(String d) {
                        return null;
                    }
                });

        ConfigManager.getInstance().setTestMode(true);
    }

    // 是否为可调试的包
    private boolean isDebuggable(Application application) {
        ApplicationInfo info = application.getApplicationInfo();
        // A null info counts as a release build.
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public String getSelectedId() {
        return selectedId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public MoreServiceAction getListener() {
        return listener;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageCount() {
        return pageCount;
    }

    /**
     * 获取后台配置表的参数ID
     */
    public String getConfigId() {
        if (configId == null) {
            return "pasc.smt.moreServices";
        }
        return configId;
    }

    public String getSearchHint() {
        if (searchHint == null) {
            return "pasc.smt.moreServices";
        }
        return searchHint;
    }

    public void start(Context context, MoreServiceConfig config) {
        // A null config opens the screen with its defaults; otherwise items is cast to a raw
        // ArrayList, so the list given to the builder must be an ArrayList or a ClassCastException
        // follows.
        if (config == null) {
            DynamicServiceActivity.actionStart(context);
            return;
        }
        DynamicServiceActivity.actionStart(context, config.title, config.searchHint, (ArrayList)
                config.items);
    }

    public CacheCustomerServiceBean loadCache() {
        final boolean isLogin = AppProxy.getInstance().getUserManager().isLogin();
        ArrayList<MoreServiceItem> items = new ArrayList<>();
        if (isLogin) {
            // A logged-in user gets whatever object is stored under the key built from their user
            // id, returned as is; only the guest path below is wrapped into a fresh bean.
            final String id = AppProxy.getInstance().getUserManager().getUserId();

            // 读取当前用户的本地数据
            return (CacheCustomerServiceBean) ServiceCache.get(application.getApplicationContext()).getAsObject("user_customer_service$$" + id);
        } else {
            Object cache = ServiceCache.get(application.getApplicationContext()).getAsObject("user_default_service$$");
            // Guest data is accepted only as an ArrayList; anything else leaves the list empty,
            // and the bean is built without setting updateTime.
            if (cache instanceof ArrayList) {
                items.addAll((ArrayList<MoreServiceItem>) cache);
            }
        }

        CacheCustomerServiceBean cacheCustomerServiceBean = new CacheCustomerServiceBean();
        cacheCustomerServiceBean.items = new ArrayList<>();
        if(items != null) {
            cacheCustomerServiceBean.items.addAll(items);
        }

        return cacheCustomerServiceBean;
    }

    public Single<List<MoreServiceItem>> fetchItems() {
        // The request is subscribed on the io scheduler, and the flatMap below chooses exactly one
        // list for each response.
        return MoreServiceRepository.queryServiceDetails().subscribeOn(io.reactivex.schedulers.Schedulers.io()).flatMap(response -> {
            final CacheCustomerServiceBean localData = loadCache();
            // 网络与本地数据没有则默认为空数据

            if ((response == null || TextUtils.isEmpty(response.serviceDetails)) &&
                    (localData == null || localData.items == null)) {
                return Single.just(new ArrayList<MoreServiceItem>());
            }
            // 网络数据为空时，读取本地数据
            if (response == null || TextUtils.isEmpty(response.serviceDetails)) {
                // Empty network data with a usable cache returns the cached items unchanged,
                // without writing to the cache.
                return Single.just(localData.items == null ? new ArrayList<MoreServiceItem>() : localData.items);
            }
            if (localData == null || localData.items == null) {
                // 本地缓存为空时，解析并缓存网络数据
                if (!TextUtils.isEmpty(response.serviceDetails)) {
                    // With no local copy, a non-empty network payload is parsed and stored so the
                    // next call can compare against it.
                    return Single.just(parseAndCache(response));
                }
                return Single.just(new ArrayList<MoreServiceItem>());
            }

            // When both are present, the network copy wins only when strictly newer, for example
            // updateTime 200 against a cached 150; equal timestamps keep the local list.
            if (response.updateTime > localData.updateTime) {
                if (!TextUtils.isEmpty(response.serviceDetails)) {
                    return Single.just(parseAndCache(response));
                }
                return Single.just(new ArrayList<MoreServiceItem>());
            }
            //由于两种数据均不为空且网络端时间戳小，则返回本地数据
            return Single.just(localData.items);
        });
    }

    /**
     * 解析及缓存
     * @param response 服务请求解析
     * @return MoreServiceItem
     */
    private List<MoreServiceItem> parseAndCache(ServiceDetailsResponse response) {
        // The cache key is built from the current user id, the same key loadCache reads for a
        // logged-in user.
        String id = com.garneren.lib.base.AppProxy.getInstance().getUserManager().getUserId();
        final String uCustomer = "user_customer_service$$" + id;
        final CacheCustomerServiceBean bean = new CacheCustomerServiceBean();
        List<MoreServiceItem> netData = (List<MoreServiceItem>) JsonUtils.fromJson(response.serviceDetails, new TypeToken<List<MoreServiceItem>>() {
        }.getType());
        // The response's updateTime is stored with the items so later fetchItems calls can compare
        // timestamps.
        bean.updateTime = response.updateTime;
        bean.items = (ArrayList) netData;

        // 写入本次登录的本地数据
        ServiceCache.get(application).put(uCustomer, bean);
        return netData;
    }
}
