/*
 * Holds the account-pass configuration; the package-private constructor is called by
 * PaServiceManager when needInit is "1".
 */
package com.garneren.business.paservice.service;

import com.garneren.business.paservice.config.ServiceConfig.AccountPassConfig;

public class AccountPassService {

    private AccountPassConfig accountPassConfig;

    AccountPassService(AccountPassConfig accountPassConfig) {
        this.accountPassConfig = accountPassConfig;
    }
}
