package com.garneren.lib.net.service;

import com.garneren.lib.net.ServiceFactory;

/**
 * 为一个 baseUrl 创建 ServiceFactory
 */
public interface ServiceProvider {

    ServiceFactory createFactory(String baseUrl);
}
