// Stand-in for the backend's workspace services: banners, announcements, society news (desk of the server stand-in StandInServer).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend's workspace services that the home pages' data sources call:
 * <ul>
 * <li>POST /nantongsmt/appBanner/queryAppBannerListInfo.do, form field jsonData {data: {pageCode,
 * token, versionCode, appVersion}}: {bannerList} of that page in the order they were put.</li>
 * <li>POST /api/platform/proclamation/online/list, JSON {publishPage, osType, version}: {list} of
 * the announcements online on that page, oldest first.</li>
 * <li>POST /nantongsmt/societyNews/getNewsList.do, form field jsonData {data: {userCode, pageNum,
 * pageSize, token}}: {newsList}, one page (pages count from 0) of the society news, newest first.</li>
 * </ul>
 * The workspace's config requests go to {@link ConfigDesk}.
 */
public class WorkspaceDesk {

    static final String BANNERS = "/nantongsmt/appBanner/queryAppBannerListInfo.do";
    static final String ANNOUNCEMENTS = "/api/platform/proclamation/online/list";
    static final String NEWS = "/nantongsmt/societyNews/getNewsList.do";

    static class Banner {
        String picName;
        String picUrl;
        String picSkipUrl;
        String serviceId;
    }

    static class Announcement {
        String title;
        String content;
        transient String page;
        transient boolean online = true;
    }

    static class News {
        String id;
        String title;
        String summary;
        String source;
        String date;
        String titlePicture;
        int type;
        transient long time;
    }

    private final Map<String, List<Banner>> banners = new LinkedHashMap<>();
    private final List<Announcement> announcements = new ArrayList<>();
    private final List<News> news = new ArrayList<>();

    WorkspaceDesk(StandInServer server) {
        server.register(BANNERS, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                return bannersOf(data(call.body));
            }
        });
        server.register(ANNOUNCEMENTS, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                return onlineOf(call.body);
            }
        });
        server.register(NEWS, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                return newsPage(data(call.body));
            }
        });
    }

    /** Puts a banner at the end of a page's banners ("sy": the home page). */
    public synchronized void addBanner(String pageCode, String picName, String picUrl, String picSkipUrl,
                                       String serviceId) {
        Banner banner = new Banner();
        banner.picName = picName;
        banner.picUrl = picUrl;
        banner.picSkipUrl = picSkipUrl;
        banner.serviceId = serviceId;
        List<Banner> ofPage = banners.get(pageCode);
        if (ofPage == null) {
            ofPage = new ArrayList<>();
            banners.put(pageCode, ofPage);
        }
        ofPage.add(banner);
    }

    /** Puts an announcement online on a page; returns its index for {@link #withdrawAnnouncement}. */
    public synchronized int publishAnnouncement(String page, String title, String content) {
        Announcement announcement = new Announcement();
        announcement.page = page;
        announcement.title = title;
        announcement.content = content;
        announcements.add(announcement);
        return announcements.size() - 1;
    }

    public synchronized void withdrawAnnouncement(int index) {
        announcements.get(index).online = false;
    }

    /** Publishes a society news item at a time (epoch ms); its date is shown as yyyy-MM-dd. */
    public synchronized String addNews(String title, String summary, String source, long time, int type) {
        News item = new News();
        item.id = String.valueOf(news.size() + 1);
        item.title = title;
        item.summary = summary;
        item.source = source;
        item.time = time;
        item.date = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(time));
        item.type = type;
        news.add(item);
        return item.id;
    }

    /** The request inside the form field's {data: ...} wrapper. */
    private static JsonObject data(JsonObject body) throws StandInServer.ApiException {
        JsonElement data = body.get("data");
        if (data == null || !data.isJsonObject()) {
            throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "data is required");
        }
        return data.getAsJsonObject();
    }

    private static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private synchronized Map<String, Object> bannersOf(JsonObject request) throws StandInServer.ApiException {
        String pageCode = string(request, "pageCode");
        if (pageCode.isEmpty()) {
            throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "pageCode is required");
        }
        List<Banner> ofPage = banners.get(pageCode);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("bannerList", ofPage == null ? new ArrayList<Banner>() : new ArrayList<>(ofPage));
        return answer;
    }

    private synchronized Map<String, Object> onlineOf(JsonObject request) throws StandInServer.ApiException {
        String page = string(request, "publishPage");
        if (page.isEmpty()) {
            throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "publishPage is required");
        }
        List<Announcement> online = new ArrayList<>();
        for (Announcement announcement : announcements) {
            if (announcement.online && page.equals(announcement.page)) {
                online.add(announcement);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("list", online);
        return answer;
    }

    private synchronized Map<String, Object> newsPage(JsonObject request) throws StandInServer.ApiException {
        int pageNum = request.has("pageNum") ? request.get("pageNum").getAsInt() : -1;
        int pageSize = request.has("pageSize") ? request.get("pageSize").getAsInt() : 0;
        if (pageNum < 0 || pageSize <= 0) {
            throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "bad page");
        }
        List<News> newest = new ArrayList<>(news);
        newest.sort((a, b) -> Long.compare(b.time, a.time));
        int from = Math.min(pageNum * pageSize, newest.size());
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("newsList", new ArrayList<>(newest.subList(from, Math.min(from + pageSize, newest.size()))));
        return answer;
    }
}
