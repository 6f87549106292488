/*
 * Process-wide cache of pay fragments keyed by step type. create builds and stores a fresh
 * fragment, get returns the stored one, and clearAll empties the cache.
 */
package com.garneren.business.ewallet.business.pay.main;

import java.util.HashMap;
import java.util.Map;

public class PayStrategyCache {

    private Map<Integer, BasePayFragment> typeCache = new HashMap<>();

    private PayStrategyCache() {
    }

    private static final class Holder {
        private static final PayStrategyCache instance = new PayStrategyCache();
    }

    public static PayStrategyCache getInstance() {
        return Holder.instance;
    }

    /**
     * Returns null until create has run for that type. If T doesn't match the stored fragment, the
     * unchecked cast fails at the caller.
     */
    public <T extends BasePayFragment> T get(int type) {
        BasePayFragment fragment = typeCache.get(type);
        return (T) fragment;
    }

    public BasePayFragment create(int type) {
        BasePayFragment fragment = null;
        switch (type) {
            case 0:
                fragment = new PayMainFragment();
                break;

            case 1:
                fragment = new CheckVerifyCodeFragment();
                break;

            case 2:
                fragment = new SendVerifyCodeFragment();
                break;
            default:
                // unknown types are cached as the main type
                type = 0;
                fragment = new PayMainFragment();
        }
        // Each call replaces any earlier fragment for the type. For example, create(7) stores a
        // main fragment under 0, so get(7) stays null.
        typeCache.put(type, fragment);
        return fragment;
    }

    public void clearAll() {
        typeCache.clear();
    }
}
