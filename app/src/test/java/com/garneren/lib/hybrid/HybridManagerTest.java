/*
 * Opens a URL through HybridManager into PascWebviewActivity, then plays the page side of the JS
 * bridge. Messages go in through the NativeBridge JavaScript interface's postMessage as a JSON
 * array, and the native answer is read back from the last JavaScript the ShadowWebView evaluated.
 * That script is a _handleMessageFromNative call whose argument is a quoted JSON string. post and
 * answer are separate steps, so a test can post on one page and read the answer on another.
 * @Before clears the LbsManager location and opens a fresh page, and a page config registered with
 * registerPageConfig applies to the next start.
 */
package com.garneren.lib.hybrid;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.garneren.lib.hybrid.behavior.WebPageConfig;
import com.garneren.lib.hybrid.eh.HybridEngine;
import com.garneren.lib.hybrid.eh.ability.NativeAbilities;
import com.garneren.lib.hybrid.eh.activity.DriveRouteActivity;
import com.garneren.lib.hybrid.webview.PascWebView;
import com.garneren.lib.lbs.LbsManager;
import com.garneren.lib.lbs.location.bean.PascLocationData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HybridManagerTest {

    /**
     * The one URL every start in this class opens; opensUrlInContainer checks that it was loaded.
     */
    private static final String URL = "https://h5.example/page.html";

    /**
     * Replaced on each openPage call, so a test that reopens the page works on the newest
     * container.
     */
    private PascWebView webView;

    @Before
    public void openPage() {
        // Clears a fix left by another test, so getGPSInfo answers from this test's setting only.
        LbsManager.getInstance().setLastLocation(null);
        Application app = RuntimeEnvironment.getApplication();
        HybridEngine.getInstance().init(app);
        HybridManager.getInstance().start(app, URL);
        // start only queues the intent; the test builds the activity from it itself.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PascWebviewActivity.class.getName(), intent.getComponent().getClassName());
        PascWebviewActivity activity = Robolectric.buildActivity(PascWebviewActivity.class, intent).setup().get();
        webView = activity.mWebviewFragment.webView;
    }

    /** The page calls a behavior by name; what it answers goes back under the page's callbackId. */
    private JSONObject call(String handlerName, String data) throws Exception {
        return call(webView, handlerName, data);
    }

    /**
     * call is post followed by answer on the same page.
     */
    private static JSONObject call(PascWebView page, String handlerName, String data) throws Exception {
        post(page, handlerName, data);
        return answer(page);
    }

    private static void post(PascWebView page, String handlerName, String data) throws Exception {
        PascWebView.NativeBridge bridge = (PascWebView.NativeBridge) shadowOf(page).getJavascriptInterface(PascWebView.NATIVE_NAME);
        // Sends one message in an array, with the fixed callbackId cb_1. data is put as a string,
        // so it arrives as JSON inside a JSON string.
        bridge.postMessage("[" + new JSONObject().put("handlerName", handlerName).put("callbackId", "cb_1")
                .put("data", data) + "]");
        // Idles the main looper so the handler's posted work and its answer run before the answer
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JSONObject answer(PascWebView page) throws Exception {
        String js = shadowOf(page).getLastEvaluatedJavascript();
        // 25 is the length of "_handleMessageFromNative(". The text up to the last ")" is a quoted
        // JS string, which JSONTokener reads as a String that is then parsed as the message
        // object.
        String quoted = js.substring(js.indexOf("_handleMessageFromNative(") + 25, js.lastIndexOf(")"));
        JSONObject message = new JSONObject((String) new org.json.JSONTokener(quoted).nextValue());
        // The answer must be addressed to cb_1, the id the post used.
        assertEquals("cb_1", message.getString("responseId"));
        return message.getJSONObject("responseData");
    }

    @Test
    public void opensUrlInContainer() {
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void toastBehaviorShowsToast() throws Exception {
        PascWebView.NativeBridge bridge = (PascWebView.NativeBridge) shadowOf(webView).getJavascriptInterface(PascWebView.NATIVE_NAME);
        // This message has no callbackId, so the test checks only the toast text, not an answer.
        bridge.postMessage("[{\"handlerName\":\"PASC.app.toast\",\"data\":\"{}\"}]");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0.0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gpsInfoAnswersLastLocation() throws Exception {
        PascLocationData location = new PascLocationData();
        location.setLongitude(114.05);
        location.setLatitude(22.54);
        location.setCity("深圳市");
        location.setDistrict("福田区");
        LbsManager.getInstance().setLastLocation(location);

        // With a fix set, the answer has code 0 and the fix's coordinates and names in data.
        JSONObject response = call("PASC.app.getGPSInfo", "{}");

        assertEquals(0, response.getInt("code"));
        JSONObject data = response.getJSONObject("data");
        assertEquals(114.05, data.getDouble("longitude"), 1e-9);
        assertEquals("深圳市", data.getString("city"));
        assertEquals("福田区", data.getString("district"));
    }

    @Test
    public void gpsInfoWithoutLocationFails() throws Exception {
        LbsManager.getInstance().setLastLocation(null);

        JSONObject response = call("PASC.app.getGPSInfo", "{}");

        // Without a fix, the answer is code -1 with the 获取失败 message instead of empty data.
        assertEquals(-1, response.getInt("code"));
        assertEquals("获取失败", response.getString("message"));
    }

    @Test
    public void webCallbackEchoesPageResult() throws Exception {
        // webCallback answers with the code and message the page put in its own data.
        JSONObject response = call("PASC.app.webCallback", "{\"path\":\"webCallback\",\"code\":3,\"message\":\"done\"}");

        assertEquals(3, response.getInt("code"));
        assertEquals("done", response.getString("message"));
    }

    @Test
    public void newWebViewAnswersOpenerThroughWebCallback() throws Exception {
        PascWebView opener = webView;
        // Posted, not called: the opener's answer arrives only later, through the new page's
        // webCallback.
        post(opener, "PASC.app.openNewWebView", "{\"url\":\"https://h5.example/next.html\",\"title\":\"Next\"}");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PascWebView next = Robolectric.buildActivity(PascWebviewActivity.class, intent).setup().get().mWebviewFragment.webView;
        assertEquals("https://h5.example/next.html", shadowOf(next).getLastLoadedUrl());

        call(next, "PASC.app.webCallback", "{\"path\":\"webCallback\",\"code\":0,\"message\":\"picked\",\"data\":{\"id\":7}}");

        // The second page's result is read from the opener's last evaluated script, so it was
        // routed back to the page that opened it, under the opener's cb_1.
        JSONObject response = answer(opener);
        assertEquals(0, response.getInt("code"));
        assertEquals("picked", response.getString("message"));
        assertEquals(7, response.getJSONObject("data").getInt("id"));
    }

    @Test
    public void aNewWebViewKeepsItsTitleBarSettingWhenTheScreenTurns() throws Exception {
        post(webView, "PASC.app.openNewWebView", "{\"url\":\"https://h5.example/next.html\",\"displayMode\":0}");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // recreate() rebuilds the activity as on a configuration change; displayMode 0 must still
        // keep the title bar GONE afterwards.
        PascWebviewActivity next = Robolectric.buildActivity(PascWebviewActivity.class, intent).setup().recreate().get();

        assertEquals(View.GONE, next.findViewById(R.id.common_title).getVisibility());
    }

    @Test
    public void getLocationOpensDriveRouteOrFails() throws Exception {
        // Coordinates are given as strings. A full set answers 0 and starts DriveRouteActivity,
        // while empty data answers -1.
        JSONObject response = call("PASC.app.getLocation", "{\"startLatitude\":\"22.54\",\"startLongitude\":\"114.05\","
                + "\"endLatitude\":\"22.60\",\"endLongitude\":\"114.10\"}");
        assertEquals(0, response.getInt("code"));
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DriveRouteActivity.class.getName(), route.getComponent().getClassName());

        response = call("PASC.app.getLocation", "{}");
        assertEquals(-1, response.getInt("code"));
    }

    @Test
    public void nativeRouteAnswersLoginStatusAndUnknownPath() throws Exception {
        JSONObject response = call("PASC.app.nativeRoute", "{\"path\":\"/user/login/status\"}");
        assertEquals(0, response.getInt("code"));
        // No login happens in this class, so the login status is false.
        assertEquals(false, response.getJSONObject("data").getBoolean("status"));

        response = call("PASC.app.Router", "{\"path\":\"/no/such/route\"}");
        // An unknown route path answers -2 through PASC.app.Router, a different code from the -1
        // of an unknown behavior.
        assertEquals(-2, response.getInt("code"));
    }

    @Test
    public void withoutNetworkNoNetPageRetriesTheUrl() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so it can be restored; setting null makes the device look
        // offline.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        HybridManager.getInstance().start(Robolectric.buildActivity(Activity.class).setup().get(), URL);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NoNetActivity.class.getName(), intent.getComponent().getClassName());
        NoNetActivity noNet = Robolectric.buildActivity(NoNetActivity.class, intent).setup().get();

        noNet.findViewById(R.id.tv_retryload).performClick();
        // A retry while still offline starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        noNet.findViewById(R.id.tv_retryload).performClick();
        Intent retry = shadowOf(app).getNextStartedActivity();
        assertEquals(PascWebviewActivity.class.getName(), retry.getComponent().getClassName());
        // Once the network is back, a retry starts the container and finishes the no-network page.
        assertTrue(noNet.isFinishing());
    }

    @Test
    public void unknownBehaviorAnswersError() throws Exception {
        JSONObject response = call("PASC.app.noSuchThing", "{}");

        assertEquals(-1, response.getInt("code"));
        // The error message names the unknown handler.
        assertTrue(response.getString("message").contains("PASC.app.noSuchThing"));
    }

    @Test
    public void pageBehaviorRunsAndUnreadableDataAnswersError() throws Exception {
        // The config is registered before the page is opened again, so it attaches to that start;
        // the page from @Before does not get it.
        HybridManager.getInstance().registerPageConfig(new WebPageConfig.Builder()
                .putBehavior("PASC.app.callPhone", NativeAbilities.getInstance().getCallPhoneAbility())
                .build());
        openPage();

        assertEquals(0, call("PASC.app.callPhone", "{\"phoneNum\":\"12345\"}").getInt("code"));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:12345", dial.getDataString());

        // Data that is not valid JSON answers -1 instead of running the behavior.
        JSONObject response = call("PASC.app.callPhone", "{phoneNum:");
        assertEquals(-1, response.getInt("code"));
    }

    @Test
    public void pageBehaviorsServeOneStartOnly() throws Exception {
        HybridManager.getInstance().registerPageConfig(new WebPageConfig.Builder()
                .putBehavior("PASC.app.callPhone", NativeAbilities.getInstance().getCallPhoneAbility())
                .build());
        // Two starts after one registration: the second start's page does not know callPhone and
        // answers it like an unknown behavior.
        openPage();
        openPage();

        JSONObject response = call("PASC.app.callPhone", "{\"phoneNum\":\"12345\"}");
        assertEquals(-1, response.getInt("code"));
        assertTrue(response.getString("message").contains("PASC.app.callPhone"));
    }

    @Test
    public void messageQueueThatIsNoJsonIsDropped() throws Exception {
        // The last script is recorded so the test can show that the bad message evaluated nothing
        // new.
        String before = shadowOf(webView).getLastEvaluatedJavascript();
        PascWebView.NativeBridge bridge = (PascWebView.NativeBridge) shadowOf(webView).getJavascriptInterface(PascWebView.NATIVE_NAME);
        // A queue that is not a JSON array is dropped without any answer.
        bridge.postMessage("{not json");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void pageAnswerReachesNativeCallback() throws Exception {
        final String[] answered = new String[1];
        // Native calls the page; the callback must wait for the page's reply.
        webView.callHandler("onStart", "{\"text\":\"\"}", data -> answered[0] = data);
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // Parsed the same way as in answer(), to get the callbackId the native side generated.
        String quoted = js.substring(js.indexOf("_handleMessageFromNative(") + 25, js.lastIndexOf(")"));
        JSONObject message = new JSONObject((String) new org.json.JSONTokener(quoted).nextValue());
        assertEquals("onStart", message.getString("handlerName"));
        assertNull(answered[0]);

        PascWebView.NativeBridge bridge = (PascWebView.NativeBridge) shadowOf(webView).getJavascriptInterface(PascWebView.NATIVE_NAME);
        // The page replies with responseId set to that callbackId, and its responseData "ok" must
        // reach the callback.
        bridge.postMessage("[" + new JSONObject().put("responseId", message.getString("callbackId"))
                .put("responseData", "ok") + "]");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ok", answered[0]);
    }
}
