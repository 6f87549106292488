/*
 * Owns one process-wide networking setup that init creates and getInstance returns; getInstance
 * throws AssertionError before init. The constructor works in order: it merges configured headers
 * into HeaderManager, fills in a default Gson if needed, builds the OkHttpClient by handing a
 * ClientBuildClosure to OkHttp3Aspect.interceptBuilder, creates the service provider, and
 * registers a factory for the configured base URL. getService creates further factories on demand
 * and caches them by their exact base-URL string.
 */
package com.garneren.lib.net;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.garneren.lib.asm.app.aop.OkHttp3Aspect;
import com.garneren.lib.net.http.ConnectionSpecs;
import com.garneren.lib.net.resp.BaseResp2;
import com.garneren.lib.net.resp.Singleton;
import com.garneren.lib.net.service.DefaultServiceProvider;
import com.garneren.lib.net.service.ServiceProvider;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.Proxy;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class NetManager {

    /**
     * Plain Gson without the BaseResp2 adapter, so parsing BaseResp2 with it inside the
     * deserializer does not call the deserializer again.
     */
    public final static Gson gson = new Gson();

    private static Holder<NetManager> instanceHolder;
    public OkHttpClient client = null;

    public final NetConfig config;
    private ServiceProvider serviceProvider;
    /**
     * Keys are compared as exact strings, so two base URLs that differ only by a trailing slash
     * get separate factories.
     */
    private HashMap<String, ServiceFactory> services;

    public static void init(NetConfig config) {
        // Each call builds a new manager and replaces the one held before.
        instanceHolder = Holder.of(new NetManager(config));
    }

    public static NetManager getInstance() {
        if (instanceHolder == null || instanceHolder.get() == null) {
            throw new AssertionError("必须先调用 NetManager.init() 初始化");
        }
        return instanceHolder.get();
    }

    private NetManager(NetConfig config) {
        this.config = config;
        this.services = new HashMap<>();
        // Headers merge into the shared HeaderManager map, so keys from an earlier init stay
        // unless the same key is overwritten.
        if (this.config.headers != null) {
            HeaderManager.getInstance().addHeaders(this.config.headers);
        }
        applyDefaultGson();
        initClient();
        serviceProvider = new DefaultServiceProvider(this);
        initServices();
    }

    private void applyDefaultGson() {
        // A caller-supplied Gson is kept unchanged and gets none of the BaseResp2 handling that
        // createGson registers.
        if (this.config.gson == null) {
            this.config.gson = createGson();
        }
    }

    /**
     * 为 BaseResp2 注册反序列化器，data 为空时按泛型类型填充默认值
     */
    public static Gson createGson() {
        // The adapter is bound to the raw BaseResp2 class, so it handles every BaseResp2 target
        // type that this Gson deserializes.
        GsonBuilder origin = new GsonBuilder()
                .registerTypeAdapter(BaseResp2.class, new JsonDeserializer<BaseResp2>() {

                    @Override
                    public BaseResp2 deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                        return parseResponse(json, typeOfT, context);
                    }

                    public BaseResp2 parseResponse(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                        BaseResp2 baseResponse;
                        // typeOfT must be parameterized: a raw BaseResp2 throws
                        // ClassCastException. For BaseResp2<List<User>>, type is List<User>, which
                        // is itself parameterized, so clz becomes List.class.
                        Type type = ((ParameterizedType) typeOfT).getActualTypeArguments()[0];

                        Class clz;
                        if (type instanceof Class) {
                            clz = (Class) type;
                        } else {
                            clz = (Class) ((ParameterizedType) type).getRawType();
                        }
                        // For Void, data is usually null; the final fallback's newInstance cannot
                        // create a Void, the exception is printed, and data stays null.
                        if (clz == Void.class) {
                            baseResponse = gson.fromJson(json, typeOfT);
                        } else if (clz == Singleton.class) {
                            // Whatever the JSON data holds is replaced by the shared Singleton
                            // instance; only code, msg and message are copied from the raw parse.
                            BaseResp2 raw = gson.fromJson(json, BaseResp2.class);
                            baseResponse = new BaseResp2<>();
                            baseResponse.data = Singleton.getInstance();
                            baseResponse.code = raw.code;
                            baseResponse.msg = raw.msg;
                            baseResponse.message = raw.message;
                        } else if (clz == String.class) {
                            // A raw parse leaves data as whatever type Gson picked for the JSON
                            // value. Only non-null, non-String data is rebuilt, with code, msg and message
                            // copied.
                            baseResponse = gson.fromJson(json, BaseResp2.class);
                            if (baseResponse.data != null && !(baseResponse.data instanceof String)) {
                                BaseResp2 baseResp = new BaseResp2<>();
                                // Example: JSON data 5 is parsed raw as the Double 5.0 and becomes
                                // the string "5.0". An object such as {"a":1} becomes its
                                // re-serialized JSON text.
                                baseResp.data = gson.toJson(baseResponse.data);
                                baseResp.code = baseResponse.code;
                                baseResp.msg = baseResponse.msg;
                                baseResp.message = baseResponse.message;
                                baseResponse = baseResp;
                            }
                        } else {
                            baseResponse = gson.fromJson(json, typeOfT);
                        }

                        // Null data gets a default from the type argument. List and Set get
                        // immutable empty collections, and String gets "". Other classes need an
                        // accessible no-arg constructor; otherwise the exception is printed and
                        // data stays null.
                        if (baseResponse.data == null) {
                            if (clz == List.class) {
                                baseResponse.data = Collections.emptyList();
                            } else if (clz == Set.class) {
                                baseResponse.data = Collections.emptySet();
                            } else if (clz == Singleton.class) {
                                baseResponse.data = Singleton.getInstance();
                            } else {
                                try {
                                    baseResponse.data = clz.newInstance();
                                } catch (InstantiationException e) {
                                    e.printStackTrace();
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        return baseResponse;
                    }
                });

        return origin.create();
    }

    private void initClient() {
        // The cache lives in the app cache directory under httpCache, capped at 25 × 1024 × 1024 =
        // 26,214,400 bytes.
        File httpCacheDirectory = new File(this.config.context.getCacheDir(), "httpCache");
        //设置缓存 25M
        Cache cache = new Cache(httpCacheDirectory, 25 * 1024 * 1024L);

        // A scheduled pool runs with a fixed core of 3 threads, so at most 3 calls execute at
        // once, whatever limits the Dispatcher allows.
        Dispatcher dispatcher =
                new Dispatcher(Executors.newScheduledThreadPool(3));

        HttpLoggingInterceptor.Logger logger = new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // String.replace strips every "jsonData=" occurrence, not just the prefix, before
                // URL-decoding as UTF-8. If decoding throws UnsupportedEncodingException, that
                // line is not logged.
                if (message.startsWith("jsonData=")) {
                    try
                    {
                        Log.d("pascPayNet", URLDecoder.decode(message.replace("jsonData=", ""), "UTF-8"));
                    }
                    catch (UnsupportedEncodingException e)
                    {
                    }
                }else
                {
                    Log.d("pascPayNet", message);
                }
            }
        };
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(logger);
        loggingInterceptor.setLevel(this.config.debug ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);


        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .cache(cache)
                .dispatcher(dispatcher)
                .connectionSpecs(ConnectionSpecs.defaultSpecs());
        // In debug mode full request and response bodies are logged, and NO_PROXY makes
        // connections skip any system proxy.
        if (this.config.debug) {
            builder.addInterceptor(loggingInterceptor);
            builder.proxy(Proxy.NO_PROXY);
        }

        // All three TLS parts must be set; if any is null, OkHttp's defaults apply.
        if (this.config.sslContext != null && this.config.trustManager != null && this.config.hostnameVerifier != null) {
            builder.sslSocketFactory(this.config.sslContext.getSocketFactory(), this.config.trustManager)
                    .hostnameVerifier(this.config.hostnameVerifier);
        }

        if (this.config.interceptor != null) {
            // Added after the logging interceptor, so in debug mode the log shows requests before
            // this interceptor changes them.
            builder.addInterceptor(this.config.interceptor);
        }
        // build() 由 OkHttp3Aspect 的环绕通知执行
        JoinPoint joinPoint = Factory.makeJP(buildJoinPoint, this, builder);
        OkHttp3Aspect aspect = OkHttp3Aspect.getInstance();
        // The order this, builder, joinPoint must match the indices that ClientBuildClosure.run
        // reads.
        Object[] state = {this, builder, joinPoint};
        try {
            // interceptBuilder's result is cast to OkHttpClient; when the advice proceeds, the
            // closure calls buildClient, which builds from this builder.
            this.client = (OkHttpClient) aspect.interceptBuilder(new ClientBuildClosure(state).linkClosureAndJoinPoint(4112));
        } catch (Throwable throwable) {
            // Any Throwable from the advice, checked or not, is rethrown unchanged; sneakyThrow
            // throws itself and never returns.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Set once by the static initializer, so it is ready before any constructor reaches
     * initClient.
     */
    private static JoinPoint.StaticPart buildJoinPoint;

    private static void initJoinPoints() {
        Factory factory = new Factory("SourceFile", NetManager.class);
        buildJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "build", "okhttp3.OkHttpClient$Builder", "", "", "", "okhttp3.OkHttpClient"), 186);
    }

    static {
        initJoinPoints();
    }


    /**
     * Target the closure proceeds to; only the builder is used to produce the client.
     */
    static final OkHttpClient buildClient(NetManager m, OkHttpClient.Builder builder, JoinPoint joinPoint) {
        return builder.build();
    }

    // 通知可能抛出受检异常，原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so a checked throwable passes
        // through without being declared or wrapped.
        throw (T) thrown;
    }

    private void initServices() {
        // The factory for the configured base URL is registered eagerly; other URLs are created in
        // getService.
        registerService(serviceProvider.createFactory(this.config.baseUrl));
    }

    public void registerService(ServiceFactory factory) {
        // Keyed by config.baseUrl, so this replaces the default factory that getDefaultService
        // returns.
        this.services.put(config.baseUrl, factory);
    }

    public void registerService(String baseUrl, ServiceFactory factory) {
        // put replaces any factory already cached under this exact key.
        this.services.put(baseUrl, factory);
    }

    public ServiceFactory getDefaultService() {
        return getService(this.config.baseUrl);
    }

    public ServiceFactory getService(String baseUrl) {
        // The first lookup of a URL misses, and a new factory is created and cached; later calls
        // with the same string return that same instance.
        ServiceFactory serviceFactory = this.services.get(baseUrl);
        if (serviceFactory == null) {
            serviceFactory = serviceProvider.createFactory(baseUrl);
            registerService(baseUrl, serviceFactory);
        }
        return serviceFactory;
    }
}
