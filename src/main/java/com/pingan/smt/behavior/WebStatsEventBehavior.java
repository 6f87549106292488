/*
 * Forwards a page's statistics event to EventUtils.onEvent, substituting an empty HashMap for a
 * missing map, then echoes apiResponse unchanged to the caller.
 */
package com.pingan.smt.behavior;

import android.content.Context;

import com.google.gson.Gson;
import com.garneren.business.mine.util.EventUtils;
import com.garneren.lib.hybrid.behavior.WebBehavior;
import com.garneren.lib.hybrid.callback.BehaviorCallback;
import com.garneren.lib.smtbrowser.entity.ApiResponse;
import com.pingan.smt.data.EventData;

import java.io.Serializable;
import java.util.HashMap;

public class WebStatsEventBehavior implements WebBehavior, Serializable {
    @Override
    public void handle(Context context, String s, BehaviorCallback behaviorCallback, ApiResponse apiResponse) {
        // Runtime exceptions, such as the null EventData Gson gives for empty input, are printed
        // and leave the caller without a reply.
        try {
            Gson gson = new Gson();
            EventData e = gson.fromJson(s, EventData.class);
            if (e.map == null) {
                e.map = new HashMap<>();
            }
            EventUtils.onEvent(e.eventId, e.label, e.map);
            behaviorCallback.onCallBack(gson.toJson(apiResponse));
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }
    }
}
