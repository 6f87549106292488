/*
 * Drives the wallet through the full app against the server that StandIn.server() returns; the
 * WeChat app id is supplied by system property for the whole class. Each test first seeds accounts
 * and orders through server.wallet and signs a phone number in. It then walks the screens: it
 * takes the next started Intent from the shadow application, builds that activity with start, and
 * idles the main looper. StandIn.waitFor polls for results that need more than one pass. A page
 * pay posts a PASC.app.pay message into the web view's registered JavaScript interface. Its answer
 * is read back from the last script the web view evaluated. tearDown resets the cameras, the
 * RxJava hooks and the Alipay PayTask flag.
 */
package com.pingan.smt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.garneren.business.ewallet.business.account.ui.CertificateUploadActivity;
import com.garneren.business.ewallet.business.account.ui.CertificationActivity;
import com.garneren.business.ewallet.business.account.ui.RechargeActivity;
import com.garneren.business.ewallet.business.bankcard.ui.AddMainCardActivity;
import com.garneren.business.ewallet.business.bankcard.ui.otp.BindCardOtpActivity;
import com.garneren.business.ewallet.business.home.ui.EwalletHomeActivity;
import com.garneren.business.ewallet.business.pay.main.AlipayPaymentTest;
import com.garneren.business.ewallet.business.pay.main.PayMainActivity;
import com.garneren.business.ewallet.business.pay.order.PayOrderKt;
import com.garneren.business.ewallet.business.pay.ui.PayResultSuccessActivity;
import com.garneren.business.ewallet.business.pwd.ui.ModifyPwdSuccessActivity;
import com.garneren.business.ewallet.business.pwd.ui.PassWordCertificationActivity;
import com.garneren.business.ewallet.business.pwd.ui.PassWordModifyActivity;
import com.garneren.business.ewallet.business.pwd.ui.PwdSmsOtpActivity;
import com.garneren.business.ewallet.business.traderecord.ui.BalanceRecordActivity;
import com.garneren.business.ewallet.common.util.UserSession;
import com.garneren.business.ewallet.picture.pictureSelect.PictureSelectActivity;
import com.garneren.business.face.activity.FaceCheckActivity;
import com.garneren.business.login.activity.LoginActivity;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.hybrid.PascWebviewActivity;
import com.garneren.lib.hybrid.webview.PascWebView;
import com.garneren.lib.statistics.IPascStatistics;
import com.garneren.lib.statistics.StatisticsManager;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.StandIn;
import server.StandInServer;

