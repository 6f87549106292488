// Stand-in for the app's backend servers: an HTTP server on localhost with one desk per area.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the app's own backend servers, which can't be had: an HTTP server on localhost
 * (okhttp's MockWebServer with a dispatcher) that keeps its state in memory and answers the
 * endpoints the app calls by working on that state. Each area of the backend is one desk
 * ({@link ServicePoolDesk}, {@link AdsDesk}, {@link ConfigDesk}, {@link AppVersionDesk}); a desk
 * registers its paths here. Replies use the backend's envelope {"code":200,"msg":..,"data":..}.
 * The app is pointed at {@link #host()} by the one setting its Application reads.
 */
public class StandInServer {

    public static final int OK = 200;
    public static final int BAD_REQUEST = 400;
    public static final int NOT_LOGGED_IN = 401;

    interface Endpoint {
        Object handle(Call call) throws ApiException;
    }

    /** A failure the backend reports inside its envelope, by a number or a text code. */
    static class ApiException extends Exception {
        final Object code;

        ApiException(Object code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request as the desks see it: its JSON body (or form field jsonData) and headers. */
    static class Call {
        final RecordedRequest request;
        final JsonObject body;

        Call(RecordedRequest request, JsonObject body) {
            this.request = request;
            this.body = body;
        }

        String string(String key) {
            return StandInServer.string(body, key);
        }

        /** The body's text under key; a missing or empty one is a BAD_REQUEST. */
        String required(String key) throws ApiException {
            String value = string(key);
            if (value == null || value.isEmpty()) {
                throw new ApiException(BAD_REQUEST, key + " is required");
            }
            return value;
        }

        String header(String name) {
            return request.getHeader(name);
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final MockWebServer web = new MockWebServer();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final AtomicInteger apiRequests = new AtomicInteger();

    public final ServicePoolDesk servicePool = new ServicePoolDesk(this);
    public final AdsDesk ads = new AdsDesk(this);
    public final ConfigDesk config = new ConfigDesk(this);
    public final AppVersionDesk appVersion = new AppVersionDesk(this);
    public final MoreServiceDesk moreService = new MoreServiceDesk(this);
    public final UserDesk user = new UserDesk(this);
    public final CertDesk cert = new CertDesk(this, user);
    public final AddressDesk address = new AddressDesk(this, user);
    public final FaceDesk face = new FaceDesk(this, user);
    public final MessageDesk message = new MessageDesk(this);
    public final PushDesk push = new PushDesk(this, message);
    public final ReportDesk report = new ReportDesk(this);
    public final AsmDesk asm = new AsmDesk(this);
    public final SkyEyeDesk skyEye = new SkyEyeDesk(this);
    public final WalletDesk wallet = new WalletDesk(this, user);
    public final WeatherDesk weather = new WeatherDesk(this);
    public final AmapDesk amap = new AmapDesk(this);
    public final NearbyDesk nearby = new NearbyDesk(this);
    public final AmapSearchDesk amapSearch = new AmapSearchDesk(this);
    public final FeedbackDesk feedback = new FeedbackDesk(this);
    public final CarOwnerDesk carOwner = new CarOwnerDesk(this, user);
    public final NewsDesk news = new NewsDesk(this);
    public final EcardDesk ecard = new EcardDesk(this);
    public final SearchDesk search = new SearchDesk(this);
    public final OpenPlatformDesk openPlatform = new OpenPlatformDesk(this, user);
    public final WorkspaceDesk workspace = new WorkspaceDesk(this);
    public final CityDataDesk cityData = new CityDataDesk(this);
    public final ProfileDesk profile = new ProfileDesk(this, user);
    public final CreditDesk credit = new CreditDesk(this, user);
    public final AccountCancelDesk accountCancel = new AccountCancelDesk(this, user, wallet);

    public StandInServer() {
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
    }

    void register(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public void start() throws IOException {
        web.start();
    }

    public void shutdown() throws IOException {
        web.shutdown();
    }

    /** Scheme, host and port, without a trailing slash, e.g. http://127.0.0.1:40123. */
    public String host() {
        String url = web.url("/").toString();
        return url.substring(0, url.length() - 1);
    }

    public int getRequestCount() {
        return web.getRequestCount();
    }

    /** Requests to the backend's API (paths under /api/): the push link and the collectors left out. */
    public int getApiRequestCount() {
        return apiRequests.get();
    }

    private synchronized MockResponse answer(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        if (url != null && url.encodedPath().startsWith("/api/")) {
            apiRequests.incrementAndGet();
        }
        Endpoint endpoint = url == null ? null : endpoints.get(url.encodedPath());
        if (endpoint == null) {
            return new MockResponse().setResponseCode(404);
        }
        JsonObject envelope = new JsonObject();
        try {
            Object data = endpoint.handle(new Call(request, readBody(request)));
            if (data instanceof MockResponse) {
                return (MockResponse) data; // a desk whose client reads its own reply format
            }
            envelope.addProperty("code", OK);
            envelope.addProperty("msg", "success");
            if (data != null) {
                envelope.add("data", GSON.toJsonTree(data));
            }
        } catch (ApiException e) {
            envelope.add("code", GSON.toJsonTree(e.code));
            envelope.addProperty("msg", e.getMessage());
            envelope.addProperty("message", e.getMessage());
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(GSON.toJson(envelope));
    }

    /** A JSON body as it is; a form body by its field jsonData. */
    private static JsonObject readBody(RecordedRequest request) throws ApiException {
        String type = request.getHeader("Content-Type");
        if (type != null && (type.startsWith("multipart/") || type.startsWith("application/octet-stream"))) {
            return new JsonObject(); // the desk reads the parts or bytes from the request itself
        }
        String text = request.getBody().readUtf8();
        try {
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                String json = null;
                for (String pair : text.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0 && "jsonData".equals(URLDecoder.decode(pair.substring(0, eq), "UTF-8"))) {
                        json = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                    }
                }
                text = json;
            }
            if (text == null || text.trim().isEmpty()) {
                return new JsonObject();
            }
            JsonElement element = JsonParser.parseString(text);
            if (!element.isJsonObject()) {
                throw new ApiException(BAD_REQUEST, "body is not a JSON object");
            }
            return element.getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            throw new ApiException(BAD_REQUEST, "unreadable body: " + e.getMessage());
        }
    }

    /** The text under key, null when the object or the value is missing or JSON null. */
    static String string(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The request of a form interface, which wraps it as {"data": ...}; else the body as it is. */
    static JsonObject dataOf(JsonObject body) {
        JsonElement data = body.get("data");
        return data != null && data.isJsonObject() ? data.getAsJsonObject() : body;
    }

    /** A signed-in user's token; a missing or empty one is NOT_LOGGED_IN. */
    static String signedInToken(String token) throws ApiException {
        if (token == null || token.isEmpty()) {
            throw new ApiException(NOT_LOGGED_IN, "请先登录");
        }
        return token;
    }

    /**
     * Compares dotted version names part by part as numbers ("1.10" is above "1.9"); a missing
     * part counts as 0.
     */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseInt(x[i]) : 0;
            int q = i < y.length ? parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
