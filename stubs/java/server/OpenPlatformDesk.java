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
 * - /api/platform/openPlatform/getServiceInfo {appId}: the app asking, {appId, name, iconUrl};
 * - /api/platform/openPlatform/queryAuthStatus {appId, token}: {authorized, agreed}, whether the
 *   user has authorised the app and has agreed to its data agreement;
 * - /api/platform/openPlatform/queryAuthDetail {appId, token}: the kinds of data the app asks for,
 *   {title, items:[{id, title, subtitle}]}, the subtitle telling what the app does with it;
 * - /api/platform/openPlatform/queryDataInfo {appId, token}: the app's data agreement {title, content};
 * - /api/platform/openPlatform/submitAgreement {appId, token}: the user agrees to it; answers {};
 * - /api/platform/openPlatform/queryUserInfo {appId, token}: the signed-in account (of the
 *   {@link UserDesk}), {title: its mobile with the middle four digits hidden};
 * - /api/platform/openPlatform/submitAuth {appId, token, excludeIds}: the user authorises the app
 *   to use every kind of data it asks for except the excluded ids; answers {itemIds} authorised;
 * - /api/platform/openPlatform/queryShareInfo {appId, token}: {itemIds} the app is authorised to
 *   use; an app not authorised is an error;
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
        String title;
        List<T> items = new ArrayList<>();
    }

    static class Service {
        String appId;
        String name;
        String iconUrl;
    }

    static class Status {
        boolean authorized;
        boolean agreed;
    }

    static class Choice {
        String id;
        String title;
        String subtitle;
    }

    static class Shared {
        List<String> itemIds;
    }

    private final Map<String, App> apps = new LinkedHashMap<>();
    /** token -> appId -> granted kind ids, in the order of granting. */
    private final Map<String, LinkedHashMap<String, List<String>>> grants = new LinkedHashMap<>();
    /** token + " " + appId of each agreement the user agreed to. */
    private final Set<String> agreements = new HashSet<>();

    OpenPlatformDesk(StandInServer server, final UserDesk users) {
        server.register(BASE + "getServiceInfo", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                App app = app(call);
                Service service = new Service();
                service.appId = app.appId;
                service.name = app.name;
                service.iconUrl = app.iconUrl;
                return service;
            }
        });
        server.register(BASE + "queryAuthStatus", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                return status(token(call), app(call));
            }
        });
        server.register(BASE + "queryAuthDetail", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                token(call);
                App app = app(call);
                Items<Choice> answer = new Items<>();
                answer.title = app.name + "申请使用你的以下信息";
                for (DataKind kind : app.kinds) {
                    Choice choice = new Choice();
                    choice.id = kind.id;
                    choice.title = kind.title;
                    choice.subtitle = kind.content;
                    answer.items.add(choice);
                }
                return answer;
            }
        });
        server.register(BASE + "queryDataInfo", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                token(call);
                App app = app(call);
                Info info = new Info();
                info.title = "同意《" + app.name + "数据授权协议》";
                StringBuilder content = new StringBuilder("授权后，" + app.name + "仅按以下用途使用你授权的信息：");
                for (DataKind kind : app.kinds) {
                    content.append(kind.title).append("，").append(kind.content).append("；");
                }
                info.content = content.toString();
                return info;
            }
        });
        server.register(BASE + "submitAgreement", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                agree(token(call), app(call));
                return new Object();
            }
        });
        server.register(BASE + "queryUserInfo", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                String mobile = users.signedIn(call.string("token")).mobileNo;
                Items<Choice> answer = new Items<>();
                answer.title = mobile == null || mobile.length() < 11 ? mobile
                        : mobile.substring(0, 3) + "****" + mobile.substring(7);
                return answer;
            }
        });
        server.register(BASE + "queryShareInfo", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                return shared(token(call), app(call));
            }
        });
        server.register(BASE + "submitAuth", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                String token = token(call);
                App app = app(call);
                grant(token, app, excluded(call));
                return shared(token, app);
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

    private synchronized Status status(String token, App app) {
        Status status = new Status();
        LinkedHashMap<String, List<String>> ofUser = grants.get(token);
        status.authorized = ofUser != null && ofUser.containsKey(app.appId);
        status.agreed = agreements.contains(token + " " + app.appId);
        return status;
    }

    private synchronized void agree(String token, App app) {
        agreements.add(token + " " + app.appId);
    }

    private synchronized Shared shared(String token, App app) throws StandInServer.ApiException {
        LinkedHashMap<String, List<String>> ofUser = grants.get(token);
        List<String> ids = ofUser == null ? null : ofUser.get(app.appId);
        if (ids == null) {
            throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "app not authorised");
        }
        Shared shared = new Shared();
        shared.itemIds = new ArrayList<>(ids);
        return shared;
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
