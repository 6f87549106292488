/*
 * Callback handed a single AdsBean when ads have loaded.
 */
package com.garneren.lib.displayads.listener;

import com.garneren.lib.displayads.bean.AdsBean;

public interface AdsLoadListener {
    void onAdsLoaded(AdsBean adsBean);
}
