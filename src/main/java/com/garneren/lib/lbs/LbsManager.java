/*
 * A single process-wide instance holding the latest location fix. Whoever gets a fix writes it
 * here, and any other code reads it.
 */
package com.garneren.lib.lbs;

import com.garneren.lib.lbs.location.bean.PascLocationData;

/**
 * 定位结果的缓存：定位模块每得到一次定位就存入，其它模块取最近一次的结果
 */
public final class LbsManager {

    private static final LbsManager INSTANCE = new LbsManager();

    /**
     * volatile, so a fix set on one thread is seen by reads on other threads.
     */
    private volatile PascLocationData lastLocation;

    private LbsManager() {
    }

    public static LbsManager getInstance() {
        return INSTANCE;
    }

    /**
     * 最近一次定位结果，还没有定位过时为 null
     */
    public PascLocationData getLastLocation() {
        return lastLocation;
    }

    public void setLastLocation(PascLocationData location) {
        this.lastLocation = location;
    }
}
