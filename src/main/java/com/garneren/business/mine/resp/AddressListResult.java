/*
 * Holds a list of addresses, which Gson fills from the field "list".
 */
package com.garneren.business.mine.resp;

public class AddressListResult {
    public CSAddressListResp list;
}
