// Stand-in for the backend's open platform (desk of the server stand-in StandInServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the backend's open platform (third-party apps that ask for the user's data), all
 * POST JSON with the user's token in the body:
 * - /api/platform/openPlatform/submitAuth {appId, token, excludeIds}: the user authorises the app
 *   to use every kind of data it asks for except the excluded ids; answers {};
 * - /api/platform/openPlatform/queryAppInfo {token}: the apps the user has authorised, latest
 *   first, {items:[{appId, title, authInfo, iconUrl}]}, authInfo naming the data kinds;
 * - /api/platform/openPlatform/queryAppSecretary {appId, token}: what that app may use,
 *   {items:[{title, content}]}.
 * Apps are registered with the kinds of data they ask for by {@link #registerApp}.
 */
public class OpenPlatformDesk {

    static final String BASE = "/api/platform/openPlatform/";

    /** A kind of data an app asks for. */
    static class DataKind {
        String id;
        String title;
        String content;
    }

    static class App {
        String appId;
        String name;
        String iconUrl;
        final List<DataKind> kinds = new ArrayList<>();
    }

    static class Row {
        String appId;
        String title;
        String authInfo;
        String iconUrl;
    }

    static class Info {
        String title;
        String content;
    }

    static class Items<T> {
        List<T> items = new ArrayList<>();
    }

    private final Map<String, App> apps = new LinkedHashMap<>();
    /** token -> appId -> granted kind ids, in the order of granting. */
    private final Map<String, LinkedHashMap<String, List<String>>> grants = new LinkedHashMap<>();

    OpenPlatformDesk(StandInServer server) {
        server.register(BASE + "submitAuth", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                grant(token(call), app(call), excluded(call));
                return new Object();
            }
        });
        server.register(BASE + "queryAppInfo", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                return granted(token(call));
            }
        });
        server.register(BASE + "queryAppSecretary", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                return secretary(token(call), app(call));
            }
        });
    }

    /**
     * Registers a third-party app; kinds are triples of id, title and the text that tells the
     * user what the app does with that data.
     */
    public synchronized void registerApp(String appId, String name, String iconUrl, String... kinds) {
        App app = new App();
        app.appId = appId;
        app.name = name;
        app.iconUrl = iconUrl;
        for (int i = 0; i + 2 < kinds.length; i += 3) {
            DataKind kind = new DataKind();
            kind.id = kinds[i];
            kind.title = kinds[i + 1];
            kind.content = kinds[i + 2];
            app.kinds.add(kind);
        }
        apps.put(appId, app);
    }

    private static String token(StandInServer.Call call) throws StandInServer.ApiException {
        return StandInServer.signedInToken(call.string("token"));
    }

    private synchronized App app(StandInServer.Call call) throws StandInServer.ApiException {
        App app = apps.get(call.string("appId"));
        if (app == null) {
            throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "unknown appId");
        }
        return app;
    }

    private static Set<String> excluded(StandInServer.Call call) {
        Set<String> ids = new HashSet<>();
        JsonElement e = call.body.get("excludeIds");
        if (e != null && e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (JsonElement id : array) {
                ids.add(id.getAsString());
            }
        }
        return ids;
    }

    private synchronized void grant(String token, App app, Set<String> excluded)
            throws StandInServer.ApiException {
        List<String> ids = new ArrayList<>();
        for (DataKind kind : app.kinds) {
            if (!excluded.contains(kind.id)) {
                ids.add(kind.id);
            }
        }
        if (ids.isEmpty()) {
            throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "nothing to authorise");
        }
        LinkedHashMap<String, List<String>> ofUser = grants.get(token);
        if (ofUser == null) {
            ofUser = new LinkedHashMap<>();
            grants.put(token, ofUser);
        }
        ofUser.remove(app.appId);
        ofUser.put(app.appId, ids);
    }

    private synchronized Items<Row> granted(String token) {
        Items<Row> answer = new Items<>();
        LinkedHashMap<String, List<String>> ofUser = grants.get(token);
        if (ofUser == null) {
            return answer;
        }
        for (Map.Entry<String, List<String>> grant : ofUser.entrySet()) {
            App app = apps.get(grant.getKey());
            Row row = new Row();
            row.appId = app.appId;
            row.title = app.name;
            row.iconUrl = app.iconUrl;
            StringBuilder info = new StringBuilder("已授权：");
            for (DataKind kind : kindsOf(app, grant.getValue())) {
                info.append(info.length() > 4 ? "、" : "").append(kind.title);
            }
            row.authInfo = info.toString();
            answer.items.add(0, row);
        }
        return answer;
    }

    private synchronized Items<Info> secretary(String token, App app) throws StandInServer.ApiException {
        LinkedHashMap<String, List<String>> ofUser = grants.get(token);
        List<String> ids = ofUser == null ? null : ofUser.get(app.appId);
        if (ids == null) {
            throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "app not authorised");
        }
        Items<Info> answer = new Items<>();
        for (DataKind kind : kindsOf(app, ids)) {
            Info info = new Info();
            info.title = kind.title;
            info.content = kind.content;
            answer.items.add(info);
        }
        return answer;
    }

    private static List<DataKind> kindsOf(App app, List<String> ids) {
        List<DataKind> kinds = new ArrayList<>();
        for (DataKind kind : app.kinds) {
            if (ids.contains(kind.id)) {
                kinds.add(kind);
            }
        }
        return kinds;
    }
}
