package com.garneren.lib.widget.tangram.util;

import android.view.View;
import android.view.ViewGroup;

import com.garneren.lib.base.util.DensityUtils;
import com.tmall.wireless.tangram.MVHelper;
import com.tmall.wireless.tangram.core.service.ServiceManager;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.BaseCell;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Sizes in a card's JSON are dp; these turn them into pixels. Also parses and binds the child
 * cells that a cell keeps in a JSON array of its own.
 */
public class DimenUtil {

    private DimenUtil() {
    }

    public static int toPx(double dp) {
        return DensityUtils.dp2px((float) dp);
    }

    /**
     * A margin array [top, right, bottom, left] in dp, as pixels; four zeros when it is missing
     * or has fewer than four values.
     */
    public static int[] getMargin(JSONObject json, String key) {
        int[] margin = parseMargins(json, key);
        return margin != null ? margin : new int[]{0, 0, 0, 0};
    }

    /**
     * As getMargin, but null when the key is missing or the array has fewer than four values.
     */
    public static int[] parseMargins(JSONObject json, String key) {
        if (json == null) {
            return null;
        }
        JSONArray array = json.optJSONArray(key);
        if (array == null || array.length() < 4) {
            return null;
        }
        int[] margin = new int[4];
        for (int i = 0; i < 4; i++) {
            margin[i] = toPx(array.optDouble(i, 0));
        }
        return margin;
    }

    /**
     * The cells described by the JSON array under key, made with the engine's registered cell
     * types (types that are not registered are skipped).
     */
    public static List<BaseCell> parseCells(JSONObject json, MVHelper resolver, ServiceManager serviceManager, String key) {
        List<BaseCell> cells = new ArrayList<>();
        JSONArray array = json == null ? null : json.optJSONArray(key);
        if (array == null) {
            return cells;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            BaseCell cell = Card.createCell(null, resolver, item, serviceManager, false);
            if (resolver.isValid(cell, serviceManager)) {
                cells.add(cell);
            }
        }
        return cells;
    }

    /**
     * Binds cell i to view i; views without a cell are hidden.
     */
    public static void bindItemViews(List<BaseCell> cells, List<? extends View> views) {
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (cells != null && i < cells.size()) {
                view.setVisibility(View.VISIBLE);
                mount(cells.get(i), view);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds the first cell to the entry view; without one the entry view is hidden.
     */
    public static void bindEntryView(List<BaseCell> cells, View view) {
        if (cells == null || cells.isEmpty()) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        mount(cells.get(0), view);
    }

    /**
     * Binds the cell to a view inside another cell's view, as the engine binds its own; the view
     * keeps the layout params of its parent (the engine would give it those of its list).
     */
    public static void mount(BaseCell cell, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        cell.serviceManager.getService(MVHelper.class).mountView(cell, view);
        if (params != null) {
            view.setLayoutParams(params);
        }
    }
}
