/*
 * Hosts the two-tab home screen: the base tab activity gets its hotseat from the items added in
 * initDisplayInfo, and this class wires startup work around it. onCreate registers for EventBus
 * events, builds the ad dialog presenter, requests service pools and starts the hybrid engine. It
 * loads the default tab's ad only when the update check reports no update. A tabIndex extra on the
 * launch intent or a later intent switches tabs after a short delay. Login, logout, kick-off and
 * unread-count events arrive on the main thread and drive push binding and the home fragment's
 * badge.
 */
package com.pingan.smt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.ota.CheckUpdateCallback;
import com.garneren.business.paservice.service.PaServiceManager;
import com.garneren.business.push.PushManager;
import com.garneren.business.push.util.PushHelper;
import com.garneren.business.workspace.BaseTabActivity;
import com.garneren.business.workspace.TMainPageFragment;
import com.garneren.business.workspace.TMinePageFragment;
import com.garneren.business.workspace.content.HotseatDisplayItem;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.event.BaseEvent;
import com.garneren.lib.base.util.StatusBarUtils;
import com.garneren.lib.displayads.bean.AdsBean;
import com.garneren.lib.displayads.dialog.AdsDialogPresenter;
import com.garneren.lib.displayads.listener.AdsLoadListener;
import com.garneren.lib.ecardbag.out.EcardManagerImpl;
import com.garneren.lib.ecardbag.out.EcardManagerInter;
import com.garneren.lib.hybrid.eh.HybridEngine;
import com.garneren.lib.lbs.location.bean.PascLocationData;
import com.garneren.lib.net.resp.BaseRespObserver;
import com.garneren.lib.router.RouterManager;
import com.garneren.lib.statistics.StatisticsManager;
import com.garneren.lib.statistics.custom.EventReporter;
import com.garneren.lib.widget.toast.ToastBuilder;
import com.pingan.smt.R;
import com.pingan.smt.servicepool.net.ServicePoolRepository;
import com.pingan.smt.servicepool.net.response.ServicePoolResponse;
import com.pingan.smt.util.UpdateChecker;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
@Route(path = "/app/main/home")
public class MainActivity extends BaseTabActivity {

    // 首页 TabFragment id=home_tab
    public static final String CLASS_ID_HOME = "home_tab";

    // 设置 TabFragment id=settings_tab
    public static final String CLASS_ID_SETTINGS = "settings_tab";

    // 默认选中的Tab分类
    public static final String DEFAULT_TAB_CLASS_ID = CLASS_ID_HOME;

    // 首页tab
    public static final int TAB_HOME = 0;

    // 设置tab
    public static final int TAB_SETTINGS = 1;

    /**
     * 默认的Tab索引，启动时选中首页
     */
    public static final int DEFAULT_TAB_INDEX = 0;

    /**
     * Static, so every instance of this activity shares it, and it is bound to the main looper;
     * switchToTabFromIntent posts its delayed tab switches here.
     */
    private static  Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created in onCreate and detached in onDestroy; its load listener passes each loaded ad
     * straight to onAdClick.
     */
    private AdsDialogPresenter adsPresenter;
    private boolean adsEnabled = true;


    @Override
    protected int getContentId() {
        return R.id.home_fragment_container;
    }

    @Override
    protected int getHotseatId() {
        return R.id.home_bottom_tab;
    }

    @Override
    protected int getDefaultTabIndex() {
        return DEFAULT_TAB_INDEX;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; onMsgEvent is the subscriber, so events posted
        // before this call are not received.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_main);
        init(savedInstanceState);

        adsPresenter = new AdsDialogPresenter(this, "", new AdsLoadListener() {
            @Override
            public void onAdsLoaded(AdsBean ads) {
                onAdClick(ads);
            }
        });

        loadServiceConfig();
        initHybridEngine();
        // Ads for the default tab load only when the check answers that there is no update; when
        // there is an update, nothing here loads the ad.
        UpdateChecker.getInstance().checkUpdate(this, new CheckUpdateCallback() {
            @Override
            public void onCheckResult(boolean hasUpdate) {
                if (!hasUpdate) {
                    loadAdsForTab(DEFAULT_TAB_INDEX);
                }
            }
        });

        PushManager.refreshBadge();
        // Handles a tabIndex extra on the intent that created the activity; onNewIntent repeats
        // this for intents delivered later.
        switchToTabFromIntent(getIntent());


        // Links opened from the e-card module are routed through RouterManager with this activity
        // as the context.
        EcardManagerImpl.getInstance().setEcardListener(new EcardManagerInter.EcardListener() {
            @Override
            public void onOpenUrl(String url) {
                RouterManager.getInstance().navigate(MainActivity.this, url,null);
            }
        });
        // Reports app start with no location, so the event carries an empty location map and the
        // coordinate string ",".
        reportAppStart(null);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("aaaaa", "======== onNewIntent");
        switchToTabFromIntent(intent);

        // hasExtra plus getBooleanExtra with a false default means this runs only when the extra
        // is present and true. The event is posted from the main thread to a MAIN-mode subscriber,
        // so onMsgEvent calls PushManager.kickOff before the account manager sends the user to
        // login.
        if (intent != null && intent.hasExtra("USER_TOKEN_KICK") && intent
            .getBooleanExtra("USER_TOKEN_KICK", false)) {
            Log.e("aaaaa", "======== onNewIntent kick to loginActivity");
            BaseEvent messageEvent = new BaseEvent("user_kickoff_tag");
            EventBus.getDefault().post(messageEvent);
            AppProxy.getInstance().getAccountManager().kickOffToLogin(getApplicationContext());
        }
    }

