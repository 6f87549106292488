// Stand-in for the car-owner plugin SDK (com.pingan.carowner.carplugin), which no registry serves:
// a small replacement written from the project's callers.
package com.pingan.carowner.carplugin;

import android.content.Context;

import com.pingan.carowner.carplugin.event.CarPluginEvent;

public interface CarPluginListener {

    void onEvent(CarPluginEvent event, Context context);
}
