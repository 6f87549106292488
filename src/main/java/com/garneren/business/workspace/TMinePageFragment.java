/*
 * Customizes the inherited "mine" page, which a Tangram engine renders. It registers four custom
 * cell types and adds two named data loaders, and it keeps the cache-size cell, the login button
 * title and the e-card cell in step with login state and visibility. Clicks arrive as SearchLoader
 * bus events on the main thread and are routed by their eventUrl to the about screen, the settings
 * screen, a cache-clearing dialog, or a login or logout flow. The token field links the click
 * handler to a background thread that calls the logout endpoint. Both dialogs are built on first
 * use and then reused.
 */
package com.garneren.business.workspace;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.garneren.business.mine.activity.SettingsActivity;
import com.garneren.business.mine.tangram.SampleMinePageFragment;
import com.garneren.business.mine.util.EventUtils;
import com.garneren.business.mine.widget.ChooseOptionDialog;
import com.garneren.business.workspace.view.EcardCell;
import com.garneren.business.workspace.view.EcardView;
import com.garneren.business.workspace.view.HeaderCell;
import com.garneren.business.workspace.view.HeaderView;
import com.garneren.business.workspace.view.MineSettingCell;
import com.garneren.business.workspace.view.MineSettingView;
import com.garneren.business.workspace.view.SingleTextCell;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.event.BaseEvent;
import com.garneren.lib.base.user.UserService;
import com.garneren.lib.base.util.CacheUtils;
import com.garneren.lib.router.Router;
import com.garneren.lib.userbase.user.util.UserUtils;
import com.garneren.lib.widget.tangram.CellRegistry;
import com.garneren.lib.widget.tangram.SingleTextView;
import com.garneren.lib.workspace.handler.DataLoader;
import com.garneren.lib.workspace.handler.loader.SearchLoader;
import com.pingan.smt.ui.activity.TXAboutActivity;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.core.adapter.GroupBasicAdapter;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.support.async.AsyncLoader;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TMinePageFragment extends SampleMinePageFragment {

    private static final String TAG = "TMinePageFragment";
    /**
     * Built from the host when the fragment instance is created, so this instance keeps the host
     * it saw at that moment.
     */
    String url = AppProxy.getInstance().getHost() + "/api/platform/user/logout";
    /**
     * Written when the logout dialog is opened and read later by LogoutThread, so the request
     * carries the token from the moment of the click.
     */
    private String token;
    private ChooseOptionDialog clearCacheDialog;//清理缓存dialog
    private ChooseOptionDialog logoutDialog;//退出登录对话框

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Maps the type names used in page data to a cell model class and a view class; the super call
     * keeps the base class's registrations.
     */
    @Override
    protected void addCell(CellRegistry cellRegistry) {
        super.addCell(cellRegistry);
        cellRegistry.register("component-ecard", EcardCell.class, EcardView.class);
        cellRegistry.register("component-header", HeaderCell.class, HeaderView.class);
        cellRegistry.register("component-minesetting", MineSettingCell.class, MineSettingView.class);
        cellRegistry.register("component-mySingleText", SingleTextCell.class, SingleTextView.class);

    }

    /**
     * On a login-status event the e-card is cleared and reloaded first, and then the base class
     * handles the same event.
     */
    @Override
    public void onEventLoginRefresh(BaseEvent appEvent) {
        if ("user_login_status".equals(appEvent.getTag())) {
            cleanAndUpdateECard();
        }
        super.onEventLoginRefresh(appEvent);
    }

    /**
     * After a successful user-info update, every card is marked unloaded and the page is
     * refreshed, so the loaders run again.
     */
    @Override
    public void onUpdate(BaseEvent appEvent) {
        super.onUpdate(appEvent);
        if ("user_update_msg_success".equals(appEvent.getTag())) {
            refreshView();
        }
    }

    @Override
    protected void initCardLoadHandlers(HashMap<String, DataLoader> stringDataLoaderHashMap) {
        super.initCardLoadHandlers(stringDataLoaderHashMap);
        // The loader keyed "getCacheData" writes the current cache size into the description of
        // the cell "mine_clear_cache", which sits in the card with the same id. It goes through
        // the fragment's engine rather than the engine parameter, and it does not call
        // loadCallback.
        stringDataLoaderHashMap.put("getCacheData", new DataLoader() {
            @Override
            public void loadData(TangramEngine engine, Card card, AsyncLoader.LoadedCallback loadCallback) {

                if (TMinePageFragment.this.engine != null) {
                    Card card2 = TMinePageFragment.this.engine.getCardById("mine_clear_cache");
                    if (card2 != null) {
                        MineSettingCell mineSettingCell = (MineSettingCell) card2.getCellById("mine_clear_cache");
                        if (mineSettingCell != null) {
                            // If measuring the cache or updating the cell throws, the exception is
                            // only printed and the cell keeps its old description.
                            try {
                                mineSettingCell.setDesc(CacheUtils.getCacheSize(TMinePageFragment.this.getActivity()));
                                TMinePageFragment.this.engine.update(mineSettingCell);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
        // The loader keyed "getLoginState" only recomputes the login button title, and it does not
        // call loadCallback.
        stringDataLoaderHashMap.put("getLoginState", new DataLoader() {
            @Override
            public void loadData(TangramEngine engine, Card card, AsyncLoader.LoadedCallback loadCallback) {
                setStatus();
            }
        });

    }


    /**
     * When the page becomes visible again, the e-card reloads without being cleared and the button
     * title is recomputed, because login state may have changed while the page was hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateECard();
            setStatus();
        }
    }

    //设置单元格的状态
    private void setStatus() {
        // Chooses "登录" (log in) or "退出登录" (log out) from isLogin() and writes it to the cell
        // "login_btn" in the card "login_btn_parent". Nothing happens if the user service, the
        // engine, the card or the cell is missing.
        UserService userService = AppProxy.getInstance().getUserService();
        if (userService != null) {
            String txt_title = "登录";
            if (userService.isLogin()) {
                txt_title = "退出登录";
            }
            if (engine != null) {
                Card card = engine.getCardById("login_btn_parent");
                if (card != null) {
                    SingleTextCell singleTextCell = (SingleTextCell) card.getCellById("login_btn");
                    if (singleTextCell != null) {
                        try {
                            singleTextCell.setTitle(txt_title);
                            engine.update(singleTextCell);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
    }


    /**
     * Runs on the main thread so that it can start activities and show dialogs. It returns early
     * while the fragment is hidden, so only a visible page reacts, and an eventUrl that matches
     * none of the four values does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSimpleClickEvent(SearchLoader loader) {
        Log.e("aaaaa", "======== onSimpleClickEvent");
        if (isHidden()) {
            return;
        }
        String eventUrl = (String) loader.getParams().get("eventUrl");
        if (eventUrl.equals("event://GoToAbout")) {
            startActivity(new Intent(getActivity(), TXAboutActivity.class));
        } else if (eventUrl.equals("event://clearCache")) {
            showClearDialog();
        } else if (eventUrl.equals("event://OpenSetting")) {
            startActivity(new Intent(getActivity(), SettingsActivity.class));
        } else if (eventUrl.equals("event://login")) {
            if (AppProxy.getInstance().getUserManager().isLogin()) {

                // The token is read now, before logout can run, because LogoutThread needs it.
                token = AppProxy.getInstance().getUserService().getToken();
                Log.i(TAG, "onSimpleClickEvent");
                showLogoutDialog();
            } else {
                // When no user is logged in, the click goes to the login route instead of opening
                // the dialog.
                Router.navigate("/login/main/act");
            }
        }
    }


    /**
     * Finds the cell "ecard" in the card "ecard" in the same way as updateECard. The difference is
     * that this method clears the cell's data before updating it, which is used when login status
     * changes.
     */
    private void cleanAndUpdateECard() {
        if (engine != null) {
            Card card = engine.getCardById("ecard");
            if (card != null) {
                EcardCell ecardCell = (EcardCell) card.getCellById("ecard");
                if (ecardCell != null) {
                    ecardCell.cleanAndUpdateData();
                }
            }
        }
    }

    private void updateECard() {
        if (engine != null) {
            Card card = engine.getCardById("ecard");
            if (card != null) {
                EcardCell ecardCell = (EcardCell) card.getCellById("ecard");
                if (ecardCell != null) {
                    ecardCell.updateData();
                }
            }
        }
    }

    /**
     * Resetting loading and loaded makes the engine treat each card as not yet loaded, so
     * refresh() runs their async loaders again, such as getCacheData and getLoginState. The engine
     * is taken from getEngine() here.
     */
    protected void refreshView() {
        TangramEngine engine = getEngine();
        if (engine != null) {
            GroupBasicAdapter cardContainer = engine.getGroupBasicAdapter();
            if (cardContainer != null) {
                List<Card> cards = cardContainer.getGroups();
                if (cards != null) {
                    for (Card card : cards) {
                        card.loading = false;
                        card.loaded = false;
                    }
                }
            }
            engine.refresh();
        }
    }


    //清理缓存弹窗
    private void showClearDialog() {
        // The dialog and its listener are set up only once; later calls just show the same
        // instance.
        if (clearCacheDialog == null) {
            clearCacheDialog = new ChooseOptionDialog(getActivity(), com.pingan.smt.R.layout.mine_confirm_cache);
            clearCacheDialog.setOptionClickListener(new ChooseOptionDialog.OnOptionClickListener() {
                @Override
                public void onFirst() {
                }

                // On confirm, an analytics event is recorded, the loading indicator is shown and
                // the cache is cleared on the calling thread.
                @Override
                public void onSecond() {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("clear_cache_dialog", "确认清理缓存");
                    EventUtils.onEvent("person_info", "设置", map);

                    try {
                        UserUtils.showLoading(getActivity(), "正在清理中，请稍后...");
                        CacheUtils.clearCache(mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The finally block runs whether or not clearing threw. After 1000 ms it
                        // dismisses the loading indicator and measures the cache again into the
                        // same cell that getCacheData fills.
                        getView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                UserUtils.dismissLoading();
                                if (engine != null) {
                                    Card card = engine.getCardById("mine_clear_cache");
                                    if (card != null) {
                                        MineSettingCell mineSettingCell = (MineSettingCell) card.getCellById("mine_clear_cache");
                                        if (mineSettingCell != null) {
                                            try {
                                                mineSettingCell.setDesc(CacheUtils.getCacheSize(getActivity()));
                                                engine.update(mineSettingCell);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }
                                }
                            }
                        }, 1000);
                    }
                }

                // Cancelling only records the analytics event with the cancel label.
                public void onCancel() {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("clear_cache_dialog", "取消缓存清理");
                    EventUtils.onEvent("person_info", "设置", map);
                }
            });

        }
        clearCacheDialog.show();
    }

    //退出登录弹窗
    private void showLogoutDialog() {
        if (logoutDialog == null) {
            logoutDialog = new ChooseOptionDialog(getActivity(), com.pingan.smt.R.layout.logout_confirm);
            logoutDialog.setOptionClickListener(new ChooseOptionDialog.OnOptionClickListener() {
                @Override
                public void onFirst() {
                }

                // In order: the network logout starts on a new thread, the user service logs out
                // locally, a "user_login_status" event with the logged-out status is posted (the
                // tag that onEventLoginRefresh reacts to), and the button title is recomputed.
                @Override
                public void onSecond() {
                    new Thread(new LogoutThread()).start();
                    AppProxy.getInstance().getUserService().logout(getActivity());
                    BaseEvent appEvent = new BaseEvent("user_login_status");
                    appEvent.put("status", "user_login_status_out_value");
                    EventBus.getDefault().post(appEvent);
                    setStatus();
                }

                public void onCancel() {

                }
            });

        }
        logoutDialog.show();
    }

    @Override
    public boolean showToolbar() {
        return false;
    }

    //调用退出登录接口
    class LogoutThread implements Runnable {

        /**
         * The request runs off the UI thread because execute() blocks until the response arrives.
         * It sends the saved token as a "token" header and logs the response body. Any failure is
         * only printed, and the local logout in the dialog goes ahead regardless.
         */
        @Override
        public void run() {
            try {
                // httpClient方式
                Log.i(TAG, "run");

                OkHttpClient mhttpClient = new OkHttpClient();
                MediaType.parse("application/json; charset=utf-8");
                Request request = new Request.Builder().header("token", token).url(url).build();
                //同步
                Log.i(TAG, "run: " + "logout result:" + mhttpClient.newCall(request).execute().body().string());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
