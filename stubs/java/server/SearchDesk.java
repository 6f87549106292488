// Stand-in for the backend's global search (desk of the server stand-in StandInServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the backend's global search, under both its interfaces (/smtapp/... with the form
 * field jsonData = {"data": request}, /api/app/... with the request as JSON body): the search-box
 * hint per entrance, the hot themes per entrance, the known search words (related words are those
 * containing the word asked for), the service catalog that the app indexes locally (its version
 * rises with every change), and the home search over the services, departments, union services,
 * work guides and policies the desk holds (by name containing the keyword, paged per section;
 * work guides also by the area and department asked for), and the areas with their departments and
 * streets that work guides are filtered by.
 */
public class SearchDesk {

    private static final String[] PREFIXES = {"/smtapp/", "/api/app/"};
    private static final int DEFAULT_PAGE_SIZE = 3;

    private final Map<String, String> hints = new LinkedHashMap<>();
    private final Map<String, List<String>> themes = new LinkedHashMap<>();
    private final List<String> words = new ArrayList<>();
    private final List<Map<String, String>> services = new ArrayList<>();
    private long catalogVersion = 0;
    private final List<Map<String, String>> departments = new ArrayList<>();
    private final List<Map<String, String>> unionServices = new ArrayList<>();
    private final List<Map<String, String>> guides = new ArrayList<>();
    private final Map<Map<String, String>, String[]> guideCodes = new IdentityHashMap<>();
    private final List<Map<String, String>> policies = new ArrayList<>();
    private final List<Map<String, String>> areas = new ArrayList<>();
    private final List<Map<String, String>> depts = new ArrayList<>();
    private final List<Map<String, String>> streets = new ArrayList<>();

