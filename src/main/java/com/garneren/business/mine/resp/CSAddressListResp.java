package com.garneren.business.mine.resp;

import com.garneren.business.mine.params.AddressItem;

import java.util.ArrayList;

/**
 * Answer of getUserAddrByUserId: the user's addresses.
 */
public class CSAddressListResp extends ArrayList<AddressItem> {
}
