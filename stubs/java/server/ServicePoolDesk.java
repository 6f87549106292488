// Stand-in for the backend's service pool (desk of the server stand-in StandInServer).
package server;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend's service pool (POST /api/app/servicePools/findListForApp.do, JSON
 * {appType, appVersion, serviceVersion}): the services the app may open, each stored with its
 * fields; the route the app gets is built from them
 * ("smt://smt.service/&lt;path&gt;?identifier=..&amp;appType=..&amp;status=..&amp;condition=..&amp;isSecondCheck=..&amp;minVersion=..&amp;name=..&amp;URL=..").
 * Every change raises the pool's version; a client that sends the version it holds gets what
 * changed since (serviceList) and what went (deServiceList); "0" or an unknown version gets all.
 * count is the number of services the pool holds now.
 */
public class ServicePoolDesk {

    static final String FIND_LIST = "/api/app/servicePools/findListForApp.do";

    private static class Service {
        String identifier;
        String route;
        long changedAt;
    }

    /** The reply's data, as the app reads it. */
    static class PoolAnswer {
        List<Map<String, String>> serviceList = new ArrayList<>();
        String serviceVersion;
        List<String> deServiceList = new ArrayList<>();
        String count;
    }

    private final Map<String, Service> services = new LinkedHashMap<>();
    private final Map<String, Long> removedAt = new LinkedHashMap<>();
    private long version = 0;

    ServicePoolDesk(StandInServer server) {
        server.register(FIND_LIST, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                return findList(call.string("appType"), call.string("serviceVersion"));
            }
        });
    }

    /**
     * Adds or replaces a service. path "commonWeb" opens url as a web page; any other path is a
     * native route. status 1 open, 2 under maintenance, 3 stopped; condition 2 needs login, 4 login
     * and certification; isSecondCheck 1 asks for a face check; minVersion may be null.
     */
    public synchronized void putService(String identifier, String name, String path, String url,
                                        String appType, int status, int condition,
                                        int isSecondCheck, String minVersion) {
        Map<String, String> query = new LinkedHashMap<>();
        query.put("identifier", identifier);
        query.put("appType", appType);
        query.put("status", String.valueOf(status));
        query.put("condition", String.valueOf(condition));
        query.put("isSecondCheck", String.valueOf(isSecondCheck));
        if (minVersion != null) {
            query.put("minVersion", minVersion);
        }
        query.put("name", name);
        if (url != null) {
            query.put("URL", url);
        }
        StringBuilder route = new StringBuilder("smt://smt.service/").append(path);
        char separator = '?';
        for (Map.Entry<String, String> entry : query.entrySet()) {
            route.append(separator).append(entry.getKey()).append('=').append(encode(entry.getValue()));
            separator = '&';
        }
        Service service = new Service();
        service.identifier = identifier;
        service.route = route.toString();
        service.changedAt = ++version;
        services.put(identifier, service);
        removedAt.remove(identifier);
    }

    public synchronized void removeService(String identifier) {
        if (services.remove(identifier) != null) {
            removedAt.put(identifier, ++version);
        }
    }

    public synchronized String getRoute(String identifier) {
        Service service = services.get(identifier);
        return service == null ? null : service.route;
    }

    public synchronized long getVersion() {
        return version;
    }

    private synchronized PoolAnswer findList(String appType, String serviceVersion)
            throws StandInServer.ApiException {
        if (appType == null || appType.isEmpty()) {
            throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "appType is required");
        }
        long since;
        try {
            since = serviceVersion == null ? 0 : Long.parseLong(serviceVersion);
        } catch (NumberFormatException e) {
            since = 0;
        }
        if (since < 0 || since > version) {
            since = 0;
        }
        PoolAnswer answer = new PoolAnswer();
        for (Service service : services.values()) {
            if (since == 0 || service.changedAt > since) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("identifier", service.identifier);
                row.put("route", service.route);
                answer.serviceList.add(row);
            }
        }
        if (since > 0) {
            for (Map.Entry<String, Long> gone : removedAt.entrySet()) {
                if (gone.getValue() > since) {
                    answer.deServiceList.add(gone.getKey());
                }
            }
        }
        answer.serviceVersion = String.valueOf(version);
        answer.count = String.valueOf(services.size());
        return answer;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
