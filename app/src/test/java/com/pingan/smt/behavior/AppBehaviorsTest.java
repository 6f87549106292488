/*
 * Robolectric tests for the page-facing app behaviors of the web container, each driving one
 * handler end to end. Every test posts a message through the JavaScript interface registered on
 * the web view, as a page would, then checks what the handler starts (an activity, a permission
 * request or a payment screen). Where the flow goes through another screen, the test feeds that
 * screen's result back into the activity. It then parses the last JavaScript the web view
 * evaluated to read the reply sent back to the page. The setup method opens a fresh page before
 * each test.
 */
package com.pingan.smt.behavior;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;

import com.amap.api.services.core.LatLonPoint;
import com.garneren.business.ewallet.business.pay.main.PayMainActivity;
import com.garneren.business.ewallet.openapi.DelegatingOpenApi;
import com.garneren.business.mine.activity.MyAddressActivity;
import com.garneren.business.mine.bean.JsAddressJson;
import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.hybrid.PascWebviewActivity;
import com.garneren.lib.hybrid.eh.HybridEngine;
import com.garneren.lib.hybrid.eh.zxing.activity.CaptureActivity;
import com.garneren.lib.hybrid.webview.PascWebView;
import com.garneren.lib.nearby.activity.NearbyNavigationActivity;
import com.garneren.lib.pay.common.permission.RxPermissionsFragment;
import com.wildma.idcardcamera.camera.CameraActivity;
import com.wildma.idcardcamera.camera.c;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import pingan.speech.init.SdkInitializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's behaviors as a page calls them through the bridge of the web container. */
@RunWith(RobolectricTestRunner.class)
public class AppBehaviorsTest {

    /**
     * Built fresh for each test by openPage, so no state carries over between tests.
     */
    private PascWebviewActivity activity;
    private PascWebView webView;

    /**
     * The container must be started through HybridManager rather than by building the activity
     * directly, because the test reuses the exact intent it started, extras included.
     */
    @Before
    public void openPage() {
        Application app = RuntimeEnvironment.getApplication();
        HybridEngine.getInstance().init(app);
        HybridManager.getInstance().start(app, "https://h5.example/page.html");
        Intent intent = shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(PascWebviewActivity.class, intent).setup().get();
        // Reaches the fragment's web view directly, so this must run after setup() has created the
        // fragment.
        webView = activity.mWebviewFragment.webView;
    }

    /**
     * Sends one bridge message wrapped in a JSON array, always with callbackId "cb_1", which
     * answer() later requires in the reply.
     */
    private void post(String handlerName, String data) throws Exception {
        PascWebView.NativeBridge bridge = (PascWebView.NativeBridge) shadowOf(webView).getJavascriptInterface(PascWebView.NATIVE_NAME);
        // The data is put as a string, not as a nested object, so handlers receive the JSON text
        // just as a page would send it.
        bridge.postMessage("[" + new JSONObject().put("handlerName", handlerName).put("callbackId", "cb_1")
                .put("data", data) + "]");
        // Runs the main looper until it is idle, so work the bridge posts there has finished
        // before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last message native sent to the page. */
    private JSONObject lastMessage() throws Exception {
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // Takes the text between "_handleMessageFromNative(" and the last ")"; 25 is the length of
        // that prefix including the parenthesis. The remainder is a quoted JavaScript string, so
        // JSONTokener unquotes it first and the result is parsed a second time as an object.
        String quoted = js.substring(js.indexOf("_handleMessageFromNative(") + 25, js.lastIndexOf(")"));
        return new JSONObject((String) new JSONTokener(quoted).nextValue());
    }

    /**
     * Fails unless the last message is the reply to this test's own "cb_1" call, then returns its
     * responseData.
     */
    private JSONObject answer() throws Exception {
        JSONObject message = lastMessage();
        assertEquals("cb_1", message.getString("responseId"));
        return message.getJSONObject("responseData");
    }

    /**
     * Grants the permission at the application level, so a handler's own permission check passes
     * without a dialog.
     */
    private void grant(String permission) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    @Test
    public void mapNavigationOpensNavigationBetweenThePoints() throws Exception {
        post("PASC.app.mapNavigation", "{\"startLatitude\":\"22.54\",\"startLongitude\":\"114.05\",\"startAddress\":\"市民中心\","
                + "\"endLatitude\":\"22.60\",\"endLongitude\":\"114.10\",\"endAddress\":\"图书馆\"}");

        // Code 0 marks success in every reply checked here; failures below answer -1.
        assertEquals(0, answer().getInt("code"));
        Intent navigation = shadowOf(activity).getNextStartedActivity();
        assertEquals(NearbyNavigationActivity.class.getName(), navigation.getComponent().getClassName());
        LatLonPoint end = navigation.getParcelableExtra("end");
        // The latitude goes in as the string "22.60" and comes back as a double, so it is compared
        // within a tolerance.
        assertEquals(22.60, end.getLatitude(), 1e-9);
        assertEquals("图书馆", navigation.getStringExtra("endName"));
    }

    @Test
    public void recorderStartWithoutPermissionTellsPageOnError() throws Exception {
        post("PASC.app.recorder", "{\"method\":\"start\"}");
        // No grant is made first, so the handler has to ask through this fragment. The test then
        // plays back the denied result directly, and 42 is only the request code the test passes
        // in.
        RxPermissionsFragment permissions = (RxPermissionsFragment) activity.getFragmentManager().findFragmentByTag("PermissionRequester");
        permissions.onRequestPermissionsResult(42, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});

        // The failure comes back as an onError message carrying its data as a JSON string, not as
        // a reply to "cb_1", so lastMessage is used here instead of answer.
        JSONObject message = lastMessage();
        assertEquals("onError", message.getString("handlerName"));
        JSONObject data = new JSONObject(message.getString("data"));
        assertEquals(-1, data.getInt("code"));
        assertEquals("请开启权限", data.getString("message"));
    }

