package com.pingan.pad.skyeye.data;

/**
 * The tracker behind SkyeyeApi.
 */
final class TrackerFactory {

    static TrackerDelegate createTracker() {
        return new TrackerDelegate();
    }
}
