package com.garneren.business.moreservice.util;

import com.garneren.business.moreservice.all.data.MoreServiceItem;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The user's service list as the JSON text the server stores (read back with
 * JsonUtils.fromJson(text, List&lt;MoreServiceItem&gt;)).
 */
public class ServiceListEncoder {

    public static String encode(ArrayList<MoreServiceItem> items) {
        return new Gson().toJson(items == null ? new ArrayList<MoreServiceItem>() : items);
    }
}