    @Test
    public void recorderStartGrantedInDialogStartsListening() throws Exception {
        // Gives Settings.Secure.ANDROID_ID a fixed value before the recorder starts.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // Clears the listener first, so the non-null check below can only pass if the granted path
        // set a new one.
        SdkInitializer.setInitListener(null);
        post("PASC.app.recorder", "{\"method\":\"start\"}");
        RxPermissionsFragment permissions = (RxPermissionsFragment) activity.getFragmentManager().findFragmentByTag("PermissionRequester");
        // Granted at the application level as well as in the dialog result, so a later check of
        // the actual permission state also passes.
        grant(Manifest.permission.RECORD_AUDIO);
        permissions.onRequestPermissionsResult(42, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});

        // listening begins with the voice engine setting up the speech SDK, which waits for its answer
        Field initListener = SdkInitializer.class.getDeclaredField("initListener");
        initListener.setAccessible(true);
        assertNotNull(initListener.get(null));
    }

    @Test
    public void qrCodeScanAnswersScannedText() throws Exception {
        grant(Manifest.permission.CAMERA);
        post("PASC.app.qrCodeScan", "{}");
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

        shadowOf(activity).receiveResult(scan.intent, CaptureActivity.RESULT_CODE_QR_SCAN,
                new Intent().putExtra(CaptureActivity.INTENT_EXTRA_KEY_QR_SCAN, "https://h5.example/qr"));

        JSONObject response = answer();
        assertEquals(0, response.getInt("code"));
        assertEquals("https://h5.example/qr", response.getJSONObject("data").getString("result"));
    }

    @Test
    public void takePhotoIdCardAnswersPhotoAsDataUrl() throws Exception {
        // Writes a real 40 by 25 PNG to the cache directory, so the handler has an existing file
        // to read at the path the camera result names.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        grant(Manifest.permission.CAMERA);
        post("PASC.app.takePhotoIDCard", "{}");
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());

        shadowOf(activity).receiveResult(camera.intent, CameraActivity.RESULT_CODE,
                new Intent().putExtra(c.EXTRA_IMAGE_PATH, photo.getPath()));

        JSONObject response = answer();
        assertEquals(0, response.getInt("code"));
        // Only the data URL prefix is checked, not the encoded bytes.
        assertTrue(response.getString("data").startsWith("data:image/jpg;base64,"));
    }

    @Test
    public void takePhotoIdCardBackedOutOfTellsThePage() throws Exception {
        grant(Manifest.permission.CAMERA);
        post("PASC.app.takePhotoIDCard", "{}");
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();

        // A cancelled result with no data intent must still produce a reply, with code -1.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);

        assertEquals(-1, answer().getInt("code"));
    }

    @Test
    public void openContactAnswersPickedContact() throws Exception {
        // Stands in for the contacts provider under the "contacts" authority. A query returns a
        // row only when the last path segment is "7", and an empty cursor otherwise.
        ShadowContentResolver.registerProviderInternal("contacts", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(projection);
                if ("7".equals(uri.getLastPathSegment())) {
                    // The two values are placed in the handler's projection order, so the name and
                    // phone assertions below hold only if it asks for the name column before the
                    // phone column.
                    cursor.addRow(new Object[]{"李四", "13800000007"});
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        grant(Manifest.permission.READ_CONTACTS);
        post("PASC.app.openContact", "{}");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The test pins the request code the handler uses for the contact pick.
        assertEquals(8192, pick.requestCode);

        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://contacts/people/7")));

        JSONObject response = answer();
        assertEquals(0, response.getInt("code"));
        assertEquals("李四", response.getJSONObject("data").getString("name"));
        assertEquals("13800000007", response.getJSONObject("data").getString("phone"));
    }

    @Test
    public void resultCallbackAnswersOnlyItsOwnRequestOnce() throws Exception {
        post("PASC.app.openAddress", "{}");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        Intent other = new Intent(Intent.ACTION_PICK);
        // Starts an unrelated pick under the same request code 8192. Receiving its result must
        // leave the page's JavaScript untouched, which shows the callback matches its own request
        // and not just the code.
        activity.startActivityForResult(other, 8192);
        String before = shadowOf(webView).getLastEvaluatedJavascript();

        shadowOf(activity).receiveResult(other, Activity.RESULT_OK, new Intent());
        assertEquals(before, shadowOf(webView).getLastEvaluatedJavascript());

        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals(-1, answer().getInt("code"));
        String answered = shadowOf(webView).getLastEvaluatedJavascript();
        // Restarts the already answered intent and delivers a second result. The last evaluated
        // JavaScript must stay the same, so each callback answers at most once.
        activity.startActivityForResult(pick.intent, 1);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals(answered, shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void nativeRouteWithCloseCurWebClosesPage() throws Exception {
        // closeCurWeb set to true must both answer success and finish the container activity.
        post("PASC.app.nativeRoute", "{\"path\":\"/user/login/status\",\"closeCurWeb\":true}");

        assertEquals(0, answer().getInt("code"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openAddressAnswersPickedAddress() throws Exception {
        post("PASC.app.openAddress", "{}");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MyAddressActivity.class.getName(), pick.intent.getComponent().getClassName());
        // needResult tells the address screen to return a picked address instead of only showing
        // the list.
        assertTrue(pick.intent.getBooleanExtra("needResult", false));

        JsAddressJson address = new JsAddressJson();
        address.setName("张三");
        shadowOf(activity).receiveResult(pick.intent, MyAddressActivity.RESULT_ADDRESS_PICKED,
                new Intent().putExtra("addressData", (android.os.Parcelable) address));

        JSONObject response = answer();
        assertEquals(0, response.getInt("code"));
        assertEquals("张三", response.getJSONObject("data").getString("name"));
    }

    @Test
    public void payOpensWalletAndSendsResultToPageAction() throws Exception {
        // The action field names the page handler that will receive the payment outcome later,
        // separately from the immediate reply.
        post("PASC.app.pay", "{\"merchantNo\":\"M001\",\"mchOrderNo\":\"O42\",\"token\":\"t\",\"action\":\"onPayResult\"}");
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayMainActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("O42", pay.getStringExtra("orderNo"));

        // Plays back a wallet result directly through the shared pay callback, here code -2. The
        // test expects it to arrive unchanged at the page as an onPayResult message, matching the
        // action sent above.
        DelegatingOpenApi.getInstance().getPayCallback().onPayResult(-2, "用户取消");

        JSONObject message = lastMessage();
        assertEquals("onPayResult", message.getString("handlerName"));
        JSONObject data = new JSONObject(message.getString("data"));
        assertEquals(-2, data.getInt("code"));
        assertEquals("用户取消", data.getString("message"));
    }
}