    SearchDesk(StandInServer server) {
        for (String prefix : PREFIXES) {
            server.register(prefix + "searchEntrance/findListForApp.do", new StandInServer.Endpoint() {
                @Override
                public Object handle(StandInServer.Call call) {
                    return hintList();
                }
            });
            server.register(prefix + "searchEntrance/findByIdForApp.do", new StandInServer.Endpoint() {
                @Override
                public Object handle(StandInServer.Call call) {
                    return relatedWords(StandInServer.string(StandInServer.dataOf(call.body), "id"));
                }
            });
            server.register(prefix + "searchTheme/findListByCnd.do", new StandInServer.Endpoint() {
                @Override
                public Object handle(StandInServer.Call call) {
                    return themesOf(StandInServer.string(StandInServer.dataOf(call.body), "entranceLocation"));
                }
            });
            server.register(prefix + "homeSearch/serviceCatalog.do", new StandInServer.Endpoint() {
                @Override
                public Object handle(StandInServer.Call call) {
                    return catalog();
                }
            });
            server.register(prefix + "gdzwfw/getAreaList.do", new StandInServer.Endpoint() {
                @Override
                public Object handle(StandInServer.Call call) {
                    return copy(areas);
                }
            });
            server.register(prefix + "gdzwfw/getDeptByArea.do", new StandInServer.Endpoint() {
                @Override
                public Object handle(StandInServer.Call call) {
                    return ofArea(depts, StandInServer.string(StandInServer.dataOf(call.body), "areacode"));
                }
            });
            server.register(prefix + "gdzwfw/getStreetByArea.do", new StandInServer.Endpoint() {
                @Override
                public Object handle(StandInServer.Call call) {
                    return ofArea(streets, StandInServer.string(StandInServer.dataOf(call.body), "areacode"));
                }
            });
            server.register(prefix + "homeSearch/search.do", new StandInServer.Endpoint() {
                @Override
                public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                    return search(StandInServer.dataOf(call.body));
                }
            });
        }
    }

    public synchronized void putHint(String entrance, String searchText) {
        hints.put(entrance, searchText);
    }

    public synchronized void addTheme(String entrance, String theme) {
        List<String> list = themes.get(entrance);
        if (list == null) {
            list = new ArrayList<>();
            themes.put(entrance, list);
        }
        list.add(theme);
    }

    public synchronized void addWord(String word) {
        words.add(word);
    }

    public synchronized void putService(String identifier, String name, String url) {
        removeService(identifier);
        Map<String, String> service = new LinkedHashMap<>();
        service.put("identifier", identifier);
        service.put("name", name);
        service.put("icon", "");
        service.put("url", url);
        services.add(service);
    }

    public synchronized void removeService(String identifier) {
        for (int i = 0; i < services.size(); i++) {
            if (identifier.equals(services.get(i).get("identifier"))) {
                services.remove(i);
                break;
            }
        }
        catalogVersion++;
    }

    public synchronized void addDepartment(String unionId, String unionName, String homepage) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("unionId", unionId);
        row.put("unionName", unionName);
        row.put("logo", "");
        row.put("homepage", homepage);
        departments.add(row);
    }

    public synchronized void addUnionService(String unionName, String serviceName) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("unionName", unionName);
        row.put("serviceName", serviceName);
        unionServices.add(row);
    }

    public synchronized void addGuide(String taskName, String areaCodeText) {
        addGuide(taskName, areaCodeText, null, null);
    }

    /** A work guide of the area (areacode) and department or street (deptCode). */
    public synchronized void addGuide(String taskName, String areaCodeText, String areaCode, String deptCode) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("taskName", taskName);
        row.put("areaCodeText", areaCodeText);
        guides.add(row);
        guideCodes.put(row, new String[]{areaCode, deptCode});
    }

    public synchronized void addArea(String areaCode, String areaCodeText) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("areacode", areaCode);
        row.put("areaCodeText", areaCodeText);
        areas.add(row);
    }

    /** A department (street false) or street office (street true) of the area. */
    public synchronized void addDept(String areaCode, String deptCode, String deptName, boolean street) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("areacode", areaCode);
        row.put("deptCode", deptCode);
        row.put("deptName", deptName);
        (street ? streets : depts).add(row);
    }

    private synchronized Object copy(List<Map<String, String>> rows) {
        return new ArrayList<>(rows);
    }

    private synchronized Object ofArea(List<Map<String, String>> rows, String areaCode) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> row : rows) {
            if (row.get("areacode").equals(areaCode)) {
                list.add(row);
            }
        }
        return list;
    }

    public synchronized void addPolicy(String title, String simpleContent, String writingDate) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("title", title);
        row.put("simpleContent", simpleContent);
        row.put("writingDate", writingDate);
        policies.add(row);
    }

    private synchronized Object hintList() {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map.Entry<String, String> hint : hints.entrySet()) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("id", hint.getKey());
            row.put("searchText", hint.getValue());
            list.add(row);
        }
        return list;
    }

    private synchronized Object relatedWords(String word) {
        List<String> related = new ArrayList<>();
        if (word != null && !word.isEmpty()) {
            for (String w : words) {
                if (contains(w, word)) {
                    related.add(w);
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("searchHotList", related);
        return data;
    }

    private synchronized Object themesOf(String entrance) {
        List<String> list = themes.get(entrance);
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    private synchronized Object catalog() {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("versionNo", String.valueOf(catalogVersion));
        data.put("serviceList", new ArrayList<>(services));
        return data;
    }

    private synchronized Object search(JsonObject request) throws StandInServer.ApiException {
        String keyword = StandInServer.string(request, "keyword");
        if (keyword == null || keyword.isEmpty()) {
            throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "keyword is required");
        }
        List<String> types = new ArrayList<>();
        JsonArray typeArray = request.getAsJsonArray("searchContentType");
        if (typeArray != null) {
            for (JsonElement e : typeArray) {
                types.add(e.getAsString().toLowerCase(Locale.ROOT));
            }
        }
        JsonObject query = request.getAsJsonObject("searchQuery");
        boolean all = types.contains("all");
        Map<String, Object> data = new LinkedHashMap<>();
        if (all || types.contains("servicepool")) {
            data.put("servicePoolData", section(services, "name", keyword, query, "servicePool"));
        }
        if (all || types.contains("servicedepartment")) {
            data.put("serviceDepartmentData", section(departments, "unionName", keyword, query, "serviceDepartment"));
        }
        if (all || types.contains("unionservice")) {
            data.put("unionServiceData", section(unionServices, "serviceName", keyword, query, "unionService"));
        }
        if (all || types.contains("serviceguide")) {
            data.put("serviceGuideData", section(guidesOf(query), "taskName", keyword, query, "serviceGuide"));
        }
        if (all || types.contains("policy")) {
            data.put("policyData", section(policies, "title", keyword, query, "policy"));
        }
        return data;
    }

    /** The work guides of the area and department the query's serviceGuide names (each if not named). */
    private List<Map<String, String>> guidesOf(JsonObject query) {
        JsonObject guide = query == null ? null : query.getAsJsonObject("serviceGuide");
        String areaCode = StandInServer.string(guide, "areaCode");
        String deptCode = StandInServer.string(guide, "bureauCode");
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> row : guides) {
            String[] codes = guideCodes.get(row);
            if ((areaCode == null || areaCode.equals(codes[0])) && (deptCode == null || deptCode.equals(codes[1]))) {
                list.add(row);
            }
        }
        return list;
    }

    /** {totalCount, list}: the rows whose field contains keyword, the page the query asks for. */
    private static Map<String, Object> section(List<Map<String, String>> rows, String field, String keyword,
                                               JsonObject query, String queryKey) {
        List<Map<String, String>> hits = new ArrayList<>();
        for (Map<String, String> row : rows) {
            if (contains(row.get(field), keyword)) {
                hits.add(row);
            }
        }
        int pageNo = 1;
        int pageSize = DEFAULT_PAGE_SIZE;
        JsonObject page = query == null ? null : query.getAsJsonObject(queryKey);
        if (page != null) {
            pageNo = Math.max(1, parse(StandInServer.string(page, "pageNo"), 1));
            pageSize = Math.max(1, parse(StandInServer.string(page, "pageSize"), DEFAULT_PAGE_SIZE));
        }
        int from = Math.min(hits.size(), (pageNo - 1) * pageSize);
        int to = Math.min(hits.size(), from + pageSize);
        Map<String, Object> section = new LinkedHashMap<>();
        section.put("totalCount", hits.size());
        section.put("list", new ArrayList<>(hits.subList(from, to)));
        return section;
    }

    private static int parse(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean contains(String text, String part) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }
}
