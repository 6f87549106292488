/*
 * Calls the e-card presenters and EcardBagManager directly against the server from
 * StandIn.server(), with one Recorder standing for every view. All RxJava and RxAndroid schedulers
 * become trampoline, so each call completes before it returns and the recorded calls can be
 * checked straight after. Before each test, three cards are put on the server, a user with a new
 * token is added and logged in, and the manager cache is cleared. bind() loads the relation list
 * and saves the chosen cards. The tests then check a sort the server refuses and a fetch made with
 * an unknown token.
 */
package com.garneren.business.ecardbag.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garneren.business.ecardbag.view.EcardRelationView;
import com.garneren.business.ecardbag.view.EcardSortView;
import com.garneren.business.ecardbag.view.EcardUnbindView;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.ecardbag.EcardBagManager;
import com.garneren.lib.ecardbag.net.resq.EcardInfoResq;
import com.garneren.lib.ecardbag.net.resq.RelationListResq;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.StandIn;
import server.StandInServer;

/**
 * The e-card bag through its presenters and EcardBagManager against the server stand-in: cards
 * are bound from the relation list, listed, reordered and unbound, on the server and in the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class EcardBagPresentersTest {

    private static StandInServer server;
    /**
     * Incremented per test, so each test gets a token of its own and with it its own bound list.
     */
    private static int users;

    /**
     * Every presenter a test creates shares this view, so the calls from binding and sorting land
     * in one list.
     */
    private final Recorder view = new Recorder();
    private String token;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.server();
    }

    @Before
    public void setUp() {
        // Trampoline on every scheduler the code may use, including the Android main thread, makes
        // the chains synchronous. tearDown resets all of them.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        server.ecard.putCard("c1", "社保卡", "人社局", "440301199001011234", "", 1);
        server.ecard.putCard("c2", "驾驶证", "交警支队", "440301199001011234", "", 1);
        server.ecard.putCard("c3", "居住证", "公安局", "440301199001011234", "", 1);
        token = "token-" + (++users);
        server.ecard.addUser(token, "张三");
        // The login map carries only the token added on the server just above.
        AppProxy.getInstance().getUserManager().onLogin(Collections.singletonMap("token", token));
        EcardBagManager.getInstance().clearCache();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * The list can be returned because the trampoline schedulers run the callback before
     * fetchEcardList returns. A failure is recorded in the view's calls instead.
     */
    private List<EcardInfoResq.EcardInfoBean> fetchList() {
        final List<EcardInfoResq.EcardInfoBean> result = new ArrayList<>();
        EcardBagManager.getInstance().fetchEcardList(0, new EcardBagManager.EcardListCallback() {
            @Override
            public void onSuccess(List<EcardInfoResq.EcardInfoBean> ecardList) {
                result.addAll(ecardList);
            }

            @Override
            public void onFailed(int type, String msg) {
                view.calls.add("failed " + type + " " + msg);
            }
        });
        return result;
    }

    private static List<String> ids(List<EcardInfoResq.EcardInfoBean> cards) {
        List<String> ids = new ArrayList<>();
        for (EcardInfoResq.EcardInfoBean card : cards) {
            ids.add(card.identifier);
        }
        return ids;
    }

    /**
     * loadRelation fills view.relation synchronously. The cards whose identifier is among the ones
     * given are then saved in the relation list's order, not in argument order.
     */
    private void bind(String... identifiers) {
        EcardRelationPresenter presenter = new EcardRelationPresenter(view);
        presenter.loadRelation();
        List<RelationListResq.RelationCard> chosen = new ArrayList<>();
        for (RelationListResq.RelationCard card : view.relation.relationList) {
            if (Arrays.asList(identifiers).contains(card.identifier)) {
                chosen.add(card);
            }
        }
        presenter.saveSort(chosen);
    }

    @Test
    public void aSortTheServerRefusesLeavesTheCacheAsItWas() {
        bind("c1", "c2");
        List<EcardInfoResq.EcardInfoBean> list = fetchList();

        // A sort that names only one of the two bound cards is expected to be refused with code
        // 400.
        new EcardSortPresenter(view).sort(Collections.singletonList(list.get(1)));

        assertTrue(view.calls.toString(), view.calls.contains("onError 400"));
        // The refused sort leaves the cache in its bound order.
        assertEquals(Arrays.asList("c1", "c2"), ids(EcardBagManager.getInstance().getEcardList()));
        // The second-to-last call must be dismissLoadings, so loading is hidden just before the
        // last report.
        assertEquals("dismissLoadings", view.calls.get(view.calls.size() - 2));
    }

    @Test
    public void withoutASignedInUserTheListFailsAsAnInterfaceError() {
        // The server was never given this token, so it behaves as if no user were signed in.
        AppProxy.getInstance().getUserManager().onLogin(Collections.singletonMap("token", "nobody"));

        List<EcardInfoResq.EcardInfoBean> list = fetchList();

        assertTrue(list.isEmpty());
        // The failure comes through the fetch callback with type 2 and the server's message.
        assertEquals("failed 2 请先登录", view.calls.get(0));
        // A first fetch that fails leaves nothing cached.
        assertNull(EcardBagManager.getInstance().getEcardList());
    }

    /**
     * Implements all three view interfaces. Each call appends a short label to calls, with the
     * code for errors. onRelationLoaded is the exception: it keeps the response for bind().
     */
    static class Recorder implements EcardRelationView, EcardSortView, EcardUnbindView {
        final List<String> calls = new ArrayList<>();
        RelationListResq relation;

        @Override
        public void showLoadings() {
            calls.add("showLoadings");
        }

        @Override
        public void dismissLoadings() {
            calls.add("dismissLoadings");
        }

        @Override
        public void onRelationLoaded(RelationListResq relationList) {
            relation = relationList;
        }

        @Override
        public void onListError(String code, String msg) {
            calls.add("onListError " + code);
        }

        @Override
        public void onCardsBound(Object response) {
            calls.add("onCardsBound");
        }

        @Override
        public void onSort(Object response) {
            calls.add("onSort");
        }

        @Override
        public void unBind(Object response) {
            calls.add("unBind");
        }

        @Override
        public void onError(String code, String msg) {
            calls.add("onError " + code);
        }

        @Override
        public void showServiceError(String msg) {
            calls.add("showServiceError " + msg);
        }
    }
}