/**
 * The wallet as the app reaches it against the server stand-in: the signed-in user is the
 * wallet's member, the mine row opens the wallet home once the user is certified, a member without
 * a wallet account goes through the ID-card upload, the details, the main card and the bind's pay
 * password, recharges by Alipay and pays with the password (left at the card's SMS page, it has
 * no account), the balance lists its records, WeChat's pay starts WeChat and its return answers
 * the page, wallet events reach the app's statistics and a pay that can't start answers the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletInAppTest {

    /**
     * Passed as they stand; ID_NO goes to accounts opened straight on the server, while ID_3 is
     * used both to certify and to prove identity for the pay password in the same test.
     */
    private static final String ID_NO = "110101199003074514";
    private static final String ID_3 = "330106198805120058";
    /**
     * Package given to the installed WeChat, and the package WeChat's pay intent must target.
     */
    private static final String WECHAT = "com.tencent.mm";
    /**
     * Handed to the app through WECHAT_APP_ID_PROPERTY and then expected back as the appId of the
     * PayReq sent to WeChat.
     */
    private static final String WX_APP_ID = "wx6a1c0b2e3d4f5a67";
    /**
     * Shared by every test; each test uses its own phone number and order numbers, so the records
     * it leaves on the server do not clash with another test's.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Taken from StandIn rather than built here, so this class neither starts nor shuts the
        // server down.
        server = StandIn.server();
        // Set once before any test, so it is in place whenever Robolectric creates the Application
        // for a test.
        System.setProperty(SmtApplication.WECHAT_APP_ID_PROPERTY, WX_APP_ID);
    }

    @AfterClass
    public static void clearSetting() {
        // Cleared so later test classes do not inherit this app id.
        System.clearProperty(SmtApplication.WECHAT_APP_ID_PROPERTY);
    }

    @After
    public void tearDown() {
        // certifyByFace registers cameras through StandIn.cameras(); clearing them keeps the next
        // test without any.
        ShadowCamera.clearCameraInfo();
        // Drops any RxJava scheduler hook, so a hook left by one test cannot make another run its
        // IO work on the test thread.
        RxJavaPlugins.reset();
        // payWithAlipay sets this so PayTask reports the order paid; left set, the next test's
        // Alipay would also report paid.
        PayTask.paidForTests = false;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        // Runs only what is already due; it does not move the clock, so delayed work needs
        // idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void signIn(String phone) {
        // The trampoline runs the sign-in's IO work on the calling thread, so the user is signed
        // in when StandIn.signIn returns. The hook is removed right after, so the app's later IO
        // runs on real IO threads again.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        StandIn.signIn(phone);
        RxJavaPlugins.reset();
    }

    @SuppressWarnings("unchecked")
    private static <A extends Activity> A start(Intent intent) throws Exception {
        // The class comes from the intent's component, so the built activity is exactly the one
        // the app named; asSubclass throws if it is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, post-create, resume and visible; the
        // unchecked cast lets each caller assign it to the type it expects.
        A activity = (A) Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The next screen the app starts, once it has started one. */
    private static Intent started(Class<?> expected) throws Exception {
        // A one-slot array lets the lambda keep the intent once found; the short-circuit then
        // stops it taking more intents off the queue.
        Intent[] next = new Intent[1];
        StandIn.waitFor(expected.getSimpleName() + " started",
                () -> next[0] != null || (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        // The first intent started must be the expected screen; a different one fails here instead
        // of being skipped over.
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static PascWebviewActivity openPage() throws Exception {
        HybridManager.getInstance().start(app(), "https://h5.example/pay.html");
        // The web screen's intent is expected as the next one on the shadow application's queue,
        // and is built at once.
        return start(shadowOf(app()).getNextStartedActivity());
    }

    private static void postPay(PascWebviewActivity page, String orderNo) throws Exception {
        // The object the page's JavaScript would call, taken from the web view's interfaces
        // registered under NATIVE_NAME.
        PascWebView.NativeBridge bridge = (PascWebView.NativeBridge) shadowOf(page.mWebviewFragment.webView)
                .getJavascriptInterface(PascWebView.NATIVE_NAME);
        // action carries the same handler name that payResult later looks for in the answer.
        String data = "{\"merchantNo\":\"M001\",\"mchOrderNo\":\"" + orderNo + "\",\"token\":\"t\",\"action\":\"onPayResult\"}";
        // The bridge receives a JSON array holding one message, whose data is a JSON string rather
        // than a nested object.
        bridge.postMessage("[" + new JSONObject().put("handlerName", "PASC.app.pay").put("callbackId", "cb_1")
                .put("data", data) + "]");
        // Lets the pay handling run so the screen it starts is waiting in the shadow queue for
        // started().
        idle();
    }

    /** What the page's onPayResult handler was sent last, or null. */
    private static JSONObject payResult(PascWebviewActivity page) throws Exception {
        // Only the last evaluated script is kept, so any later script that is not the answer hides
        // it and null comes back.
        String js = shadowOf(page.mWebviewFragment.webView).getLastEvaluatedJavascript();
        if (js == null || !js.contains("_handleMessageFromNative(")) {
            return null;
        }
        // 25 is the length of "_handleMessageFromNative(", so the substring runs from after that
        // bracket to the last ")". For example, `x._handleMessageFromNative("{..}")` gives
        // `"{..}"`, still quoted.
        String quoted = js.substring(js.indexOf("_handleMessageFromNative(") + 25, js.lastIndexOf(")"));
        // The argument is a JSON string literal; nextValue unquotes it to the message text, which
        // is then parsed as an object.
        JSONObject message = new JSONObject((String) new JSONTokener(quoted).nextValue());
        // data is itself JSON text and is parsed into the result; an answer for any other handler
        // gives null.
        return "onPayResult".equals(message.optString("handlerName")) ? new JSONObject(message.getString("data")) : null;
    }

    private static String text(Activity activity, int id) {
        // Throws if the id is missing from the layout or is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aSignedInPagePayOpensTheMembersPayDialogAndItsResultReachesThePage() throws Exception {
        // Amounts are in hundredths of the shown unit: this order's 3000 shows as 30.00, and
        // another test's 12345 balance as ¥ 123.45.
        server.wallet.openAccount("13700001001", "孙一", ID_NO, 10000, "123456");
        server.wallet.placeOrder("WA-1", "城市书店", "图书", 3000);
        signIn("13700001001");
        PascWebviewActivity page = openPage();

        postPay(page, "WA-1");
        // Robolectric does not launch the started intent itself, so started() takes it off the
        // queue and start() builds it.
        PayMainActivity dialog = start(started(PayMainActivity.class));
        StandIn.waitFor("the order shown", () -> text(dialog, R.id.ewallet_pay_main_dialog_pay_money_num).contains("30.00"));
        // Backing out without paying must answer the page with code -2.
        dialog.onBackPressed();
        assertEquals(-2, payResult(page).getInt("code"));

        // Logging the user out must also empty the wallet's UserSession, which the sign-in had
        // filled with the phone number.
        AppProxy.getInstance().getUserService().logout(app());
        assertNull(UserSession.getInstance().getPhoneNumber());
    }

    @Test
    public void theMineRowSignsInAndCertifiesThenOpensTheWalletHomeWithTheBalance() throws Exception {
        // Starts signed out, so the tap on the wallet row must go through the login screen first.
        AppProxy.getInstance().getUserService().logout(app());
        server.wallet.openAccount("13700001002", "孙二", ID_NO, 12345, "123456");
        // The tab index goes as a string extra; the mine fragment is then found by its tag.
        FragmentActivity main = start(new Intent().setClassName(app(), "com.pingan.smt.ui.activity.MainActivity")
                .putExtra("tabIndex", "1"));
        // Moves the clock on 300 ms so work posted with short delays at start has run before the
        // fragment's view is searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        StandIn.tap(main.getSupportFragmentManager().findFragmentByTag("TMinePageFragment").getView(), "电子钱包");

        // After login the app is expected to open certification, and only then the wallet home;
        // each started() checks that order.
        StandIn.logIn(started(LoginActivity.class), "13700001002");

        certifyByFace(started(com.garneren.business.cert.activity.CertificationActivity.class), "孙二", "330106198805120031");
        EwalletHomeActivity home = start(started(EwalletHomeActivity.class));
        // The server's 12345 is shown as ¥ 123.45.
        StandIn.waitFor("the balance", () -> "¥ 123.45".equals(text(home, R.id.ewallet_balance_money_tv)));
    }

    /** On the certification screen the app opened: name, ID number and the agreement, then the face on the face screen. */
    private static void certifyByFace(Intent certScreen, String name, String idNo) throws Exception {
        // Cameras must exist before the face screen is built; tearDown clears them.
        StandIn.cameras();
        com.garneren.business.cert.activity.CertificationActivity cert = start(certScreen);
        ((EditText) cert.findViewById(R.id.cert_et_name)).setText(name);
        ((EditText) cert.findViewById(R.id.cert_et_id_no)).setText(idNo);
        // The agreement is ticked before submit, as on a device.
        cert.findViewById(R.id.pasc_cert_view_select_agreement_iv).performClick();
        cert.findViewById(R.id.cert_btn_submit).performClick();

        // The face screen is started for a result, so its intent is read from the certification
        // activity's own shadow rather than the application's.
        Intent face = shadowOf(cert).getNextStartedActivityForResult().intent;
        FaceCheckActivity faceScreen = start(face);
        StandIn.takeFacePicture(faceScreen);
        // Robolectric does not route results back by itself, so the face screen's result code and
        // intent are handed to the certification activity by hand.
        shadowOf(cert).receiveResult(face, shadowOf(faceScreen).getResultCode(), shadowOf(faceScreen).getResultIntent());
        // Polled, since the certification closes only once its answer has come in.
        StandIn.waitFor("certified", cert::isFinishing);
    }

    @Test
    public void aMemberCertifiedInTheAppOpensAWalletByIdCardDetailsMainCardAndPayPassword() throws Exception {
        // This member has no wallet account on the server, so the wallet home must send them to
        // the ID-card upload.
        signIn("13700001003");
        certifyByFace(new Intent(app(), com.garneren.business.cert.activity.CertificationActivity.class), "孙三", ID_3);
        EwalletHomeActivity home = start(new Intent(app(), EwalletHomeActivity.class));
        CertificateUploadActivity upload = start(started(CertificateUploadActivity.class));
        // The wallet home hands over to the upload and closes itself.
        assertTrue(home.isFinishing());
        // Granted before the album is used, since the picked photos are files on storage.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        pickFromAlbum(upload, R.id.ewallet_certificate_image_front, "front.jpg");
        // The front's upload marker turns INVISIBLE once that side is uploaded; only then is the
        // back picked.
        StandIn.waitFor("the front uploaded", () -> upload.findViewById(R.id.ewallet_certificate_image_front_upload)
                .getVisibility() == View.INVISIBLE);
        pickFromAlbum(upload, R.id.ewallet_certificate_image_back, "back.jpg");
        View next = upload.findViewById(R.id.ewallet_certificate_upload_next);
        StandIn.waitFor("both sides uploaded", next::isEnabled);
        // Empties the shadow queue so the next started() sees the details screen and not a
        // leftover album intent.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // the album pages opened above
        }
        next.performClick();

        Intent detailsScreen = started(CertificationActivity.class);
        // The upload's result reaches the details screen as a bindCardNo starting with CERT.
        assertTrue(detailsScreen.getStringExtra("bindCardNo").startsWith("CERT"));
        CertificationActivity details = start(detailsScreen);
        // The name is offered as a hint, masked to a star followed by its last character.
        assertEquals("*三", ((TextView) details.findViewById(R.id.ewallet_certification_et_name)).getHint().toString());
        details.findViewById(R.id.ewallet_certification_et_location_desc).performClick();
        // The picker is a dialog fragment found by tag; its confirm is tapped on whatever it shows
        // first.
        StandIn.waitFor("the city picker", () -> details.getSupportFragmentManager().findFragmentByTag("CityPickerDialogFragment") != null);
        ((DialogFragment) details.getSupportFragmentManager().findFragmentByTag("CityPickerDialogFragment")).getDialog()
                .findViewById(R.id.confirm_tv).performClick();
        ((EditText) details.findViewById(R.id.ewallet_certification_et_location_more)).setText("科技园 南一道 8 号");
        // Polled until the screen enables next once the location and the street line are set.
        StandIn.waitFor("the details filled in", details.findViewById(R.id.ewallet_certification_next)::isEnabled);
        details.findViewById(R.id.ewallet_certification_next).performClick();

        // the main card: its SMS code opens the certified member's account and binds the card
        AddMainCardActivity card = start(started(AddMainCardActivity.class));
        // The card's phone differs from the member's: this SMS code is read for the card's phone,
        // and the pay-password code below for the member's.
        BindCardOtpActivity otp = bindCard(card, "13900001003");
        ((EditText) otp.findViewById(R.id.ewallet_phone_num_verify_code)).setText(server.wallet.lastSmsCode("13900001003"));
        otp.findViewById(R.id.ewallet_phone_num_verify_next).performClick();

        // the bind goes on to the pay password: name and ID number, the SMS code, the password twice
        PassWordCertificationActivity identity = start(started(PassWordCertificationActivity.class));
        // The identity screen reached from the bind must show tip2.
        assertEquals(identity.getString(R.string.ewallet_certification_input_tip2), text(identity, R.id.ewallet_certification_tv_tip));
        // The member's phone fills in after a server answer, so it is polled for.
        StandIn.waitFor("the member's phone", () -> !text(identity, R.id.ewallet_certification_tv_phone).isEmpty());
        ((EditText) identity.findViewById(R.id.ewallet_certification_et_name)).setText("孙三");
        ((EditText) identity.findViewById(R.id.ewallet_certification_et_id)).setText(ID_3);
        identity.findViewById(R.id.ewallet_certification_next).performClick();
        PwdSmsOtpActivity sms = start(started(PwdSmsOtpActivity.class));
        ((EditText) sms.findViewById(R.id.ewallet_phone_num_verify_code)).setText(server.wallet.lastSmsCode("13700001003"));
        sms.findViewById(R.id.ewallet_phone_num_verify_next).performClick();
        PassWordModifyActivity password = start(started(PassWordModifyActivity.class));
        // Typed twice, with 500 ms of clock after each so the screen can move on to the next entry
        // and then to success.
        for (int i = 0; i < 2; i++) {
            typePassword(password.findViewById(R.id.gv_keybord));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        start(started(ModifyPwdSuccessActivity.class)).findViewById(R.id.ewallet_success_finish_btn).performClick();
        // The success button closes the whole chain opened on the way here, from the upload to the
        // identity screen.
        assertTrue(upload.isFinishing() && details.isFinishing() && card.isFinishing() && otp.isFinishing() && identity.isFinishing());

        // 50.00 recharged from the wallet home by Alipay, which reports it paid; a page's order
        // paid from the balance with that password
        ActivityController<EwalletHomeActivity> wallet = Robolectric.buildActivity(EwalletHomeActivity.class).setup();
        // The newly opened account starts at ¥ 0.00.
        StandIn.waitFor("the balance", () -> "¥ 0.00".equals(text(wallet.get(), R.id.ewallet_balance_money_tv)));
        ((ListView) wallet.get().findViewById(R.id.ewallet_item_listView)).performItemClick(null, 0, 0);
        RechargeActivity recharge = start(started(RechargeActivity.class));
        ((EditText) recharge.findViewById(R.id.ewallet_account_recharge_num_et)).setText("50");
        recharge.findViewById(R.id.ewallet_recharge_commit_btn).performClick();
        PayMainActivity rechargeDialog = start(started(PayMainActivity.class));
        // Alipay is chosen in the fragment tagged "0"; its rechargeOrderNo field is read by
        // reflection once the order is placed.
        payWithAlipay(rechargeDialog);
        Fragment chosen = rechargeDialog.getSupportFragmentManager().findFragmentByTag("0");
        StandIn.waitFor("the recharge placed", () -> ReflectionHelpers.getField(chosen, "rechargeOrderNo") != null);
        // The flag only makes the Alipay SDK report success; the server must also mark the order
        // paid for the status query to pass.
        server.wallet.markPaid(ReflectionHelpers.getField(chosen, "rechargeOrderNo"));
        // the status query runs 200 ms after Alipay's answer; the result shows about 2 s after it began
        StandIn.waitFor("the recharge's result", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return rechargeDialog.isFinishing();
        });
        started(PayResultSuccessActivity.class);
        // A pause and resume, after which the wallet home is expected to show the new balance.
        wallet.pause().resume();
        StandIn.waitFor("the balance raised", () -> "¥ 50.00".equals(text(wallet.get(), R.id.ewallet_balance_money_tv)));
        server.wallet.placeOrder("WA-3", "城市书店", "图书", 3000);
        PascWebviewActivity page = openPage();
        postPay(page, "WA-3");
        PayMainActivity dialog = start(started(PayMainActivity.class));
        StandIn.waitFor("the order shown", () -> text(dialog, R.id.ewallet_pay_main_dialog_pay_money_num).contains("30.00"));
        dialog.findViewById(R.id.ewallet_pay_main_dialog_commit_btn).performClick();
        // The password keyboard is the GridView found by type inside payView.
        typePassword(StandIn.find(dialog.findViewById(R.id.payView), GridView.class));
        StandIn.waitFor("the page answered", () -> payResult(page) != null);
        assertEquals(0, payResult(page).getInt("code"));
        // 5000 recharged, less the 3000 order, leaves 2000.
        assertEquals(2000, server.wallet.balance("13700001003"));
    }

    @Test
    public void leavingTheMainCardsSmsPageLeavesNoWalletAccount() throws Exception {
        signIn("13700001007");
        certifyByFace(new Intent(app(), com.garneren.business.cert.activity.CertificationActivity.class), "孙七", "330106198805120074");
        // Empties what certification left queued, so the later started() sees only the wallet
        // home's next screen.
        shadowOf(app()).clearNextStartedActivities();
        // the main card's screen, as the details open it; its SMS page left without the code
        bindCard(start(new Intent(app(), AddMainCardActivity.class)), "13900001007").onBackPressed();

        start(new Intent(app(), EwalletHomeActivity.class));
        // With the SMS step left unfinished no account exists, so the wallet home again goes to
        // the upload.
        started(CertificateUploadActivity.class);
    }

    /** Types the card number and the card's phone on the main card's screen and goes on to its SMS page. */
    private static BindCardOtpActivity bindCard(AddMainCardActivity card, String phone) throws Exception {
        ((EditText) card.findViewById(R.id.ewallet_addcard_et_card)).setText("6222020200112233446");
        ((EditText) card.findViewById(R.id.ewallet_addcard_et_phone)).setText(phone);
        card.findViewById(R.id.ewallet_addcard_next).performClick();
        // The SMS page must be the next screen after next is tapped.
        return start(started(BindCardOtpActivity.class));
    }

    /** Chooses Alipay among all the dialog's ways to pay and pays there; Alipay reports it paid. */
    private static void payWithAlipay(PayMainActivity dialog) throws Exception {
        // getPayContext is null until the dialog has loaded its ways to pay.
        StandIn.waitFor("the ways to pay", () -> dialog.getPayContext() != null);
        AlipayPaymentTest.chooseAlipay(dialog);
        // Set before the tap so Alipay's PayTask reports the order paid; tearDown resets it.
        PayTask.paidForTests = true;
        dialog.findViewById(R.id.ewallet_pay_main_dialog_commit_btn).performClick();
    }

    private static void typePassword(GridView keys) {
        for (int key : new int[]{1, 7, 9, 3, 5, 7}) {
            // Clicks position key - 1: for example, 7 is clicked at position 6. Six clicks in all.
            keys.performItemClick(null, key - 1, key - 1);
        }
    }

    /** Taps a side, chooses "from the album" and hands back one photo. */
    private static void pickFromAlbum(CertificateUploadActivity page, int side, String name) throws Exception {
        // Written to the cache dir so the album result can hand back a real path.
        File photo = new File(page.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(("JPEG " + name).getBytes("UTF-8"));
        }
        page.findViewById(side).performClick();
        idle();
        // The side tap opens a bottom sheet of choices, found by its tag.
        DialogFragment sheet = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("bottomChoiceDialogFragment");
        RecyclerView items = sheet.getDialog().findViewById(R.id.ewallet_pay_yue_record_recyclerView);
        // The sheet's list is measured and laid out by hand; until then it has no view holders and
        // the lookup below returns null.
        items.measure(0, 0);
        items.layout(0, 0, 1080, 400);
        // Position 1 must be the album choice, as the PictureSelectActivity check below confirms.
        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        ShadowActivity.IntentForResult album = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(PictureSelectActivity.class.getName(), album.intent.getComponent().getClassName());
        ArrayList<String> images = new ArrayList<>();
        images.add(photo.getPath());
        // Hands back the one path under "images", as the album screen would.
        shadowOf(page).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("images", images));
        idle();
    }

    @Test
    public void aTapOnTheBalanceListsItsRecordsByDayAndPage() throws Exception {
        // Balance 100000; the 21 orders of 100 + i come to 2100 + 210 = 2310, leaving 97690, which
        // shows as ¥ 976.90.
        server.wallet.openAccount("13700001004", "孙四", ID_NO, 100000, "123456");
        signIn("13700001004");
        AtomicInteger paid = new AtomicInteger();
        for (int i = 0; i < 21; i++) {
            server.wallet.placeOrder("WB-" + i, "城市书店", "图书", 100 + i);
            // Pays through the pay-order call without any screen; each payment is awaited before
            // the next order, so the records keep their order.
            PayOrderKt.confirmPayment("WB-" + i, "13700001004", "BALANCE", "123456").subscribe(info -> paid.incrementAndGet());
            int expected = i + 1;
            StandIn.waitFor("paid", () -> paid.get() == expected);
        }
        EwalletHomeActivity home = start(new Intent(app(), EwalletHomeActivity.class));
        StandIn.waitFor("the balance", () -> text(home, R.id.ewallet_balance_money_tv).startsWith("¥ 97"));
        home.findViewById(R.id.ewallet_balance_money_tv).performClick();

        BalanceRecordActivity records = start(started(BalanceRecordActivity.class));
        RecyclerView list = records.findViewById(R.id.ewallet_pay_base_recyclerView);
        // twenty rows and the footer that asks for the next page
        StandIn.waitFor("the first page", () -> list.getAdapter().getItemCount() == 21);
        layout(list);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // The newest record is WB-20 at 100 + 20 = 120, shown as -1.20.
        assertEquals("-1.20", ((TextView) first.findViewById(R.id.ewallet_pay_yue_record_tv_money)).getText().toString());
        // The date header is shown on the first row of a day and hidden on the next row of the
        // same day.
        assertEquals(View.VISIBLE, first.findViewById(R.id.ewallet_pay_date_tv_date).getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.ewallet_pay_date_tv_date).getVisibility());

        // Scrolling to the footer at position 20 is what asks for the next page.
        list.scrollToPosition(20);
        layout(list);
        // the last row and the footer's end
        StandIn.waitFor("the second page", () -> list.getAdapter().getItemCount() == 22);
    }

    private static void layout(RecyclerView list) {
        // An exact 1080 x 1920 size so the RecyclerView lays out and binds its rows, which it does
        // not do until measured and laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        idle();
    }

    @Test
    public void aWeChatPagePayStartsWeChatsPayScreenAndItsAnswerReachesThePage() throws Exception {
        server.wallet.openAccount("13700001005", "孙五", ID_NO, 0, "123456");
        server.wallet.placeOrder("WC-1", "城市书店", "图书", 3000);
        signIn("13700001005");
        // WeChat is installed before the page pays, since WeChat's pay screen must be found on the
        // device.
        installWeChat();
        PascWebviewActivity page = openPage();

        postPay(page, "WC-1");
        PayMainActivity dialog = start(started(PayMainActivity.class));
        StandIn.waitFor("the order shown", () -> text(dialog, R.id.ewallet_pay_main_dialog_pay_money_num).contains("30.00"));
        // the balance is too low: WeChat is the choice
        dialog.findViewById(R.id.ewallet_pay_main_dialog_commit_btn).performClick();
        // The same polling as started(), done here by hand because the target belongs to WeChat's
        // package, which started() cannot name as a class.
        Intent[] toWeChat = new Intent[1];
        StandIn.waitFor("WeChat's pay screen started",
                () -> toWeChat[0] != null || (toWeChat[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(WECHAT, toWeChat[0].getComponent().getPackageName());
        PayReq req = new PayReq();
        // Rebuilds the request from the intent's extras to check its app id, and checkArgs to
        // check that it is complete.
        req.fromBundle(toWeChat[0].getExtras());
        assertEquals(WX_APP_ID, req.appId);
        assertTrue(req.checkArgs());

        // paid in WeChat, which reports to the gateway and returns to the app
        server.wallet.markPaid("WC-1");
        PayResp resp = new PayResp();
        resp.errCode = 0;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        // This names an entry in the app's manifest; the real activity class is read from it
        // below.
        args.targetClassName = app().getPackageName() + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://pay";
        args.bundle = bundle;
        MMessageActV2.send(app(), args);
        Intent fromWeChat = shadowOf(app()).getNextStartedActivity();
        // The component points at an activity alias, so its targetActivity gives the class to
        // build.
        String entry = app().getPackageManager().getActivityInfo(fromWeChat.getComponent(), 0).targetActivity;
        Activity entryScreen = Robolectric.buildActivity(Class.forName(entry).asSubclass(Activity.class), fromWeChat).setup().get();
        // The entry screen passes the response on and finishes at once.
        assertTrue(entryScreen.isFinishing());
        // the dialog asks for the order's status a moment later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        StandIn.waitFor("the page answered", () -> payResult(page) != null);
        assertEquals(0, payResult(page).getInt("code"));
        assertTrue(dialog.isFinishing());
    }

    /** WeChat on the device, signed as WeChat is (the signature its SDK checks), with its pay entry. */
    private static void installWeChat() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = WECHAT;
        // The signature is read from the SDK's own constant, so the installed package carries the
        // signature the SDK looks for.
        weChat.signatures = new Signature[]{new Signature((String) ReflectionHelpers.getStaticField(
                Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = WECHAT;
        weChat.applicationInfo.metaData = new Bundle();
        // Meta-data naming WeChat's pay entry screen on the installed package.
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI");
        shadowOf(app().getPackageManager()).installPackage(weChat);
    }

    @Test
    public void walletEventsReachTheAppsStatistics() throws Exception {
        List<String> events = new ArrayList<>();
        // A dynamic proxy implements IPascStatistics: it records onEvent calls as "first/second"
        // argument, and every method returns null.
        StatisticsManager.getInstance().addListener((IPascStatistics) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IPascStatistics.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onEvent")) {
                        events.add(args[0] + "/" + args[1]);
                    }
                    return null;
                }));
        start(new Intent(app(), EwalletHomeActivity.class));
        // The failure message lists every event that did arrive.
        assertTrue(events.toString(), events.contains("电子钱包首页/进入首页"));
    }

    @Test
    public void aPayThatCannotStartAnswersThePage() throws Exception {
        server.wallet.placeOrder("WD-1", "城市书店", "图书", 3000);
        // No account is opened for this phone, so the pay cannot start.
        signIn("13700001006");
        PascWebviewActivity page = openPage();

        postPay(page, "WD-1");
        PayMainActivity dialog = start(started(PayMainActivity.class));
        StandIn.waitFor("the page answered", () -> payResult(page) != null);
        // The page gets -4 with the message checked next, and the dialog closes itself.
        assertEquals(-4, payResult(page).getInt("code"));
        assertEquals("钱包账户未开通", payResult(page).getString("message"));
        assertTrue(dialog.isFinishing());
    }
}
