/*
 * Initializes the app's modules in onCreate, one after another on the main thread. The steps run
 * in this order: the host and the URLs derived from it, HTTP monitoring, the network client,
 * routing, the user and wallet services, page and feature modules, push, statistics, and image
 * loading. Later steps read values that earlier ones set up, such as AppProxy's base URL and user
 * service. Settings come from system properties, from manifest meta-data through metaData, and
 * from the installed version through versionName.
 */
package com.pingan.smt;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.garneren.business.ecardbag.EcardBagDelegate;
import com.garneren.business.paservice.service.PaServiceManager;
import com.garneren.business.paservice.user.AccountUserInfoProvider;
import com.garneren.business.search.SearchManager;
import com.garneren.lib.ecardbag.out.EcardManagerImpl;
import com.garneren.lib.ecardbag.out.ViewConfig;
import com.garneren.business.user.DefaultUserService;
import com.garneren.business.user.InitConfig;
import com.garneren.business.moreservice.MoreServiceAction;
import com.garneren.business.moreservice.MoreServiceConfig;
import com.garneren.business.moreservice.MoreServiceManager;
import com.garneren.business.moreservice.all.data.MoreServiceItem;
import com.garneren.business.user.UserManager;
import com.garneren.business.workspace.impl.THandlerBuilderImpl;
import com.garneren.business.ewallet.common.util.ApiConfig;
import com.garneren.business.ewallet.openapi.DelegatingOpenApi;
import com.garneren.lib.asm.AsmConfig;
import com.garneren.lib.asm.AsmManager;
import com.garneren.lib.asm.ParamsProvider;
import com.garneren.lib.asm.app.AsmAppHook;
import com.garneren.lib.base.AppProxy;
import com.garneren.business.push.PushMessageHandler;
import com.garneren.business.push.util.PushRegIdStore;
import com.garneren.lib.hybrid.eh.HybridEngine;
import com.garneren.lib.imageloader.ImageLoader;
import com.garneren.lib.net.NetConfig;
import com.garneren.lib.net.NetManager;
import com.garneren.lib.net.transform.NetV2ObserverManager;
import com.garneren.lib.push.pingan.PingAnPushClient;
import com.garneren.lib.reportdata.ReportData;
import com.garneren.lib.reportdata.ReportDataManager;
import com.garneren.lib.router.Router;
import com.garneren.lib.router.RouterConfig;
import com.garneren.lib.router.RouterManager;
import com.garneren.lib.router.interceptor.LoginInterceptor;
import com.garneren.lib.statistics.StatisticsManager;
import com.garneren.lib.statistics.custom.PAConfigure;
import com.garneren.lib.stats.bugly.BuglyConfig;
import com.garneren.lib.stats.bugly.BuglyInitializer;
import com.garneren.lib.stats.custom.CustomStatisticsBuilder;
import com.garneren.lib.stats.talkingdata.TalkingDataStatistics;
import com.garneren.lib.stats.umeng.UmengStatisticsBuilder;
import com.garneren.lib.weather.manager.WeatherManager;
import com.garneren.lib.workspace.handler.HandlerProxy;
import com.pingan.papush.PAPush;
import com.pingan.smt.service.RouteRegistry;
import com.pingan.smt.service.SearchApiGet;
import com.pingan.smt.service.TokenKickObserver;
import com.pingan.smt.servicepool.ServicePoolManager;
import com.pingan.smt.util.ResponseGsonFactory;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.util.IInnerImageSetter;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用入口：在第一个页面之前按调用方需要的顺序初始化各模块。
 * <p>
 * The API host comes from one setting, the system property {@value #HOST_PROPERTY} (the start
 * command sets it to the local server stand-in); without it AppProxy keeps its placeholder host.
 */
public class SmtApplication extends Application {

    /**
     * Read once in onCreate; when it is missing or empty, AppProxy gets null or empty, and the
     * wallet and AMap host overrides below are skipped.
     */
    public static final String HOST_PROPERTY = "smt.host";
    /** The WeChat app id (the wallet's channel code for WeChat pay); unset, WeChat pay has none. */
    public static final String WECHAT_APP_ID_PROPERTY = "smt.wxAppId";
    /** Bugly's app id; without it crash reports stay off. */
    public static final String BUGLY_APP_ID_PROPERTY = "bugly.appId";

