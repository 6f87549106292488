/*
 * Callbacks for a page address fetch: start, end, and the loaded address.
 */
package com.garneren.business.mine.callback;

import com.garneren.business.mine.bean.JsAddressJson;

/**
 * 描述:通知页面地址的回调
 */
public interface AddressListener {
    void onFetchStart();
    void onFetchEnd();
    void onAddressLoaded(JsAddressJson json);
}