    /**
     * Reads tabIndex as a string extra: "1" gives 1, the settings tab. A null bundle or a missing
     * or empty value gives -1, which callers treat as no switch. A non-numeric string makes
     * parseInt throw NumberFormatException.
     */
    private int getTabIndex(Intent intent){
        Bundle extras = intent.getExtras();
        if (extras != null) { // url?tabIndex=  首页:0 设置:1
            String tabIndex = extras.getString("tabIndex");
            if (!TextUtils.isEmpty(tabIndex)){
                return Integer.parseInt(tabIndex);
            }
        }
        return -1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adsPresenter != null) {
            adsPresenter.detach();
        }
        // 注销eventbus
        EventBus.getDefault().unregister(this);
        // Resets the UpdateChecker singleton, which outlives this activity, when the activity is
        // destroyed.
        UpdateChecker.getInstance().resetChecked();

    }


    /**
     * tabIndex is final because the anonymous Runnable captures it; the switch runs 200 ms later
     * on the main handler, not right away.
     */
    private void switchToTabFromIntent(Intent intent) {
        final int tabIndex = getTabIndex(intent);
        if (tabIndex != -1){
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Passes no args, no reload and not only-to-top, and it goes through the
                    // override below, so the status bar and tab statistics also run.
                    switchFragment(tabIndex, null, false, false);
                }
            }, 200L);
        }
    }

    @Override
    protected void initDisplayInfo() {
        super.initDisplayInfo();
        // The last argument is the tab index. The home item (TAB_HOME 0) and the settings item
        // (TAB_SETTINGS 1) are added in the same order as their indices.
        HotseatDisplayItem homeItem = new HotseatDisplayItem(
                CLASS_ID_HOME,
                3,
                TMainPageFragment.class.getName(),
                R.string.tab_name_home,
                R.drawable.ic_home_tab_unselect, R.drawable.ic_home_tab_select,
                R.color.workspace_tab_title_normal, R.color.workspace_tab_title_selected,
                null,
                null,
                TAB_HOME
        );
        mHotseatDisplayInfos.add(homeItem);

        HotseatDisplayItem settingsItem = new HotseatDisplayItem(
                CLASS_ID_SETTINGS,
                3,
                TMinePageFragment.class.getName(),
                R.string.tab_name_setting,
                R.drawable.ic_mine_tab_unselect, R.drawable.ic_mine_tab_select,
                R.color.workspace_tab_title_normal, R.color.workspace_tab_title_selected,
                null,
                null,
                TAB_SETTINGS
        );
        mHotseatDisplayInfos.add(settingsItem);

    }

    private void reportAppStart(PascLocationData pascLocationData){
        // Observable.just emits a single empty string only so that subscribeOn moves the reporting
        // onto an io thread; the emitted value is ignored.
        Observable.just("")
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    Map<String,Object> location = new HashMap<>();
                    // With a location, the coordinate string is longitude and latitude joined by a
                    // comma: 113.9 and 22.5 give "113.9,22.5". The country entry is always the
                    // fixed value shown.
                    if (pascLocationData != null){
                        location.put("country","中国");
                        location.put("province",pascLocationData.getProvince());
                        location.put("city",pascLocationData.getCity());
                        location.put("district",pascLocationData.getDistrict());
                        location.put("street",pascLocationData.getStreet());
                        EventReporter.recordEvent(MainActivity.this,"app_start","app_start","","app",new ArrayMap<String, String>(),location,pascLocationData.getLongitude()+","+pascLocationData.getLatitude());
                    }else {
                        // Without a location, the map stays empty and the coordinate string is
                        // just ",".
                        EventReporter.recordEvent(MainActivity.this,"app_start","app_start","","app",new ArrayMap<String, String>(),location,",");
                    }
                }
            });
    }


    @Override
    protected void switchFragment(int position, Bundle args, boolean dataReload,
        boolean onlyToTop) {
        super.switchFragment(position, args, dataReload, onlyToTop);
        // The status bar mode is set only for non-home positions. Every switch, home included,
        // logs an app_tab event titled by getTabTitle.
        if (position != 0){  // 不是首页时设置状态栏
            StatusBarUtils.setStatusBarMode(this,true, true);
        }
        StatisticsManager.getInstance().onEvent("app_tab",getTabTitle(position),"app",null);
    }

    @Override
    public void onItemClick(int position) {
        super.onItemClick(position);
        // The badge is refreshed only for positions 0 and 2. Every click, whatever its position,
        // then requests the ads for that tab.
        if (position == 0 || position ==2){
            PushManager.refreshBadge();
        }
        loadAdsForTab(position);
    }

    private void initHybridEngine() {
        HybridEngine.getInstance().init(this);
    }

    /**
     * Sends the current account token with the tab index. It does nothing until onCreate has
     * created the presenter.
     */
    private void loadAdsForTab(int index) {
        if (adsPresenter != null) {
            adsPresenter.loadForTab(index,
                    AppProxy.getInstance().getAccountManager().getToken());
        }
    }

    /**
     * Routes the ad's picSkipUrl; an http or https link also dismisses the ad dialog, while other
     * schemes are routed and leave it open. Ads with no jump URL are neither opened nor counted,
     * and a click statistic is recorded under the ad title.
     */
    private void onAdClick(AdsBean ads) {
        if (ads != null && !TextUtils.isEmpty(ads.picSkipUrl)) {
            if (ads.picSkipUrl.startsWith("http://") || ads.picSkipUrl.startsWith("https://")) {
                RouterManager.getInstance().navigate(this, ads.picSkipUrl,null);
                if (adsPresenter != null) {
                    adsPresenter.dismiss();
                }
            } else {
                RouterManager.getInstance().navigate(this, ads.picSkipUrl,null);
            }

            StatisticsManager.getInstance().onEvent("ad_pop_click", ads.title,"app",null);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Handles cached push data and resumes statistics on every return to the foreground.
        PushHelper.handleCachedPush(this);
        StatisticsManager.getInstance().onResume(this);


    }

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackPressTime ;
    @Override
    public void onBackPressed() {
        exit();
    }
    private void exit() {
        // A second press within 2000 ms of the toast falls through to the default back handling.
        // Presses 1500 ms apart exit; presses 2500 ms apart show the toast twice.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            ToastBuilder.with(this)
                .message("再按一次退出")
                .create()
                .show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
           super.onBackPressed();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(BaseEvent messageEvent) {
        // Events without a tag are dropped here, because a switch on a null String would throw
        // NullPointerException.
        if (messageEvent == null || messageEvent.getTag() == null){
            return;
        }
        switch (messageEvent.getTag()) {
            // 注销
            case "user_from_exit":
                PushManager.unbindPush();
                break;
            case "user_invalid_token":
                PushManager.unbindPush();
                break;
            case "user_login_succeed":
                PushManager.bindPush();
                break;
            case "user_kickoff_tag":
                PushManager.kickOff();
                break;
            case "user_login_status":
                // Only the logged-out status value unbinds push and logs out the service from
                // getNiceCarOwnerService; any other status does nothing.
                String status = messageEvent.getParams().get("status");
                if ("user_login_status_out_value".equals(status)) {
                    PushManager.unbindPush();
                    PaServiceManager.getInstance().getNiceCarOwnerService().logout();

                }
                break;
            case "message_refresh_num_tag":
                PushManager.refreshBadge();
                break;
            case PushManager.TAG_MESSAGE_SHOW_NUM:
                // The unread count arrives as a string parameter. A missing or non-numeric value
                // throws inside this try and is only printed, and the badge stays as it was. The
                // home fragment is looked up by a tag equal to its simple class name; if no
                // fragment has that tag, nothing updates.
                try {
                    String unread = messageEvent.getParams().get(PushManager.KEY_MESSAGE_NUM);
                    int count = Integer.valueOf(unread);
                    Fragment fragment = getSupportFragmentManager().
                            findFragmentByTag(TMainPageFragment.class.getSimpleName());
                    if (fragment != null && fragment instanceof  TMainPageFragment){
                        ((TMainPageFragment)fragment).updateUnReadCount(count);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    private void loadServiceConfig() {
        // Runs once per onCreate; a successful response goes to handlePools.
        ServicePoolRepository.requestServicePools(this)
            .subscribe(new BaseRespObserver<ServicePoolResponse>() {
                @Override
                public void onSuccess(ServicePoolResponse response) {
                    handlePools(response);
                }

                public void handlePools(ServicePoolResponse response) {
                }

                @Override
                public void onError(int code, String msg) {

                }
            });
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsManager.getInstance().onPause(this);
    }


    /**
     * Maps a tab position to the label sent with the app_tab event; any position other than
     * TAB_SETTINGS gets the home label.
     */
    private String getTabTitle(int position){
        String name = "首页";
        switch (position){
            case TAB_HOME: name = "首页"; break;
            case TAB_SETTINGS: name = "我的"; break;
        }
        return name;
    }

}
