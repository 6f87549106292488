/*
 * Runs the app's network layer against a MockWebServer. setUp points AppProxy's host at the
 * server, sets up NetManager and makes RxJava's IO and main-thread schedulers trampoline, so each
 * subscribe finishes on the test thread before its asserts run. Two request paths are covered,
 * DataBoardRepository.fetchDataBoard and NiceCarOwnerCodeRequest.requestCode. The cases are
 * success bodies, error codes sent as a string or a number, an HTTP 502 and a shut-down server.
 * Recorder catches whichever BaseRespObserver callback fires.
 */
package com.garneren.lib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.garneren.business.life.api.DataBoardRepository;
import com.garneren.business.life.bean.DataBoardHouse;
import com.garneren.business.paservice.config.ServiceConfig;
import com.garneren.business.paservice.net.NiceCarOwnerCodeRequest;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.net.resp.BaseRespObserver;
import com.pingan.smt.util.ResponseGsonFactory;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Requests made through ApiGenerator go to the host that AppProxy is given, and their answers come
 * back to BaseRespObserver: data to onSuccess, an error code with its message to onError/onV2Error.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiGeneratorTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // Replacing the IO scheduler with trampoline makes work scheduled on it run at once on the
        // calling thread, which here is the test thread.
        RxJavaPlugins.setIoSchedulerHandler(new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler scheduler) {
                return Schedulers.trampoline();
            }
        });
        // There are two main-thread hooks. The init handler applies when AndroidSchedulers first
        // creates its main scheduler, and the other applies on each lookup afterwards, so results
        // come back on the test thread either way.
        RxAndroidPlugins.setInitMainThreadSchedulerHandler(new Function<Callable<Scheduler>, Scheduler>() {
            @Override
            public Scheduler apply(Callable<Scheduler> callable) {
                return Schedulers.trampoline();
            }
        });
        RxAndroidPlugins.setMainThreadSchedulerHandler(new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler scheduler) {
                return Schedulers.trampoline();
            }
        });
        // Started before AppProxy.init because server.url needs the server to be bound to its
        // port.
        server = new MockWebServer();
        server.start();
        // The app's host setting points at the local server; the pay gateway keeps its placeholder.
        AppProxy.getInstance().init(RuntimeEnvironment.getApplication(), server.url("/").toString());
        NetManager.init(new NetConfig.Builder(RuntimeEnvironment.getApplication())
                .baseUrl("https://gateway.example/purse-gateway/")
                .gson(ResponseGsonFactory.getConvertGson())
                .build());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Resetting the plugins puts the real schedulers back, so later tests in the same JVM are
        // not left on trampoline.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void dataBoardFetchComesBackToOnSuccess() throws Exception {
        // The code is the string "200" with an empty data object. That is a success, so onSuccess
        // gets a non-null DataBoardHouse and no error code is set.
        server.enqueue(new MockResponse().setBody("{\"code\":\"200\",\"msg\":\"\",\"data\":{}}"));
        Recorder<DataBoardHouse> recorder = new Recorder<>();

        // firstOrError takes the first emission as a Single; with trampoline schedulers the whole
        // call has ended before subscribe returns.
        DataBoardRepository.fetchDataBoard().firstOrError().subscribe(recorder);

        // takeRequest hands back what the server recorded; the body sent for this call is an empty
        // JSON object.
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/platform/haofang/getDataDetail", request.getPath());
        assertEquals("{}", request.getBody().readUtf8());
        assertNotNull(recorder.data);
        assertNull(recorder.code);
    }

    @Test
    public void dataBoardErrorCodeComesBackToOnV2Error() {
        // A non-numeric code with a message goes to onV2Error, which Recorder stores as given.
        server.enqueue(new MockResponse().setBody("{\"code\":\"USER_TOKEN_INVALID\",\"msg\":\"登录已失效\"}"));
        Recorder<DataBoardHouse> recorder = new Recorder<>();

        DataBoardRepository.fetchDataBoard().firstOrError().subscribe(recorder);

        assertNull(recorder.data);
        assertEquals("USER_TOKEN_INVALID", recorder.code);
        assertEquals("登录已失效", recorder.msg);
    }

    @Test
    public void carOwnerCodeComesBackToOnSuccessAndErrorCodeToOnError() throws Exception {
        ServiceConfig.CarOwnerConfig config = new ServiceConfig.CarOwnerConfig();
        // codeUrl is absolute, built from the same host given to AppProxy in setUp, so the request
        // reaches the local server.
        config.codeUrl = AppProxy.getInstance().getHost() + "/api/carowner/getCode";
        // The two responses are queued in order: the first call gets the success body, the second
        // gets code 500.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"\",\"data\":\"c-42\"}"));
        server.enqueue(new MockResponse().setBody("{\"code\":500,\"msg\":\"服务繁忙\"}"));

        Recorder<String> success = new Recorder<>();
        NiceCarOwnerCodeRequest.requestCode(config, "13800000000", "dev-1", "tk-1", "3").subscribe(success);
        Recorder<String> failure = new Recorder<>();
        NiceCarOwnerCodeRequest.requestCode(config, "13800000000", "dev-1", "tk-1", "3").subscribe(failure);

        // takeRequest returns the oldest recorded request, here the first call's. Its token
        // argument goes out as a header and the other three as JSON fields.
        RecordedRequest request = server.takeRequest();
        assertEquals("/api/carowner/getCode", request.getPath());
        assertEquals("tk-1", request.getHeader("token"));
        assertEquals("{\"mobilePhone\":\"13800000000\",\"deviceId\":\"dev-1\",\"channelType\":\"3\"}",
                request.getBody().readUtf8());
        assertEquals("c-42", success.data);
        assertNull(failure.data);
        // The numeric code 500 reaches onError as an int, and Recorder turns it into the string
        // "500".
        assertEquals("500", failure.code);
        assertEquals("服务繁忙", failure.msg);
    }

    @Test
    public void httpFailureComesBackToOnErrorWithItsStatus() {
        ServiceConfig.CarOwnerConfig config = new ServiceConfig.CarOwnerConfig();
        config.codeUrl = AppProxy.getInstance().getHost() + "/api/carowner/getCode";
        // A 502 with no body: the HTTP status itself becomes the error code and is appended to the
        // message.
        server.enqueue(new MockResponse().setResponseCode(502));
        Recorder<String> recorder = new Recorder<>();

        NiceCarOwnerCodeRequest.requestCode(config, "13800000000", "dev-1", "tk-1", "3").subscribe(recorder);

        assertEquals("502", recorder.code);
        assertEquals("服务器异常，请稍后重试(502)", recorder.msg);
    }

    @Test
    public void unreachableHostComesBackToOnErrorAsNetworkError() throws Exception {
        // With the server shut down before the call, nothing is listening at the host, so the
        // request fails to connect and is reported with code -1.
        server.shutdown();
        Recorder<DataBoardHouse> recorder = new Recorder<>();

        DataBoardRepository.fetchDataBoard().firstOrError().subscribe(recorder);

        assertNull(recorder.data);
        assertEquals("-1", recorder.code);
        assertEquals("当前网络不佳，请稍后重试", recorder.msg);
    }

    /**
     * Keeps the values from the last callback. onError's int code is stored as a string, so the
     * asserts compare codes from both error callbacks the same way.
     */
    private static class Recorder<T> extends BaseRespObserver<T> {
        T data;
        String code;
        String msg;

        @Override
        public void onSuccess(T t) {
            data = t;
        }

        @Override
        public void onError(int code, String msg) {
            this.code = String.valueOf(code);
            this.msg = msg;
        }

        @Override
        public void onV2Error(String code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }
}
