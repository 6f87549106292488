/*
 * Factory interface that turns a location type into a LocationClient.
 */
package com.garneren.lib.lbs.location;

/**
 * 定位模块的工厂：按类型创建定位客户端
 */
public interface LocationProvider {

    LocationClient createLocationClient(int locationType);
}
