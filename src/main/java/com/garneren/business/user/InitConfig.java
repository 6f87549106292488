package com.garneren.business.user;

/**
 * Settings handed to UserService.init; the app passes the defaults.
 */
public class InitConfig {
}
