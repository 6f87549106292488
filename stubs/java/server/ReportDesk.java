// Stand-in for the backend's statistics collector (desk of the server stand-in StandInServer).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the backend's statistics collector, POST /dataCollected: one upload of the app's
 * report data, as a form (field jsonData, {"data": {...}}) or as JSON ({...}), with device fields
 * (namespace, appKey, deviceId, ...) and its records in requestData, eventLists or pageLists.
 * Every record is kept with the appKey of its upload; events are records with an eventId, pages
 * records with a pageId. An upload without any record is an error.
 */
public class ReportDesk {

    static final String COLLECT = "/dataCollected";

    private final List<JsonObject> records = new ArrayList<>();

    ReportDesk(StandInServer server) {
        server.register(COLLECT, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                collect(call.body);
                return null;
            }
        });
    }

    /** The records received so far with the given key (eventId or pageId), oldest first. */
    public synchronized List<JsonObject> records(String key) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : records) {
            if (record.has(key)) {
                found.add(record);
            }
        }
        return found;
    }

    private synchronized void collect(JsonObject body) throws StandInServer.ApiException {
        JsonObject upload = body.has("data") && body.get("data").isJsonObject() ? body.getAsJsonObject("data") : body;
        String appKey = upload.has("appKey") && !upload.get("appKey").isJsonNull() ? upload.get("appKey").getAsString() : null;
        int before = records.size();
        for (String list : new String[]{"requestData", "eventLists", "pageLists"}) {
            JsonElement items = upload.get(list);
            if (items == null || !items.isJsonArray()) {
                continue;
            }
            for (JsonElement item : items.getAsJsonArray()) {
                if (item.isJsonObject()) {
                    JsonObject record = item.getAsJsonObject().deepCopy();
                    record.addProperty("_appKey", appKey);
                    records.add(record);
                }
            }
        }
        if (records.size() == before) {
            throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "no records in the upload");
        }
    }
}
