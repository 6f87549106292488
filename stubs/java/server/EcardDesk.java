// Stand-in for the backend's e-card bag (desk of the server stand-in StandInServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend's e-card bag (POST api/platform/ecard/..., JSON bodies, the user's token
 * in header "token"): the cards the city issues ({@link #putCard}), and per user (token) the cards
 * bound to the bag, in the user's order. list, addList and relationList list what the user has
 * and has not bound; authorize binds, sort reorders, remove unbinds; detail tells one card's data.
 * configList, the card kinds shown before login, needs no token.
 */
public class EcardDesk {

    static final String BASE = "/api/platform/ecard/";

    /** One card the city issues. */
    private static class Card {
        String identifier;
        String name;
        String deptName;
        String configValue;
        String imageUrl;
        int cardStatus = 1;
        String isShowQrcode = "1";
        String isShowData = "1";
        final List<Map<String, String>> applications = new ArrayList<>();
        final Map<String, String> metaData = new LinkedHashMap<>();
    }

    private static class User {
        String name;
        final List<String> bound = new ArrayList<>();
    }

    private final Map<String, Card> cards = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();

    EcardDesk(StandInServer server) {
        server.register(BASE + "configList", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) {
                return configList();
            }
        });
        server.register(BASE + "list", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                return list(user(call));
            }
        });
        server.register(BASE + "addList", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                return addList(user(call));
            }
        });
        server.register(BASE + "relationList", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                return relationList(user(call));
            }
        });
        server.register(BASE + "detail", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                return detail(user(call), call.string("identifier"));
            }
        });
        server.register(BASE + "authorize", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                authorize(user(call), call.body.getAsJsonArray("bindCardList"));
                return null;
            }
        });
        server.register(BASE + "sort", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                sort(user(call), call.body.getAsJsonArray("identifierList"));
                return null;
            }
        });
        server.register(BASE + "remove", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                remove(user(call), call.string("identifier"), call.string("credential"));
                return null;
            }
        });
    }

    /** A user the desk knows by token, with no card bound. */
    public synchronized void addUser(String token, String userName) {
        User user = new User();
        user.name = userName;
        users.put(token, user);
    }

    /**
     * Adds or replaces a card. cardStatus 1 is usable, any other value abolished; configValue is the
     * card's number; imageUrl the background (the same picture in every size).
     */
    public synchronized void putCard(String identifier, String name, String deptName, String configValue,
                                     String imageUrl, int cardStatus) {
        Card card = new Card();
        card.identifier = identifier;
        card.name = name;
        card.deptName = deptName;
        card.configValue = configValue;
        card.imageUrl = imageUrl;
        card.cardStatus = cardStatus;
        card.metaData.put("证件号码", configValue);
        card.metaData.put("发证机关", deptName);
        cards.put(identifier, card);
    }

    /** A service opened from the card: isProto "1" a web page, "2" a native route. */
    public synchronized void addApplication(String identifier, String name, String isProto, String url) {
        Map<String, String> app = new LinkedHashMap<>();
        app.put("name", name);
        app.put("isProto", isProto);
        app.put("applicationUrl", url);
        app.put("iconUrl", "");
        cards.get(identifier).applications.add(app);
    }

    public synchronized void setShowQrcode(String identifier, boolean show) {
        cards.get(identifier).isShowQrcode = show ? "1" : "0";
    }

    /** The identifiers bound by the user of token, in the user's order. */
    public synchronized List<String> getBound(String token) {
        return new ArrayList<>(users.get(token).bound);
    }

    private User user(StandInServer.Call call) throws StandInServer.ApiException {
        String token = call.header("token");
        User user = token == null ? null : users.get(token);
        if (user == null) {
            throw new StandInServer.ApiException(StandInServer.NOT_LOGGED_IN, "请先登录");
        }
        return user;
    }

    private Card card(String identifier) throws StandInServer.ApiException {
        Card card = identifier == null ? null : cards.get(identifier);
        if (card == null) {
            throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "卡证不存在");
        }
        return card;
    }

    private static Map<String, String> images(Card card) {
        Map<String, String> urls = new LinkedHashMap<>();
        for (String key : new String[]{"p1", "p2", "p3", "p4", "p5"}) {
            urls.put(key, card.imageUrl);
        }
        return urls;
    }

    private synchronized Object configList() {
        List<Map<String, Object>> configs = new ArrayList<>();
        for (Card card : cards.values()) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("name", card.name);
            row.put("deptName", card.deptName);
            row.put("bgimgUrl", images(card));
            configs.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("configList", configs);
        return data;
    }

    private synchronized Object list(User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String identifier : user.bound) {
            Card card = cards.get(identifier);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("name", card.name);
            row.put("deptName", card.deptName);
            row.put("identifier", card.identifier);
            row.put("id", card.identifier);
            row.put("userName", user.name);
            row.put("configValue", card.configValue);
            row.put("isShowData", card.isShowData);
            row.put("isShowQrcode", card.isShowQrcode);
            row.put("isVisible", "0");
            row.put("cardStatus", card.cardStatus);
            row.put("applicationVOList", card.applications);
            row.put("bgimgUrl", images(card));
            list.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("bindCardList", list);
        return data;
    }

    private synchronized Object addList(User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Card card : cards.values()) {
            if (!user.bound.contains(card.identifier)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("name", card.name);
                row.put("identifier", card.identifier);
                row.put("bgimgUrl", images(card));
                list.add(row);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("notBindList", list);
        return data;
    }

    private synchronized Object relationList(User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        int sequence = user.bound.size();
        for (Card card : cards.values()) {
            if (!user.bound.contains(card.identifier)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("sequence", ++sequence);
                row.put("configValue", card.configValue);
                row.put("cardStatus", card.cardStatus);
                row.put("identifier", card.identifier);
                row.put("deptName", card.deptName);
                row.put("name", card.name);
                row.put("bgimgUrl", images(card));
                row.put("select", true);
                list.add(row);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("relationList", list);
        return data;
    }

    private synchronized Object detail(User user, String identifier) throws StandInServer.ApiException {
        Card card = card(identifier);
        List<Map<String, String>> meta = new ArrayList<>();
        for (Map.Entry<String, String> entry : card.metaData.entrySet()) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("name", entry.getKey());
            row.put("value", entry.getValue());
            meta.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("name", card.name);
        data.put("deptName", card.deptName);
        data.put("identifier", card.identifier);
        data.put("configValue", card.configValue);
        data.put("bgimgUrl", images(card));
        data.put("userName", user.name);
        data.put("ecardMetaDataVOList", meta);
        data.put("cardStatus", card.cardStatus);
        return data;
    }

    /** Binds the listed cards after those bound already, in the order of their sequence. */
    private synchronized void authorize(User user, JsonArray list) throws StandInServer.ApiException {
        if (list == null) {
            throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "bindCardList is required");
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : list) {
            JsonObject item = e.getAsJsonObject();
            card(item.has("identifier") ? item.get("identifier").getAsString() : null);
            items.add(item);
        }
        items.sort((a, b) -> Integer.compare(seq(a), seq(b)));
        for (JsonObject item : items) {
            String identifier = item.get("identifier").getAsString();
            if (!user.bound.contains(identifier)) {
                user.bound.add(identifier);
            }
        }
    }

    private static int seq(JsonObject item) {
        return item.has("sequence") ? item.get("sequence").getAsInt() : 0;
    }

    /** The new order must hold each bound card once. */
    private synchronized void sort(User user, JsonArray list) throws StandInServer.ApiException {
        List<String> order = new ArrayList<>();
        if (list != null) {
            for (JsonElement e : list) {
                JsonElement id = e.getAsJsonObject().get("identifier");
                order.add(id == null ? null : id.getAsString());
            }
        }
        if (order.size() != user.bound.size() || !order.containsAll(user.bound)) {
            throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "排序的卡证与已绑定的卡证不一致");
        }
        user.bound.clear();
        user.bound.addAll(order);
    }

    private synchronized void remove(User user, String identifier, String credential)
            throws StandInServer.ApiException {
        if (credential == null || credential.isEmpty()) {
            throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "credential is required");
        }
        if (!user.bound.remove(identifier)) {
            throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "该卡证未绑定");
        }
    }
}
