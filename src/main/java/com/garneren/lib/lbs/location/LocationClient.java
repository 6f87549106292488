package com.garneren.lib.lbs.location;

/**
 * 定位客户端，由各定位模块（如高德）实现，经 LocationProvider 按类型创建
 */
public interface LocationClient {
}
