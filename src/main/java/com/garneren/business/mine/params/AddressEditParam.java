package com.garneren.business.mine.params;

/**
 * Body of updateUserAddress: the address with its id.
 */
public class AddressEditParam extends AddressItem {
}
