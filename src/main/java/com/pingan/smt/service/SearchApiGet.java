package com.pingan.smt.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.router.RouterManager;
import com.garneren.lib.search.ApiGet;
import com.garneren.lib.search.SearchItem;
import com.garneren.lib.search.db.SearchSourceItem;
import com.garneren.lib.statistics.StatisticsManager;

import java.util.Map;

/**
 * The app's side of the search: a tapped result opens through the URL router by the url its row
 * carries (a service's route or page, a department's home page); the user's phone; search events
 * go to the statistics.
 */
public class SearchApiGet extends ApiGet {

    @Override
    public void onItemClick(Activity activity, SearchItem item) {
        String url = item instanceof SearchSourceItem ? ((SearchSourceItem) item).url : null;
        if (!TextUtils.isEmpty(url)) {
            RouterManager.getInstance().navigate(activity, url, null);
        }
    }

    @Override
    public String getPhone() {
        return AppProxy.getInstance().getUserManager().getMobile();
    }

    @Override
    public void onEvent(Context context, String event, String label, Map args) {
        StatisticsManager.getInstance().onEvent(event, label, args);
    }
}
