package com.pingan.smt.service;

import com.garneren.lib.router.HandlerRegistry;

/**
 * Binds route key ids to handlers; lookups by these keys find nothing until this has run.
 */
public class RouteRegistry {
    /**
     * 进行 RouteHandler 的注册
     */
    public static void registerHandlers() {
        // The key strings are the lookup ids; renaming one disconnects routes that use the old id.
        HandlerRegistry.getInstance().register("httpKeyId", new WebRouteHandler());
        HandlerRegistry.getInstance().register("eventKeyId", new EventRouteHandler());
        HandlerRegistry.getInstance().register("defaultKeyId", new DefaultRouteHandler());
        HandlerRegistry.getInstance().register("emergency", new EmergencyHandler());
        HandlerRegistry.getInstance().register("feedback", new FeedbackHandler());
        HandlerRegistry.getInstance().register("nearby_life", new NearbyMapHandler());
        HandlerRegistry.getInstance().register("cert_home", new CertAuthHandler());
        HandlerRegistry.getInstance().register("app_show_tips", new MaintenanceDialogHandler());
        HandlerRegistry.getInstance().register("data_secretary", new DataSecretaryHandler());
        HandlerRegistry.getInstance().register("ewallet", new WalletHandler());
    }
}
