package server;

import com.pingan.smt.SmtApplication;

/**
 * The server stand-in that tests point the app at: started once per Robolectric sandbox (the app
 * keeps its host in static fields, e.g. ApiUrls), before the Application reads the setting. Call
 * it from @BeforeClass.
 */
public final class StandIn {

    private static StandInServer server;

    private StandIn() {
    }

    public static synchronized StandInServer server() throws Exception {
        if (server == null) {
            server = new StandInServer();
            server.start();
        }
        System.setProperty(SmtApplication.HOST_PROPERTY, server.host());
        return server;
    }
}
