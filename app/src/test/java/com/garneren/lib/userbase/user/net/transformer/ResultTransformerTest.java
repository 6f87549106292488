/*
 * Drives single BaseV2Resp answers through ResultTransformer with RxJava's io scheduler and the
 * Android main-thread scheduler replaced by trampoline, so each subscribe runs to completion on
 * the test thread before the assertions. A NetV2Observer registered in setUp records the last
 * answer handed to observers, and the Recorder subclass of BaseRespThrowableObserver copies what
 * reaches onV2Error into error. Both arrays belong to the test instance, so each test starts with
 * them empty.
 */
package com.garneren.lib.userbase.user.net.transformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.net.resp.BaseRespThrowableObserver;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.net.transform.NetV2ObserverManager;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A V2 answer goes through ResultTransformer: "200" gives its data (VoidObject when empty), any
 * other code reaches the registered NetV2ObserverManager observers and then the failure consumer's
 * onV2Error with the server's code and message.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultTransformerTest {

    /**
     * One-slot holder the anonymous observer can write to from inside its callback; stays null
     * until an answer reaches NetV2ObserverManager's observers.
     */
    private final Object[] received = new Object[1];
    /**
     * Index 0 holds the code and index 1 the message passed to onV2Error.
     */
    private final String[] error = new String[2];
    private final NetV2ObserverManager.NetV2Observer observer = new NetV2ObserverManager.NetV2Observer() {
        @Override
        public void onResponse(BaseV2Resp resp) {
            received[0] = resp;
        }
    };

    @Before
    public void setUp() {
        // Trampoline runs queued work on the current thread instead of another one; without it the
        // assertions could run before the subscriber fires.
        RxJavaPlugins.setIoSchedulerHandler(new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler scheduler) {
                return Schedulers.trampoline();
            }
        });
        RxAndroidPlugins.setMainThreadSchedulerHandler(new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler scheduler) {
                return Schedulers.trampoline();
            }
        });
        AppProxy.getInstance().init(RuntimeEnvironment.getApplication(), null);
        NetV2ObserverManager.getInstance().addObserver(observer);
    }

    @After
    public void tearDown() {
        // The manager is a singleton shared across tests, so the observer is removed and the Rx
        // plugin hooks are reset to keep them from reaching later tests.
        NetV2ObserverManager.getInstance().removeObserver(observer);
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void successWithoutDataGivesVoidObject() {
        final Object[] data = new Object[1];
        BaseV2Resp<Object> answer = resp("200", "", null);
        Single.just(answer).compose(ResultTransformer.create()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                data[0] = o;
            }
        }, new Recorder());

        assertSame(VoidObject.getInstance(), data[0]);
        assertNull(error[0]);
        // other screens' requests from earlier tests may still answer: this one is not passed on
        assertNotSame(answer, received[0]);
    }

    @Test
    public void errorCodeReachesObserversAndOnV2Error() {
        // A code other than "200" takes the error path: the observers are expected to see this
        // same response object, and onV2Error its code and message unchanged.
        BaseV2Resp<Object> answer = resp("USER_TOKEN_KICK", "账号已在别处登录", null);
        Single.just(answer).compose(ResultTransformer.create()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                throw new AssertionError("no data expected");
            }
        }, new Recorder());

        assertSame(answer, received[0]);
        assertEquals("USER_TOKEN_KICK", error[0]);
        assertEquals("账号已在别处登录", error[1]);
    }

    private static BaseV2Resp<Object> resp(String code, String msg, Object data) {
        BaseV2Resp<Object> resp = new BaseV2Resp<>();
        resp.code = code;
        resp.msg = msg;
        resp.data = data;
        return resp;
    }

    /**
     * Only onV2Error is overridden; every other callback of BaseRespThrowableObserver keeps its
     * inherited behaviour.
     */
    private class Recorder extends BaseRespThrowableObserver {
        @Override
        public void onV2Error(String code, String msg) {
            error[0] = code;
            error[1] = msg;
        }
    }
}
