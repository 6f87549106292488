// Stand-in for the car-owner plugin SDK (com.pingan.carowner.carplugin), which no registry serves:
// a small replacement written from the project's callers.
package com.pingan.carowner.carplugin.event;

/**
 * What the plugin tells its host: a service page was opened (with the service's name) or the
 * user's session ended.
 */
public class CarPluginEvent {

    public static final String OPENED = "opened";
    public static final String LOGGED_OUT = "logged_out";

    private final String type;
    private final String serviceName;

    public CarPluginEvent(String type, String serviceName) {
        this.type = type;
        this.serviceName = serviceName;
    }

    public String getType() {
        return type;
    }

    public String getServiceName() {
        return serviceName;
    }
}
