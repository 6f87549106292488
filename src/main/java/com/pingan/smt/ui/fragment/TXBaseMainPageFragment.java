/*
 * Builds the main page in onViewCreated. It wires the header views to the subclass's click hooks
 * and creates a TangramPage whose Host sends cell registration and cell taps back to this
 * fragment. It then shows the config for getConfigId and starts the remote config load, the
 * weather load and a single location lookup. Async results arrive on the main thread through
 * mHandler or the disposables, and onDestroyView clears both and destroys the page. EventBus
 * registration lasts from onCreate to onDestroy and passes banner and marquee taps to the subclass
 * only while the fragment is not hidden.
 */
package com.pingan.smt.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.business.user.Request;
import com.garneren.business.user.UserManager;
import com.garneren.business.workspace.widget.BannerCell;
import com.garneren.business.workspace.widget.BannerView;
import com.garneren.business.workspace.widget.MarqueeNewsCell;
import com.garneren.business.workspace.widget.MarqueeNewsView;
import com.garneren.business.workspace.view.AddressView;
import com.garneren.business.workspace.widget.event.BannerItemClickEvent;
import com.garneren.business.workspace.widget.event.MarqueeNewsClickEvent;
import com.garneren.lib.lbs.LbsManager;
import com.garneren.lib.lbs.location.bean.PascLocationData;
import com.garneren.lib.nearby.map.base.Locator;
import com.garneren.lib.weather.data.WeatherInfo;
import com.garneren.lib.weather.data.params.WeatherCityInfo;
import com.garneren.lib.weather.manager.WeatherManager;
import com.garneren.lib.widget.tangram.BaseViewBinder;
import com.garneren.lib.widget.tangram.CellRegistry;
import com.garneren.lib.widget.tangram.TangramCard;
import com.garneren.lib.widget.tangram.TangramCardView;
import com.garneren.lib.workspace.TangramPage;
import com.garneren.lib.workspace.bean.Weather;
import com.garneren.lib.workspace.bean.WeatherCity;
import com.garneren.lib.workspace.handler.DataLoader;
import com.garneren.lib.workspace.handler.HandlerProxy;
import com.garneren.lib.workspace.handler.loader.RichTextLoader;
import com.pingan.config.ConfigManager;
import com.pingan.config.callback.ResultCallback;
import com.pingan.smt.R;
import com.tmall.wireless.tangram.TangramEngine;
import com.trello.rxlifecycle2.components.support.RxFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 首页的基础页面：顶部天气、搜索框、问答与扫码入口（带未读数），下面是由配置中心的页面配置
 * （getConfigId）搭建的 Tangram 页面，可下拉刷新。子类提供各入口的动作、卡片类型和卡片数据。
 * The shipped or stored config shows at once; unless isOnlyUseLocalConfig, a newer one from the
 * config centre replaces it.
 */
public abstract class TXBaseMainPageFragment extends RxFragment {

    /**
     * City shown while none was chosen or located.
     */
    private static final String DEFAULT_CITY = "桐乡市";

    /**
     * How updateUnReadCount shows a positive count: hidden, as an empty dot, or as a number capped
     * at 99+.
     */
    public enum UnreadMessageMode {
        NONE, DOT, NUMBER
    }

    /**
     * Set in onAttach; the TangramPage, the location lookup and the remote config all use it.
     */
    protected Context mContext;
    /**
     * Main-thread handler that carries remote config results; onDestroyView drops its pending
     * runnables.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the location and weather subscriptions; clear disposes them but keeps the container
     * usable for the next view.
     */
    protected final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Taken from the TangramPage right after construction; it stays null until onViewCreated has
     * run.
     */
    protected TangramEngine engine;

