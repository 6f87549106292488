// Stand-in for the backend's HTTP monitoring collector (desk of the server stand-in StandInServer).
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the backend's HTTP monitoring collector, POST /asm/report: one record of the app's
 * monitor (com.garneren.lib.asm), a call that failed ("interfaceError", with errorCode and
 * errorType) or was slow ("interfaceSlow"), with its url and duration and the device and app
 * fields. A record without its type or url is an error. Records are kept in the order they came.
 */
public class AsmDesk {

    static final String REPORT = "/asm/report";

    private final List<JsonObject> reports = new ArrayList<>();

    AsmDesk(StandInServer server) {
        server.register(REPORT, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                call.required("asmDataType");
                call.required("url");
                synchronized (AsmDesk.this) {
                    reports.add(call.body);
                }
                return null;
            }
        });
    }

    /** The records of the type ("interfaceError" or "interfaceSlow") for urls that end with path. */
    public synchronized List<JsonObject> reports(String asmDataType, String path) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject report : reports) {
            if (asmDataType.equals(StandInServer.string(report, "asmDataType"))
                    && StandInServer.string(report, "url").endsWith(path)) {
                found.add(report);
            }
        }
        return found;
    }
}
