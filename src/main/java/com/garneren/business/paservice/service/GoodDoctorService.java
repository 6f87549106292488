/*
 * Keeps the good-doctor configuration and the user info provider given by PaServiceManager; it is
 * built only inside this package, when needInit is "1", and has no other members.
 */
package com.garneren.business.paservice.service;

import com.garneren.business.paservice.config.ServiceConfig.GoodDoctorConfig;
import com.garneren.business.paservice.user.UserInfoProvider;

public class GoodDoctorService {
    private GoodDoctorConfig goodDoctorConfig;
    private UserInfoProvider userInfo;

    GoodDoctorService(GoodDoctorConfig goodDoctorConfig, UserInfoProvider userInfo) {
        this.goodDoctorConfig = goodDoctorConfig;
        this.userInfo = userInfo;
    }
}
