/*
 * Hosts a Tangram page in a fragment whose lifecycle steps each do part of the work. The fragment
 * registers with EventBus in onCreate and unregisters in onDestroy. onViewCreated lets subclasses
 * fill the card data loaders and register cell types through the hook methods. It then builds a
 * TangramPage whose Host forwards each cell's onClick URL to the protocol handler, and shows the
 * config. Login events reset every card's load flags and load the first page again, and only while
 * the page exists between onViewCreated and onDestroyView.
 */
package com.garneren.business.mine.tangram;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garneren.lib.base.event.BaseEvent;
import com.garneren.lib.widget.tangram.CellRegistry;
import com.garneren.lib.workspace.TangramPage;
import com.garneren.lib.workspace.handler.DataLoader;
import com.garneren.lib.workspace.handler.HandlerProxy;
import com.pingan.smt.R;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.trello.rxlifecycle2.components.support.RxFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;

/**
 * “我的”页面：由配置中心的页面配置 {@value #CONFIG_ID}（或随应用的同名配置）搭建的 Tangram 页面。
 * 子类注册卡片类型和卡片数据；登录状态变化时页面重新加载。
 */
public class SampleMinePageFragment extends RxFragment {

    public static final String CONFIG_ID = "pasc.smt.minepage";

    /**
     * Set in onAttach and used to build the TangramPage in onViewCreated.
     */
    protected Context mContext;
    /**
     * Null until onViewCreated; subclasses and getEngine see it only after that.
     */
    protected TangramEngine engine;

    private TangramPage page;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws when the same subscriber is registered twice, so the registration is
        // checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sample_mine_page_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.sample_mine_toolbar).setVisibility(showToolbar() ? View.VISIBLE : View.GONE);
        // The loaders are filled before the page is built, because TangramPage takes the map in
        // its constructor.
        HashMap<String, DataLoader> loaders = new HashMap<>();
        initCardLoadHandlers(loaders);
        page = new TangramPage(mContext, (RecyclerView) view.findViewById(R.id.sample_mine_list), loaders,
                new TangramPage.Host() {
                    @Override
                    public void addCell(CellRegistry registry) {
                        SampleMinePageFragment.this.addCell(registry);
                    }

                    @Override
                    public void onCellClick(HashMap<String, String> params) {
                        // A cell click does nothing without an onClick value, or once the fragment
                        // is no longer attached to an activity.
                        String url = params.get("onClick");
                        if (!TextUtils.isEmpty(url) && getActivity() != null) {
                            HandlerProxy.getInstance().getProtocolHandler().handle(getActivity(), url, params);
                        }
                    }
                });
        engine = page.getEngine();
        page.show(CONFIG_ID);
    }

    public TangramEngine getEngine() {
        return engine;
    }

    /**
     * Empty by default; subclasses register their cell types here.
     */
    protected void addCell(CellRegistry cellRegistry) {
    }

    /**
     * Empty by default; subclasses put one DataLoader per card load key here.
     */
    protected void initCardLoadHandlers(HashMap<String, DataLoader> stringDataLoaderHashMap) {
    }

    public boolean showToolbar() {
        return true;
    }

    /**
     * A change of the login state loads the page's cards anew, on the cells already shown (a
     * hidden page binds no new cells).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginRefresh(BaseEvent appEvent) {
        String tag = appEvent.getTag();
        // With page null, after onDestroyView or before onViewCreated, login events are ignored.
        if (page != null && ("user_login_status".equals(tag) || "user_login_succeed".equals(tag))) {
            // Both flags are cleared so that every card counts as not yet loaded when the first
            // page is loaded again.
            for (Card card : engine.getGroupBasicAdapter().getGroups()) {
                card.loading = false;
                card.loaded = false;
            }
            engine.loadFirstPageCard();
        }
    }

    /**
     * Empty; it receives every BaseEvent posted while the fragment is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdate(BaseEvent appEvent) {
    }

    @Override
    public void onDestroyView() {
        // page is destroyed and set to null, so a login event arriving between onDestroyView and
        // onDestroy is ignored.
        if (page != null) {
            page.destroy();
            page = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
