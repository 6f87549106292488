// Stand-in for the backend's config centre (desk of the server stand-in StandInServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend's config centre: POST /api/cs/appVersion/getConfigInfo (JSON
 * ConfigRequest) and POST /smtapp/configSystem/getConfigInfoNew.do (form field jsonData holding
 * the same request, at its top or in one wrapping object). For each asked
 * {configId, configVersion} it returns the stored entry when its version is newer than the one
 * the app holds (versions compare as numbers); list is empty when the app is up to date.
 * Entries: {configId, configVersion, chineseName, englishName, configContent, appVersion}.
 */
public class ConfigDesk {

    static final String GET_CONFIG = "/api/cs/appVersion/getConfigInfo";
    static final String GET_CONFIG_NEW = "/smtapp/configSystem/getConfigInfoNew.do";

    static class Entry {
        String configId;
        String configVersion;
        String chineseName;
        String englishName;
        String configContent;
        String appVersion;
    }

    static class ListAnswer {
        List<Entry> list = new ArrayList<>();
    }

    private final Map<String, Entry> entries = new LinkedHashMap<>();

    ConfigDesk(StandInServer server) {
        StandInServer.Endpoint endpoint = new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                return find(call.body);
            }
        };
        server.register(GET_CONFIG, endpoint);
        server.register(GET_CONFIG_NEW, endpoint);
        server.register("/nantongsmt/configSystem/getConfigInfoNew.do", endpoint); // the workspace's config source
    }

    /** Stores a config; its version goes one above the stored one (1 for a new id). */
    public synchronized String putConfig(String configId, String chineseName, String content) {
        Entry old = entries.get(configId);
        Entry entry = new Entry();
        entry.configId = configId;
        entry.configVersion = String.valueOf(old == null ? 1 : toLong(old.configVersion) + 1);
        entry.chineseName = chineseName;
        entry.englishName = configId;
        entry.configContent = content;
        entries.put(configId, entry);
        return entry.configVersion;
    }

    private synchronized ListAnswer find(JsonObject body) throws StandInServer.ApiException {
        JsonArray items = itemsOf(body);
        if (items == null) {
            for (Map.Entry<String, JsonElement> field : body.entrySet()) {
                if (field.getValue().isJsonObject() && itemsOf(field.getValue().getAsJsonObject()) != null) {
                    items = itemsOf(field.getValue().getAsJsonObject());
                }
            }
        }
        if (items == null) {
            throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "configItems is required");
        }
        ListAnswer answer = new ListAnswer();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            Entry entry = entries.get(item.has("configId") ? item.get("configId").getAsString() : "");
            String held = item.has("configVersion") && !item.get("configVersion").isJsonNull()
                    ? item.get("configVersion").getAsString() : "";
            if (entry != null && toLong(entry.configVersion) > toLong(held)) {
                answer.list.add(entry);
            }
        }
        return answer;
    }

    private static JsonArray itemsOf(JsonObject object) {
        JsonElement items = object.get("configItems");
        return items != null && items.isJsonArray() ? items.getAsJsonArray() : null;
    }

    private static long toLong(String version) {
        try {
            return Long.parseLong(version.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
