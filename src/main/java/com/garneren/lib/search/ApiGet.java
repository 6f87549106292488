/*
 * Abstract hook set through which the host app supplies search behaviour: item clicks, the phone
 * number, URL interception and handling, extra jump parameters, keyword recording and analytics
 * events. Subclasses must implement the abstract callbacks. The other methods have defaults that
 * change nothing.
 */
package com.garneren.lib.search;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import io.reactivex.Single;

import java.util.Map;

/**
 *  Description: 用于业务层的一些回调和通用参数的扩展
 */
public abstract class ApiGet {

    /**
     * 用户点击搜索结果中的列表项触发
     */
    public abstract void onItemClick(Activity activity, SearchItem item);

    /**
     * 点击关键字、搜索组跳转需要携带的额外参数
     */
    public Single<Map<String, String>> getExtraParams() {
        // The default returns null rather than a Single, so a subclass must override this before
        // any caller can subscribe.
        return null;
    }

    /**
     * 用户当前手机
     */
    public abstract String getPhone();

    /**
     * 返回true 表示url已经被拦截
     */
    public boolean shouldIntercept(String url) {
        // The default returns false, so no URL is treated as intercepted.
        return false;
    }

    /**
     * 返回true 则不会触发默认跳转逻辑
     */
    public boolean handleUrl(Activity activity, String url) {
        // The default returns false, so the default navigation always runs unless a subclass
        // overrides this.
        return false;
    }

    /**
     * The default returns null instead of a Single, so a subclass that wants an availability check
     * must override this.
     */
    public Single<Boolean> checkAvailable(Context context, String url) {
        return null;
    }

    /**
     * 搜索关键字（输入、点击历史或热词）时触发，返回true 表示该关键字记入搜索历史。
     * Default: every non-empty keyword is recorded.
     */
    public boolean handleKeyword(Activity activity, String keyword) {
        return !TextUtils.isEmpty(keyword);
    }

    /**
     * 埋点事件回调
     */
    public abstract void onEvent(Context context, String event, String label, Map args);
}