    /**
     * The route tables that arouter-compiler generates (module "app") and the ones arouter-api
     * ships. On a device ARouter finds them by scanning the dex; here they are registered by name,
     * the way ARouter's register plugin does.
     */
    private static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Taken from the FLAG_DEBUGGABLE bit of the installed app, and passed on to the network,
        // router, wallet, search, push and statistics setups.
        boolean debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        String host = System.getProperty(HOST_PROPERTY);
        // Runs before any getBaseUrl call below, so the wallet, network client and monitoring all
        // see the base URL this init sets.
        AppProxy.getInstance().init(this, host);
        // For a base URL B, the wallet gateway becomes B + "purse-gateway/", so B needs a trailing
        // slash for the paths to join.
        if (host != null && !host.isEmpty()) {
            // the wallet's pay gateway sits on the same server, under /purse-gateway/
            ApiConfig.baseUrl = AppProxy.getInstance().getBaseUrl() + "purse-gateway/";
            // AMap's location host (the addresses of the device's fixes) is this server too
            com.amap.api.location.AMapLocationClient.setHost(host);
            // and its place search
            com.amap.api.services.poisearch.PoiSearch.setHost(host);
        }

        // HTTP 监控：失败和慢的请求（3 秒以上）上报到 AppProxy 的主机；在网络层之前，客户端建好时即带上监控
        AsmConfig asmConfig = new AsmConfig();
        asmConfig.enabled = true;
        asmConfig.hookEnabled = true;
        asmConfig.slowThreshold = 3000;
        // The provider reads the mobile and user name on every call rather than once, so
        // monitoring reports follow later logins and logouts.
        AsmManager.init(this, asmConfig, new ParamsProvider() {
            @Override
            public Map<String, String> getCommonParams() {
                Map<String, String> params = new HashMap<>();
                params.put("userPhone", AppProxy.getInstance().getUserService().getMobile());
                params.put("userName", AppProxy.getInstance().getUserService().getUserName());
                return params;
            }
        }, new AsmAppHook());

        // The base URL is copied into the client config at this point; a host change made after
        // onCreate would not reach it.
        NetManager.init(new NetConfig.Builder(this)
                .baseUrl(AppProxy.getInstance().getBaseUrl())
                .gson(ResponseGsonFactory.getConvertGson())
                .debug(debug)
                .build());
        // 服务端答 token 失效时回到首页登出并打开登录页
        NetV2ObserverManager.getInstance().addObserver(TokenKickObserver.INSTANCE);

        // Runs before RouterConfig.init, so the route tables are already registered when the
        // router is set up; a failure here throws and ends onCreate.
        registerRouteTables();
        RouterConfig.init(this, debug);
        RouterConfig.getInstance().setInterceptor(new LoginInterceptor());
        RouteRegistry.registerHandlers();
        HandlerProxy.getInstance().init(new THandlerBuilderImpl());

        ServicePoolManager.getInstance().init(this);
        com.garneren.lib.userbase.user.UserManager.getInstance().init(this);
        // The user service read next comes from AppProxy only after both user managers are
        // initialized.
        UserManager.getInstance().init(this, new DefaultUserService(), new InitConfig());
        // 钱包：微信 AppId 为渠道号，埋点交给应用的统计；会员为已登录的用户（登录 / 退出及资料变更时由 UserService 更新）
        com.garneren.lib.base.user.UserService user = AppProxy.getInstance().getUserService();
        DelegatingOpenApi.getInstance().init(this, System.getProperty(WECHAT_APP_ID_PROPERTY), null, null,
                new WalletEventListener(this), debug);
        // The member is set from the user values at this moment; when no one is logged in, these
        // are whatever the user service returns for no user.
        DelegatingOpenApi.getInstance().setMember(user.getMobile(), user.getUserId(), user.getRealName());
        com.garneren.lib.pay.statistics.StatisticsManager.init(this, "smt", getPackageName(), debug);
        // 网页容器的 behavior（隐私授权页的协议链接、关于页等在进入首页前就会打开网页）
        HybridEngine.getInstance().init(this);

        // 更多服务；同时初始化配置中心（首页、我的、更多服务的页面配置）
        MoreServiceManager.getInstance().init(this, MoreServiceConfig.builder()
                .setListener(new MoreServiceAction() {
                    @Override
                    public void onItemClick(Context context, MoreServiceItem item) {
                        // A click is ignored when the item has no onClick route or the context is
                        // not an Activity, for example an application context.
                        if (!TextUtils.isEmpty(item.onClick) && context instanceof Activity) {
                            RouterManager.getInstance().navigate((Activity) context, item.onClick, null);
                        }
                    }

                    @Override
                    public void onManageClick(Context context) {
                    }

                    @Override
                    public void onSearchClick(Context context) {
                        Router.navigate("/global_search/home/main");
                    }
                })
                .build());
        // 我的：地址、资料、设置、关于的开关与链接（配置中心，默认为 configSystem 下的 asset）
        com.garneren.business.mine.config.MineConfigLoader.load();

