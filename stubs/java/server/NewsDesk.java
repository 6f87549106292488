// Stand-in for the backend's government news service (desk of the server stand-in StandInServer).
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the backend's government news service: POST /api/platform/govNews/getNewsList,
 * JSON {type, pageNum, pageSize}: one page (pages count from 0) of the news of that type, newest
 * first; a page past the end is empty. News: {id, title, publishUnit, infoTime (epoch ms),
 * clickCount}.
 */
public class NewsDesk {

    static final String NEWS_LIST = "/api/platform/govNews/getNewsList";

    static class News {
        String id;
        String title;
        String publishUnit;
        long infoTime;
        int clickCount;
        transient String type;
    }

    private final List<News> news = new ArrayList<>();
    private int nextId = 1;

    NewsDesk(StandInServer server) {
        server.register(NEWS_LIST, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                return page(call.body);
            }
        });
    }

    /** Publishes a news item of a type; returns its id. */
    public synchronized String addNews(String type, String title, String publishUnit, long infoTime,
                                       int clickCount) {
        News item = new News();
        item.id = String.valueOf(nextId++);
        item.type = type;
        item.title = title;
        item.publishUnit = publishUnit;
        item.infoTime = infoTime;
        item.clickCount = clickCount;
        news.add(item);
        return item.id;
    }

    /** Withdraws a news item by its id. */
    public synchronized void removeNews(String id) {
        news.removeIf(item -> item.id.equals(id));
    }

    private synchronized List<News> page(JsonObject body) throws StandInServer.ApiException {
        String type = StandInServer.string(body, "type");
        int pageNum = body.has("pageNum") ? body.get("pageNum").getAsInt() : 0;
        int pageSize = body.has("pageSize") ? body.get("pageSize").getAsInt() : 0;
        if (type == null || type.isEmpty()) {
            throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "type is required");
        }
        if (pageNum < 0 || pageSize <= 0) {
            throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "bad page");
        }
        List<News> ofType = new ArrayList<>();
        for (News item : news) {
            if (type.equals(item.type)) {
                ofType.add(item);
            }
        }
        ofType.sort((a, b) -> Long.compare(b.infoTime, a.infoTime));
        int from = Math.min(pageNum * pageSize, ofType.size());
        return new ArrayList<>(ofType.subList(from, Math.min(from + pageSize, ofType.size())));
    }
}
