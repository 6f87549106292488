/*
 * Builds a Tangram list from a JSON page config and wires its two callbacks. A card's async load
 * goes to the DataLoader keyed by its "load" value. A tap on a cell turns the cell's values into a
 * string map, which is either posted as an event or passed to the Host. The constructor must
 * finish before show or showConfig, which put the cards into the engine and start their first
 * loads. The engine is bound to the given RecyclerView, and destroy releases it.
 */
package com.garneren.lib.workspace;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.garneren.lib.widget.tangram.CellRegistry;
import com.garneren.lib.workspace.handler.DataLoader;
import com.garneren.lib.workspace.handler.loader.SearchLoader;
import com.pingan.config.ConfigManager;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.SimpleClickSupport;
import com.tmall.wireless.tangram.support.async.AsyncLoader;
import com.tmall.wireless.tangram.support.async.CardLoadSupport;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 由配置中心的页面配置搭建的 Tangram 页面（首页、我的）：注册卡片类型，按卡片的 "load" 调用对应的
 * DataLoader，点击卡片时把卡片参数交给页面；参数带 "eventUrl" 的点击以 SearchLoader 事件发出。
 * The page config is a JSON object whose "cards" array is the Tangram page.
 */
public class TangramPage {

    /**
     * Supplied by the page: registers its cell types and receives taps that carry no eventUrl.
     */
    public interface Host {
        void addCell(CellRegistry registry);

        void onCellClick(HashMap<String, String> params);
    }

    private final TangramEngine engine;

    public TangramPage(Context context, RecyclerView list, final Map<String, DataLoader> loaders,
                       final Host host) {
        TangramBuilder.InnerBuilder builder = TangramBuilder.newInnerBuilder(context);
        // Cell types must be registered on the builder before build, which is why the host is
        // called here first.
        host.addCell(new CellRegistry(builder));
        engine = builder.build();
        engine.bindView(list);
        engine.addCardLoadSupport(new CardLoadSupport(new AsyncLoader() {
            @Override
            public void loadData(Card card, LoadedCallback callback) {
                // An unknown or missing "load" key fails the card's callback at once rather than
                // leaving it pending.
                DataLoader loader = loaders.get(card.load);
                if (loader != null) {
                    loader.loadData(engine, card, callback);
                } else {
                    callback.fail(false);
                }
            }
        }));
        SimpleClickSupport clickSupport = new SimpleClickSupport() {
            @Override
            public void defaultClick(View targetView, BaseCell cell, int eventType) {
                HashMap<String, String> params = paramsOf(cell);
                // A non-empty "eventUrl" sends the tap over the EventBus instead of to the host.
                if (!TextUtils.isEmpty(params.get("eventUrl"))) {
                    EventBus.getDefault().post(new SearchLoader(params));
                } else {
                    host.onCellClick(params);
                }
            }
        };
        clickSupport.setOptimizedMode(true);
        engine.addSimpleClickSupport(clickSupport);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Passes every scroll on to the engine.
                engine.onScrolled();
            }
        });
    }

    public TangramEngine getEngine() {
        return engine;
    }

    /**
     * Shows the page config stored for configId (or shipped as an asset); false when there is none.
     */
    public boolean show(String configId) {
        // A missing config comes back as null and makes showConfig return false.
        String config = ConfigManager.getInstance().getConfig(configId, null);
        return showConfig(config);
    }

    public boolean showConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        try {
            // getJSONArray throws when "cards" is missing or not an array, which lands in the
            // catch and gives false.
            JSONArray cards = new JSONObject(config).getJSONArray("cards");
            engine.setData(cards);
            // Runs after setData, so the async loads start for the cards just set.
            engine.loadFirstPageCard();
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void destroy() {
        engine.destroy();
    }

    /**
     * The cell's own string values, and those of its "params" object, which win.
     */
    static HashMap<String, String> paramsOf(BaseCell cell) {
        // Example: extras {"title":"A","id":3,"params":{"title":"B"}} give title=B and id=3. The
        // nested "params" entry itself is an object and is not copied.
        HashMap<String, String> params = new HashMap<>();
        JSONObject extras = cell.extras;
        // A cell with no extras yields an empty map, never null.
        if (extras == null) {
            return params;
        }
        copyStrings(extras, params);
        JSONObject nested = extras.optJSONObject("params");
        if (nested != null) {
            // Copied second, so on a clash the nested value overwrites the outer one.
            copyStrings(nested, params);
        }
        return params;
    }

    private static void copyStrings(JSONObject json, Map<String, String> into) {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            // Objects, arrays and JSON null are skipped; numbers and booleans become text, so 3
            // gives "3" and true gives "true".
            if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                into.put(key, String.valueOf(value));
            }
        }
    }
}
