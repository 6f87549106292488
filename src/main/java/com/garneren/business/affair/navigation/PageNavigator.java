package com.garneren.business.affair.navigation;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.log.Logger;
import com.garneren.lib.router.Router;

/**
 * Opens the affair pages that are web pages, through the app's web transfer route.
 */
public class PageNavigator {

    /** The detail page of one news item; its key is the news type followed by the news id. */
    public static final int PAGE_NEWS_DETAIL = 1004;

    private static final String NEWS_DETAIL_PATH = "/app/affair/news/detail.html?key=";

    public static void open(Context context, int page, String key, boolean showToolbar) {
        if (page != PAGE_NEWS_DETAIL) {
            Logger.e("PageNavigator", "unknown page " + page);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("key_url", AppProxy.getInstance().getHost() + NEWS_DETAIL_PATH + Uri.encode(key));
        bundle.putString("needToolbar", String.valueOf(showToolbar));
        Router.navigateWithBundle("/app/web/transfer", bundle);
    }
}