    private TangramPage page;
    private TextView searchView;
    private TextView weatherView;
    private ImageView weatherIcon;
    private TextView unreadView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Rebuilt by each loadWeather call before the request starts, so both the success and the
     * error handler have a name to show.
     */
    private WeatherCity currentCity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check prevents registering the same subscriber twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tx_main_page_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchView = view.findViewById(R.id.tx_main_search);
        weatherView = view.findViewById(R.id.tx_main_weather);
        weatherIcon = view.findViewById(R.id.tx_main_weather_icon);
        unreadView = view.findViewById(R.id.tx_main_unread);
        refreshLayout = view.findViewById(R.id.tx_main_refresh);
        RecyclerView list = view.findViewById(R.id.tx_main_list);

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSearch(v);
            }
        });
        weatherView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickWeather(v);
            }
        });
        view.findViewById(R.id.tx_main_notification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickNotification(v);
            }
        });
        view.findViewById(R.id.tx_main_askbob).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAskbobClick();
            }
        });
        // The hint is set only when the subclass supplies a non-empty one; otherwise the layout's
        // own hint stays.
        if (!TextUtils.isEmpty(obtainSearchHint())) {
            setSearchHint(obtainSearchHint());
        }

        // Subclasses fill the loader map before the page is built, because TangramPage receives
        // the map in its constructor.
        HashMap<String, DataLoader> loaders = new HashMap<>();
        initCardLoadHandlers(loaders);
        page = new TangramPage(mContext, list, loaders, new TangramPage.Host() {
            @Override
            public void addCell(CellRegistry registry) {
                TXBaseMainPageFragment.this.addCell(registry);
            }

            @Override
            public void onCellClick(HashMap<String, String> params) {
                TXBaseMainPageFragment.this.onCellClick(params);
            }
        });
        // Read before show is called, so getEngine already works inside onPageShown.
        engine = page.getEngine();
        page.show(getConfigId());
        onPageShown();

        // Pull-to-refresh stays disabled unless the subclass enables it, although the listener is
        // always attached.
        refreshLayout.setEnabled(isPullToRefreshEnable());
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page.show(getConfigId());
                onPageShown();
                loadRemoteConfig();
                loadWeather();
                // The spinner stops at once, not when the loads finish; the remote config and the
                // weather arrive later on their own.
                refreshLayout.setRefreshing(false);
            }
        });
        // The first run of the three loads; a refresh repeats the config and weather loads but not
        // the location lookup.
        loadRemoteConfig();
        loadWeather();
        locate();
    }

    /**
     * Locates the device once and hands the district to setAddressStr; without a fix, the last
     * known location's district, if any.
     */
    private void locate() {
        disposables.add(Locator.locate(mContext, true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PascLocationData>() {
                    @Override
                    public void accept(PascLocationData location) {
                        showDistrict(location);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On error, falls back to the last location LbsManager holds, which may be
                        // null; showDistrict ignores that case.
                        showDistrict(LbsManager.getInstance().getLastLocation());
                    }
                }));
    }

    private void showDistrict(PascLocationData location) {
        // A fix without a district leaves the address unchanged, so any district shown earlier
        // stays.
        if (location != null && !TextUtils.isEmpty(location.getDistrict())) {
            setAddressStr(location.getDistrict());
        }
    }

    private void loadRemoteConfig() {
        // By default this always returns here, because isOnlyUseLocalConfig returns true unless a
        // subclass overrides it.
        if (isOnlyUseLocalConfig()) {
            return;
        }
        final String configId = getConfigId();
        // Asks for the config by id along with the version stored for that id; only onNext is
        // handled, so no other outcome changes the page.
        ConfigManager.getInstance().loadConfig(configId, ConfigManager.getInstance().getConfigVersion(configId),
                null, new ResultCallback<String>() {
                    @Override
                    public void onNext(final String config) {
                        // The result is moved to the main thread. Since onDestroyView clears this
                        // handler and sets page to null, a result arriving after the view is gone
                        // is dropped by the check below.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // onPageShown runs only when showConfig reports that the page was
                                // rebuilt from the new text.
                                if (page != null && isAdded() && page.showConfig(config)) {
                                    onPageShown();
                                }
                            }
                        });
                    }
                });
    }

    private void loadWeather() {
        WeatherCityInfo selected = WeatherManager.getInstance().getSelectedCity();
        // Without a selected city, the header uses DEFAULT_CITY as both city and shown name, with
        // the other values left null, false or zero.
        currentCity = selected != null
                ? new WeatherCity(selected.getCity(), selected.getDistrict(), selected.getShowName(),
                selected.isLocation(), selected.getLongitude(), selected.getLatitude())
                : new WeatherCity(DEFAULT_CITY, null, DEFAULT_CITY, false, 0, 0);
        final WeatherCityInfo cityInfo = selected != null ? selected : new WeatherCityInfo(DEFAULT_CITY);
        // The weather lookup is a synchronous call, so it runs on the io scheduler and its result
        // comes back on the main thread.
        disposables.add(Single.fromCallable(new java.util.concurrent.Callable<WeatherInfo>() {
            @Override
            public WeatherInfo call() {
                return WeatherManager.getInstance().loadWeatherInfo(cityInfo);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WeatherInfo>() {
                    @Override
                    public void accept(WeatherInfo info) {
                        // Only the temperature, condition text and city are copied into the
                        // Weather that showWeather and getWeatherStateIcon receive.
                        Weather weather = new Weather();
                        weather.tmp = info.tmp;
                        weather.cond_txt = info.cond_txt;
                        weather.city = info.city;
                        showWeather(weather);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On failure the header shows only the city's name.
                        weatherView.setText(currentCity.getShowName());
                    }
                }));
    }

    private void showWeather(Weather weather) {
        if (weatherView == null) {
            return;
        }
        // For example, the shown name 桐乡市 with condition Sunny and tmp 20 gives "桐乡市 Sunny 20°"; a
        // null tmp gives "桐乡市 Sunny".
        weatherView.setText(currentCity.getShowName() + " " + (weather.cond_txt == null ? "" : weather.cond_txt)
                + (weather.tmp == null ? "" : " " + weather.tmp + "°"));
        int icon = getWeatherStateIcon(weather);
        // An icon of zero leaves the icon view as it was, so an icon shown earlier stays visible.
        if (icon != 0) {
            weatherIcon.setImageResource(icon);
            weatherIcon.setVisibility(View.VISIBLE);
        }
    }

    public TangramEngine getEngine() {
        return engine;
    }

    /**
     * The city whose weather the header shows.
     */
    protected WeatherCity getCurrentCity() {
        return currentCity;
    }

    public void setSearchHint(String hint) {
        if (searchView != null) {
            searchView.setHint(hint);
        }
    }

    /**
     * Shows the count of unread messages by the page's mode: as a number, as a dot, or not at all.
     */
    public void updateUnReadCount(int count) {
        if (unreadView == null) {
            return;
        }
        UnreadMessageMode mode = getUnreadMessageMode();
        // A count of zero or below hides the badge in every mode.
        if (count <= 0 || mode == UnreadMessageMode.NONE) {
            unreadView.setVisibility(View.GONE);
            return;
        }
        // For example, in NUMBER mode 5 shows "5" and 120 shows "99+"; DOT mode shows an empty,
        // visible badge.
        unreadView.setText(mode == UnreadMessageMode.NUMBER ? (count > 99 ? "99+" : String.valueOf(count)) : "");
        unreadView.setVisibility(View.VISIBLE);
    }

    /**
     * A tapped cell: its address ("onClick") opens through the protocol handler. A cell with
     * needLogin="true" tapped while signed out opens it only once a login succeeds (the subclass's
     * login check opens the login screen).
     */
    protected void onCellClick(final HashMap<String, String> params) {
        // A cell without an onClick address, or a tap after the fragment has left its activity,
        // does nothing.
        final String url = params.get("onClick");
        final Activity activity = getActivity();
        if (TextUtils.isEmpty(url) || activity == null) {
            return;
        }
        // The activity and params are captured at the tap and used when the login succeeds; a
        // failed or cancelled login drops the tap.
        if ("true".equals(params.get("needLogin")) && !UserManager.getInstance().isLoggedIn()) {
            UserManager.getInstance().addRequest(new Request() {
                @Override
                public void onLoginSuccess() {
                    HandlerProxy.getInstance().getProtocolHandler().handle(activity, url, params);
                }

                @Override
                public void onLoginFailed() {
                }

                @Override
                public void onLoginCancled() {
                }
            });
            return;
        }
        HandlerProxy.getInstance().getProtocolHandler().handle(activity, url, params);
    }

    /**
     * The page's cell types; the base gives the news marquee, the banners, the favourites grid and
     * the address line.
     */
    protected void addCell(CellRegistry registry) {
        // Each type key is bound to a cell class and a view class; a subclass that overrides this
        // method loses these four types unless it calls super.
        registry.registerCell("component-banner", BannerCell.class, BannerView.class);
        registry.registerCell("component-marqueeNews", MarqueeNewsCell.class, MarqueeNewsView.class);
        registry.registerCell("component-tangramCard", TangramCard.class, TangramCardView.class);
        registry.registerCell("component-address", BaseViewBinder.class, AddressView.class);
    }

    /**
     * Hook for adding data loaders by key before the page is built; the base class adds none.
     */
    protected void initCardLoadHandlers(HashMap<String, DataLoader> map) {
    }

    /**
     * The page was built anew from a config (on create, a refresh or a newer config).
     */
    protected void onPageShown() {
    }

    /**
     * Receives RichTextLoader events on the main thread; the base class does nothing with them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RichTextLoader event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBannerClickEvent(BannerItemClickEvent event) {
        // EventBus delivers each event to every registered page, so the isHidden check keeps a
        // hidden page from acting on the tap.
        if (!isHidden()) {
            onBannerItemClick(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarqueeNewsClickEvent(MarqueeNewsClickEvent event) {
        if (!isHidden()) {
            onMarqueeNewsClick(event);
        }
    }

    protected void onBannerItemClick(BannerItemClickEvent event) {
    }

    protected void onMarqueeNewsClick(MarqueeNewsClickEvent event) {
    }

    /**
     * Called with the located district; the base class shows nothing.
     */
    public void setAddressStr(String address) {
    }

    protected boolean isCutOut() {
        return false;
    }

    /**
     * Zero means no icon; showWeather then leaves the icon view untouched.
     */
    protected int getWeatherStateIcon(Weather weather) {
        return 0;
    }

    /**
     * NONE by default, which keeps the badge hidden for any count.
     */
    protected UnreadMessageMode getUnreadMessageMode() {
        return UnreadMessageMode.NONE;
    }

    protected boolean isPullToRefreshEnable() {
        return false;
    }

    /**
     * True by default, so the remote config is fetched only in subclasses that return false.
     */
    protected boolean isOnlyUseLocalConfig() {
        return true;
    }

    /**
     * Read in onViewCreated; null or empty keeps the layout's hint.
     */
    public String obtainSearchHint() {
        return null;
    }

    /**
     * The config id used for the first show, for each refresh and for the remote load.
     */
    protected abstract String getConfigId();

    protected abstract String getAskBobUrl();

    protected abstract void onClickSearch(View view);

    protected abstract void onClickNotification(View view);

    protected abstract void onClickWeather(View view);

    protected abstract void onAskbobClick();

    @Override
    public void onDestroyView() {
        // Pending config runnables are dropped and the subscriptions disposed before the page is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        disposables.clear();
        if (page != null) {
            page.destroy();
            // With page set to null, a config result that still gets posted finds no page and is
            // ignored.
            page = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so events keep arriving while only the view is
        // being recreated.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
