package com.garneren.business.mine.params;

/**
 * Body of addNewUserAddress: the new address.
 */
public class AddressParam extends AddressItem {
}