        WeatherManager.getInstance().init(this);
        WeatherManager.getInstance().setServicePath("api");
        // versionName may be null here when the package lookup fails.
        SearchManager.getInstance().initWithContext(this, this, new SearchApiGet(), versionName(), debug, true);
        EcardManagerImpl.getInstance().init(new EcardBagDelegate(), new ViewConfig());
        // 首页的缴费、车主服务（配置见 assets/smt.paservice.json）
        PaServiceManager.getInstance().initConfig("smt.paservice.json", new AccountUserInfoProvider());

        // 推送：启动推送服务并交给 PushManager（登录后 bindPush 以用户 id 绑定别名）
        PingAnPushClient pushClient = new PingAnPushClient();
        PushMessageHandler pushHandler = new PushMessageHandler();
        // The same handler object is given both as the init callback and as the message receiver,
        // so one object handles all pushes from this client.
        pushClient.init(this, getPackageName(), null, debug, pushHandler);
        pushClient.setMessageReceiver(pushHandler);
        com.garneren.lib.push.PushManager.getInstance().setPushService(pushClient);
        // 厂商推送（小米、vivo、华为）：启动本机支持的通道，regId 存在推送配置里
        PAPush.start(this, new PushRegIdStore(), debug);

        // 统计：应用自己的统计（由 ReportService 定时上报到 AppProxy 的主机）
        ReportData reportData = new ReportData.Builder().setAppId(getPackageName()).build();
        // The report data is registered before PAConfigure.init and before getUrl(null) is read,
        // both of which use the registration.
        ReportDataManager.getInstance().register(reportData);
        PAConfigure.init(this, reportData);
        // The custom statistics upload to the report URL at the interval PAConfigure gives.
        StatisticsManager.getInstance().addListener(new CustomStatisticsBuilder().createStatistics(this,
                new PAConfigure.Options(ReportDataManager.getInstance().getUrl(null), PAConfigure.getUploadInterval())));
        // 友盟、TalkingData（skyeye）的 key 取自 manifest 的 meta-data（UMENG_APPKEY、TD_APP_ID）；
        // Bugly 的 app id 取自系统属性 bugly.appId，没有时不启用崩溃上报
        UmengStatisticsBuilder umeng = new UmengStatisticsBuilder();
        // metaData gives null for an absent key, so Umeng is configured with a null key when
        // UMENG_APPKEY is missing.
        umeng.setAppKey(metaData("UMENG_APPKEY"));
        umeng.setChannel(metaData("UMENG_CHANNEL"));
        umeng.setLogEnabled(debug);
        StatisticsManager.getInstance().addListener(umeng.build(this));
        StatisticsManager.getInstance().addListener(new TalkingDataStatistics(this));
        BuglyConfig bugly = new BuglyConfig();
        // Null when the system property is unset.
        bugly.setAppID(System.getProperty(BUGLY_APP_ID_PROPERTY));
        bugly.setAppVersion(versionName());
        bugly.setDebug(debug);
        BuglyInitializer.getInstance().initialize(this, bugly);

        // 图片加载（1 = Glide），Tangram 的卡片图片也经它显示
        ImageLoader.getInstance().init(this, 1, R.drawable.ic_img_error_36);
        // Tangram's card images are routed through the same ImageLoader, so they share its setup
        // and error drawable.
        TangramBuilder.init(this, new IInnerImageSetter() {
            @Override
            public <IMAGE extends ImageView> void doLoadImageUrl(IMAGE view, String url) {
                ImageLoader.getInstance().display(url, view);
            }
        }, ImageView.class);
    }

    /**
     * Returns null when the package lookup fails, and that null then goes to search and Bugly.
     */
    private String versionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Fetches the whole meta-data bundle on each call; it returns null when the bundle or the key
     * is missing, and Bundle.getString also gives null for a value stored as a non-string, such as
     * a numeric key.
     */
    private String metaData(String name) {
        try {
            Bundle data = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            return data == null ? null : data.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Calls LogisticsCenter's static register(String) for each table in ROUTE_TABLES in turn, so
     * invoke takes a null receiver.
     */
    private static void registerRouteTables() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            // The method is called from outside its class, so access checks have to be turned off
            // first.
            register.setAccessible(true);
            for (String table : ROUTE_TABLES) {
                register.invoke(null, table);
            }
        } catch (ReflectiveOperationException e) {
            // Any reflection failure ends up here, including an exception thrown inside register,
            // which arrives wrapped as InvocationTargetException; it is rethrown, so startup stops
            // rather than running without routes.
            throw new IllegalStateException("ARouter route tables cannot be registered", e);
        }
    }
}
