/*
 * Home-page fragment built on the base main-page fragment: it registers two extra Tangram cell
 * types, supplies card data loaders, and sends taps on search, weather, banners, news, cells and
 * the chat entry to other screens through routers, protocol handlers and the hybrid manager. The
 * "favoriteServices" card is refreshed by updateServices, which fetches the user's services (or
 * cached ones) and rebuilds the card's cells in updateItems from the JSON templates in its
 * "actionItems" extra. getMoreServiceItem reads those cells back as MoreServiceItem objects for
 * the service cache and the all-services screen. The "getServices" loader fills a card on a
 * background call, and EventBus login or save events trigger a refresh.
 */
package com.garneren.business.workspace;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garneren.business.moreservice.MoreServiceManager;
import com.garneren.business.moreservice.cache.ServiceCache;
import com.garneren.business.moreservice.MoreServiceConfig;
import com.garneren.business.moreservice.all.data.CacheCustomerServiceBean;
import com.garneren.business.moreservice.all.data.MoreServiceItem;
import com.garneren.business.paservice.service.PaServiceManager;
import com.garneren.business.search.SearchManager;
import com.garneren.business.user.Request;
import com.garneren.business.user.UserManager;
import com.garneren.business.workspace.bean.BizModel;
import com.garneren.business.workspace.util.AsyncUtils;
import com.garneren.business.workspace.view.IconWithBgTextCell;
import com.garneren.business.workspace.view.IconWithBgTextView;
import com.garneren.business.workspace.view.ZZNearbyServiceCell;
import com.garneren.business.workspace.view.ZZNearbyServiceView;
import com.garneren.business.workspace.widget.event.BannerItemClickEvent;
import com.garneren.business.workspace.widget.event.MarqueeNewsClickEvent;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.event.BaseEvent;
import com.garneren.lib.base.util.CollectionUtils;
import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.log.Logger;
import com.garneren.lib.router.Router;
import com.garneren.lib.statistics.StatisticsManager;
import com.garneren.lib.weather.manager.WeatherManager;
import com.garneren.lib.widget.tangram.CellRegistry;
import com.garneren.lib.widget.tangram.TangramCard;
import com.garneren.lib.widget.toast.ToastBuilder;
import com.garneren.lib.workspace.bean.BannerBean;
import com.garneren.lib.workspace.bean.NewsItem;
import com.garneren.lib.workspace.bean.Weather;
import com.garneren.lib.workspace.bean.WeatherCity;
import com.garneren.lib.workspace.handler.DataLoader;
import com.garneren.lib.workspace.handler.HandlerProxy;
import com.garneren.lib.workspace.handler.loader.RichTextLoader;
import com.garneren.lib.workspace.handler.loader.SearchLoader;
import com.pingan.smt.service.MaintenanceDialogHandler;
import com.pingan.smt.util.NotchDetector;
import com.pingan.smt.ui.fragment.TXBaseMainPageFragment;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.async.AsyncLoader.LoadedCallback;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TMainPageFragment extends TXBaseMainPageFragment {

    /**
     * Latest non-empty search suggestion; null until fetchSuggestions emits, and passed to the
     * all-services screen in clickAction.
     */
    private String searchHint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SearchManager.getInstance().fetchSuggestions("personal_home_page")
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Empty suggestions are skipped, so an earlier hint stays in place.
                        if (TextUtils.isEmpty(s)) {
                            return;
                        }
                        searchHint = s;
                        setSearchHint(searchHint);
                    }
                });
    }

    /**
     * The config's favourites are the shared default services, which "my services" shows signed
     * out; a signed-in user's saved favourites replace them on the page.
     */
    @Override
    protected void onPageShown() {
        // Whatever the favourites card holds at this moment is cached under the fixed key, before
        // the asynchronous signed-in refresh can replace its cells; the cast holds because
        // getMoreServiceItem always builds an ArrayList.
        ServiceCache.get(mContext).put("user_default_service$$", (ArrayList<MoreServiceItem>) getMoreServiceItem());
        if (UserManager.getInstance().isLoggedIn()) {
            updateServices();
        }
    }

    @Override
    protected void onClickSearch(View view) {
        // Records the statistic first, then opens global search with entranceLocation "1".
        StatisticsManager.getInstance().onEvent("home_search", null, "app", null);
        Bundle data = new Bundle();
        data.putString("entranceLocation", "1");
        ARouter.getInstance().build("/global_search/home/main")
                .with(data).navigation();
    }

    @Override
    public void onEvent(RichTextLoader event) {
        // Every RichTextLoader event gets the same fixed toast, whatever the event carries.
        ToastBuilder.with(getActivity())
                .setMessage("功能暂未上线，敬请期待")
                .build()
                .show();
    }

    @Override
    protected void onClickNotification(View view) {
        // The notification button leads to the scan-code screen.
        Router.navigate("/scancode/scan");
    }

    @Override
    protected void onClickWeather(View view) {
        Bundle bundle = new Bundle();
        WeatherCity weatherCity = getCurrentCity();
        // With no current city nothing is opened and no statistic is recorded.
        if (weatherCity == null) {
            return;
        }
        bundle.putString("cityName", weatherCity.getCityName());
        bundle.putString("districtName", weatherCity.getDistrictName());
        bundle.putString("showName", weatherCity.getShowName());
        bundle.putBoolean("isLocation", weatherCity.isLocation());
        bundle.putDouble("longitude", weatherCity.getLongitude());
        bundle.putDouble("latitude", weatherCity.getLatitude());
        Router.navigateWithBundle("/weather/detail/main", bundle);
        StatisticsManager.getInstance().onEvent("home_weather", null, "app", null);
    }

    @Override
    public void setAddressStr(final String dis) {
        // The lookup runs 2000 ms later on mHandler, so an address that arrives before the page
        // has built its "location_address" card can still be shown; if the engine, card or cell is
        // still missing then, the address is dropped. Only setLocation is inside the try, not the
        // cast.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (engine != null) {
                    Card card = engine.getCardById("location_address");
                    if (card != null) {
                        ZZNearbyServiceCell cell = (ZZNearbyServiceCell) card.getCellById("location_address");
                        if (cell != null) {
                            try {
                                cell.setLocation(dis);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }
        }, 2000);
    }

    @Override
    protected void onCellClick(HashMap<String, String> params) {
        // The base handling runs first; the tips id then opens the maintenance dialog with an
        // empty parameter map and stops, while every other cell goes through the needLogin check.
        super.onCellClick(params);

        String id = params.get("id");
        if ("smtAppShowTips".equals(id)) {
            MaintenanceDialogHandler handler = new MaintenanceDialogHandler();
            HashMap<String, String> map = new HashMap<>();
            handler.handle(getActivity(), "smt://app_show_tips",map);
            return;
        }
        final Map<String, String> keyStrings = params;
        // Only the exact string "true" requires sign-in. When signed out, clickAction runs only
        // from onLoginSuccess, so a failed or cancelled login leaves the tap unhandled.
        if ("true".equals(keyStrings.get("needLogin"))) {
            if (UserManager.getInstance().isLoggedIn()) {
                clickAction(keyStrings);
            } else {
                final Request request = new Request() {
                    @Override
                    public void onLoginSuccess() {
                        clickAction(keyStrings);
                    }

                    @Override
                    public void onLoginFailed() {

                    }

                    @Override
                    public void onLoginCancled() {

                    }
                };
                UserManager.getInstance().startLogin(request);
            }
        } else {
            clickAction(keyStrings);
        }
    }

    @Override
    protected void onBannerItemClick(BannerItemClickEvent event) {
        BannerBean item = event.getBannerBean();
        // The banner's skip URL goes to the protocol handler with the banner's service id as "id",
        // and the statistic is labelled with the picture name.
        String url = item.getPicSkipUrl();
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", item.getServiceId());
        HandlerProxy.getInstance().getProtocolHandler().handle(getActivity(), url, params);
        StatisticsManager.getInstance().onEvent("home_banner", item.getPicName(), "app", null);
    }

    @Override
    protected void addCell(CellRegistry registry) {
        super.addCell(registry);
        // The type names are the ones page config JSON refers to; the "location_address" cell must
        // use the zznearbyService type, because setAddressStr casts it to ZZNearbyServiceCell.
        registry.registerCell("component-zznearbyService", ZZNearbyServiceCell.class, ZZNearbyServiceView.class);
        registry.registerCell("component-iconWithBgText", IconWithBgTextCell.class, IconWithBgTextView.class);
    }

    @Override
    protected void onMarqueeNewsClick(MarqueeNewsClickEvent event) {
        int position = event.getClickPosition();
        // The click position indexes the data source directly, and each entry is expected to be a
        // NewsItem. Its type is passed as a string, e.g. type 3 becomes "3".
        NewsItem newsItem = (NewsItem) event.getDataSource().get(position);
        StatisticsManager.getInstance().onEvent("home_news", newsItem.getTitle(), "app", null);
        Bundle bundle = new Bundle();
        bundle.putString("newscenter_column_type", "" + newsItem.getType());
        Router.navigateWithBundle("/newscenter/main/list", bundle);
    }

    @Override
    protected boolean isCutOut() {
        return NotchDetector.isNotch(getActivity());
    }

    /**
     * Maps the "paservice" value to an action: waterFee 0, electricityFee 1, callsCharge 2 and
     * flows 4 become payment types; the two car services are dispatched on their own; allService
     * opens the more-services screen. A null map, a missing key or an unknown value does nothing.
     */
    private void clickAction(Map<String, String> extras) {
        int type = -1;
        if (extras != null && extras.containsKey("paservice")) {
            if ("waterFee".equals(extras.get("paservice"))) {
                type = 0;
            } else if ("electricityFee".equals(extras.get("paservice"))) {
                type = 1;
            } else if ("callsCharge".equals(extras.get("paservice"))) {
                type = 2;
            } else if ("flows".equals(extras.get("paservice"))) {
                type = 4;
            } else if ("cheJiaPingGu".equals(extras.get("paservice"))) {
                // These two entries check sign-in themselves, whatever the needLogin flag says,
                // and open the login route when signed out; the return keeps them off the payment
                // path.
                if (AppProxy.getInstance().getUserManager().isLoggedIn()) {
                    PaServiceManager.getInstance().getNiceCarOwnerService()
                            .dispatchService(getActivity(), "chejiapinggu");
                } else {
                    Router.navigate("/login/main/act");
                }
                return;
            } else if ("nianJianDaiBan".equals(extras.get("paservice"))) {
                if (AppProxy.getInstance().getUserManager().isLoggedIn()) {
                    PaServiceManager.getInstance().getNiceCarOwnerService()
                            .dispatchService(getActivity(), "nianjiandaiban");
                } else {
                    Router.navigate("/login/main/act");
                }
                return;
            } else if ("allService".equals(extras.get("paservice"))) {
                // The screen gets the favourite cells as they are now plus the current searchHint;
                // type stays -1, so no payment starts.
                MoreServiceManager.getInstance().start(getActivity(), MoreServiceConfig.builder()
                        .setItems(getMoreServiceItem()).setSearchHint(searchHint).build());
            }

            // For example "flows" leaves type 4, so startPay is called with 4.
            if (type != -1) {
                PaServiceManager.getInstance().getPafService().startPay(getActivity(), type);
            }
        }
    }

    @Override
    protected int getWeatherStateIcon(Weather weather) {
        // The icon comes from the weather's condition text, cond_txt.
        return WeatherManager.getInstance().lookupCityCode(getActivity(), weather.cond_txt);
    }


    @Override
    protected void initCardLoadHandlers(HashMap<String, DataLoader> map) {
        // The base loaders are registered first, then two more under the names cards refer to; the
        // "getLocationData" loader has an empty body.
        super.initCardLoadHandlers(map);
        map.put("getServices", new DataLoader() {
            @Override
            public void loadData(TangramEngine engine, final Card card
                    , final LoadedCallback callback) {
                getServices(card, callback);
            }
        });
        map.put("getLocationData", new DataLoader() {
            @Override
            public void loadData(TangramEngine engine, Card card
                    , LoadedCallback callback) {
            }
        });
    }

    // 获取服务数据
    private void getServices(final Card card, final LoadedCallback callback) {
        // The async call is bound to DESTROY_VIEW, so its work stops once the fragment's view is
        // destroyed.
        Disposable disposable = AsyncUtils.asyncCall(bindUntilEvent(FragmentEvent.DESTROY_VIEW),
                new AsyncAction<BizModel<List<BaseCell>>>() {

                    // Returns null for a null or empty list. Otherwise the card's first "items"
                    // entry is copied key by key as the template for every service, with four
                    // fields overwritten: 5 services and 2 template items give 5 cells, all shaped
                    // like items[0]. A missing "items" key throws JSONException; an empty one
                    // yields a model with no data.
                    private BizModel<List<BaseCell>> toBizModel(List<MoreServiceItem> serviceItems)
                            throws JSONException {

                        if (CollectionUtils.isEmpty(serviceItems)) {
                            return null;
                        }
                        BizModel<List<BaseCell>> model = new BizModel<>();
                        JSONArray items = card.extras.getJSONArray("items");
                        JSONArray newArrays = new JSONArray();
                        if (items != null && items.length() > 0) {
                            for (int i = 0; i < serviceItems.size(); i++) {
                                MoreServiceItem tmp = serviceItems.get(i);
                                JSONObject item = new JSONObject(items.getJSONObject(0), parseArray(items.getJSONObject(0).names()));

                                item.put("iconUrl", tmp.icon);
                                item.put("title", tmp.title);
                                item.put("onClick", tmp.onClick);
                                item.put("identifier", tmp.identifier);
                                newArrays.put(i, item);
                            }
                            model.setSuccess(true);

                            model.setData(getEngine().parseComponent(newArrays));
                        }
                        return model;
                    }

                    @Override
                    protected void onAction(io.reactivex.FlowableEmitter<BizModel<List<BaseCell>>> e)
                            throws Exception {
                        BizModel<List<BaseCell>> model = null;
                        try{
                            // blockingGet waits on the background worker; any failure, including a
                            // JSON error in toBizModel, switches to the cached list.
                            model = toBizModel(MoreServiceManager.getInstance().fetchItems().blockingGet());
                        }catch (Exception ex){
                            CacheCustomerServiceBean cache = MoreServiceManager.getInstance().loadCache();
                            model = toBizModel(cache != null ? cache.items : null);
                        }
                        // When both fetch and cache are empty the model is null, so nothing is
                        // emitted and the callback below is never reached.
                        if(model != null){
                            model.setSuccess(true);
                            e.onNext(model);
                        }
                    }
                }, new AsyncCallback<BizModel<List<BaseCell>>>() {
                    @Override
                    protected void onCallback(BizModel<List<BaseCell>> data) throws Exception {
                        // finish is called before the cells are swapped, and the swap happens only
                        // when parsing produced cells; an empty result keeps the card's configured
                        // cells.
                        if (data != null && data.isSuccess()) {
                            callback.finish();
                            if (!CollectionUtils.isEmpty(data.getData())) {
                                card.removeAllCells();
                                card.addCells(data.getData());
                                card.notifyDataChange();
                            }

                        }
                    }

                }
        );
        // Kept in disposables alongside the fragment's other subscriptions.
        disposables.add(disposable);
    }

    private List<MoreServiceItem> getMoreServiceItem() {
        List<MoreServiceItem> dataList = new ArrayList<>();
        try {
            // Each favourite cell (an item of the favourites TangramCard, which updateItems fills)
            // becomes one MoreServiceItem. optString yields "" for missing keys. On JSONException
            // the items built so far are returned.
            List<BaseCell> cards = ((TangramCard) engine.findCellById("favoriteServices")).getItemCells();
            for (int i = 0; i < cards.size(); i++) {
                BaseCell item = cards.get(i);
                // The cell's extras are copied through their key list so the JSON is read from a
                // separate object.
                JSONObject extras = new JSONObject(item.extras, parseArray(item.extras.names()));
                MoreServiceItem moreServiceItem = new MoreServiceItem();
                moreServiceItem.icon = extras.optString("iconUrl");
                moreServiceItem.title = extras.optString("title");
                moreServiceItem.onClick = extras.optString("onClick");
                moreServiceItem.identifier = extras.optString("identifier");
                dataList.add(moreServiceItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataList;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        // Every BaseEvent is logged before its tag is checked; only the six listed tags refresh,
        // and a null tag is ignored.
        Logger.e("event", "saved success");
        String tag = event.getTag();
        if (tag != null && (tag.equals("event_save_service_success")
                || tag.equals("user_kickoff_tag")
                || tag.equals("user_invalid_token")
                || tag.equals("user_login_status")
                || tag.equals("user_login_succeed")
                || tag.equals("user_from_exit"))) {
            updateServices();
        }
    }

    /**
     * Results are observed on the main thread because updateItems changes the Tangram engine; with
     * no cache an empty list is passed, which updateItems turns into the default cells.
     */
    private void updateServices() {
        // 拉取常用服务，失败时使用缓存
        MoreServiceManager.getInstance()
                .fetchItems()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MoreServiceItem>>() {
                    @Override
                    public void accept(List<MoreServiceItem> serviceItems) throws Exception {
                        updateItems(serviceItems);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        CacheCustomerServiceBean cacheServiceBean = MoreServiceManager
                                .getInstance().loadCache();
                        if (cacheServiceBean != null && cacheServiceBean.items != null) {
                            updateItems(cacheServiceBean.items);
                        } else {
                            updateItems(new ArrayList<>());
                        }
                    }
                });
    }

    private void updateItems(List<MoreServiceItem> data) {
        // Defaults are used for a null or empty list, or for more than seven items when the eighth
        // lacks colorIcon. For example, 8 items with data.get(7).colorIcon null give the defaults,
        // while 7 items never reach that check and are built as custom cells.
        if (data == null || data.size() < 1 || (data.size() > 7 && data.get(7).colorIcon == null)) {
            //没有选中任何常用服务的使用默认的图标和文字
            try {
                TangramCard services = (TangramCard) getEngine().findCellById("favoriteServices");
                JSONObject extras = services.extras;
                // The "actionItems" templates are parsed unchanged into cells, and update redraws
                // the card.
                services.setItemCells(getEngine().parseComponent(extras.getJSONArray("actionItems")));
                getEngine().update(services);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            try {
                TangramCard services = (TangramCard) getEngine().findCellById("favoriteServices");
                JSONArray cards = services.extras.getJSONArray("actionItems");

                JSONArray itemsData = new JSONArray();
                // Service i is built on the card's default cell i (the last one for the services
                // beyond the defaults), not on the cell shown now.
                for (int i = 0; i < data.size(); i++) {
                    // With 4 templates and 6 services, i = 4 and 5 both reuse template 3; an empty
                    // "actionItems" gives index -1, which throws JSONException and leaves the card
                    // unchanged.
                    JSONObject item = cards.getJSONObject(Math.min(i, cards.length() - 1));
                    MoreServiceItem tmp = data.get(i);
                    JSONObject extras = new JSONObject(item, parseArray(item.names()));
                    // colorIcon is preferred for the shown icon, and the plain icon is always kept
                    // in iconUrlWhite as well.
                    if (tmp.colorIcon == null) {
                        extras.put("iconUrl", tmp.icon);
                    } else {
                        extras.put("iconUrl", tmp.colorIcon);
                    }
                    extras.put("title", tmp.title);
                    extras.put("onClick", tmp.onClick);
                    extras.put("identifier", tmp.identifier);

                    extras.put("iconUrlWhite", tmp.icon);
                    itemsData.put(i, extras);
                }
                services.setItemCells(getEngine().parseComponent(itemsData));
                getEngine().update(services);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Turns a JSONArray of key names into the String[] that the JSONObject copy constructor takes;
     * if reading fails, the slots not yet filled stay null.
     */
    private String[] parseArray(JSONArray items) {
        String newItems[] = new String[items.length()];
        try {
            for (int i = 0; i < items.length(); i++) {
                newItems[i] = items.getString(i);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newItems;
    }

    @Override
    protected String getAskBobUrl() {
        // Fixed chat page address that onAskbobClick opens.
        return "http://askbob-stg.example/askbob/stg2/app/template/v1.0/#/";
    }

    @Override
    protected String getConfigId() {
        return "pasc.smt.homepage";
    }

    @Override
    protected boolean isPullToRefreshEnable() {
        return true;
    }

    @Override
    public String obtainSearchHint() {
        // Returns null; the page's hint is set instead through setSearchHint in onViewCreated.
        return null;
    }

    @Override
    protected boolean isOnlyUseLocalConfig() {
        return false;
    }

    @Override
    protected UnreadMessageMode getUnreadMessageMode() {
        return UnreadMessageMode.NUMBER;
    }

    @Override
    protected void onAskbobClick() {
        // The chat page opens as a hybrid web page from getAskBobUrl.
        WebStrategy strategy = new WebStrategy();
        strategy.url = getAskBobUrl();
        strategy.displayMode = 1;
        HybridManager.getInstance().startStrategy(mContext, strategy);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSimpleClickEvent(SearchLoader event){
        Log.e("aaaaa", "======== onSimpleClickEvent");
        // A hidden fragment ignores the event, so only the visible page responds.
        if(isHidden()){
            return;
        }
        String eventUrl = (String)event.getParams().get("eventUrl");
        if(eventUrl.equals("event://weather")){
            Bundle bundle = new Bundle();
            WeatherCity weatherCity = getCurrentCity();
            if(weatherCity != null){
                bundle.putString("cityName", weatherCity.getCityName());
                bundle.putString("districtName", weatherCity.getDistrictName());
                bundle.putString("showName", weatherCity.getShowName());
                bundle.putBoolean("isLocation", weatherCity.isLocation());
                bundle.putDouble("longitude", weatherCity.getLongitude());
                bundle.putDouble("latitude", weatherCity.getLatitude());
            }else {
                bundle.putString("cityName", "桐乡市");
            }

            Router.navigateWithBundle("/weather/detail/main", bundle);
        }
    }

}
