package com.garneren.business.mine.resp;

/**
 * Answer of addNewUserAddress.
 */
public class AddAddressResp {
}
