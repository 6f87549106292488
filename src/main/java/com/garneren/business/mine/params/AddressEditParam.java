package com.garneren.business.mine.params;

import com.google.gson.annotations.SerializedName;

/**
 * Body of updateUserAddress: the address with its id.
 */
public class AddressEditParam extends AddressItem {
    @SerializedName("id")
    public String id;
}
