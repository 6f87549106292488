package com.garneren.business.cert.zm.response;

/**
 * Answer of getAliInitInfo, handed to the caller as it is.
 */
public class InitInfoResp {
}
