/*
 * Holds the safe-house configuration; its package-private constructor is called by
 * PaServiceManager when needInit is "1", and the class has no other members.
 */
package com.garneren.business.paservice.service;

import com.garneren.business.paservice.config.ServiceConfig.SafeHouseConfig;

public class SafeHouseService {
    private SafeHouseConfig safeHouseConfig;

    SafeHouseService(SafeHouseConfig safeHouseConfig) {
        this.safeHouseConfig = safeHouseConfig;
    }
}
