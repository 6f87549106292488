// Stand-in for the AMap search SDK's PoiSearch (com.amap.api.services.poisearch, search 7.9.0).
// The served jar's PoiSearch asks AMap's servers, which can't be had here; this class, ahead of the
// jar on the class path, takes its place and asks the host set by setHost instead (the server
// stand-in's AmapSearchDesk, which answers like AMap's place search: GET /v3/place/text, or
// /v3/place/around with a bound); without a host every search fails with
// CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION. Results are the jar's own PoiResult and PoiItem.
// Called members only.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

public class PoiSearch {

    private static volatile String host;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int errorCode);

        void onPoiItemSearched(PoiItem item, int errorCode);
    }

    /** A keyword search: keyword, types ("|" between them), city; pages count from 1. */
    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageNum = 1;
        private int pageSize = 20;

        public Query(String query, String category) {
            this(query, category, "");
        }

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return query;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    /** A circle the search keeps to: its centre and radius in metres. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.range = radiusInMeters;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }
    }

    private final Handler handler;
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    /**
     * The context is neither kept nor used in this stub, unlike the AMap class, which keeps it.
     */
    public PoiSearch(Context context, Query query) {
        this.query = query;
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /** Where places are looked up: scheme, host and port, e.g. http://127.0.0.1:40123. */
    public static void setHost(String host) {
        PoiSearch.host = host;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public Query getQuery() {
        return query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public SearchBound getBound() {
        return bound;
    }

    /** Searches off the caller's looper and answers the listener on it. */
    public void searchPOIAsyn() {
        final Query query = this.query;
        final SearchBound bound = this.bound;
        new Thread(new Runnable() {
            @Override
            public void run() {
                PoiResult result = null;
                int code;
                try {
                    result = search(query, bound);
                    code = AMapException.CODE_AMAP_SUCCESS;
                } catch (AMapException e) {
                    code = e.getErrorCode();
                }
                final PoiResult answer = result;
                final int errorCode = code;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPoiSearched(answer, errorCode);
                        }
                    }
                });
            }
        }, "PoiSearch").start();
    }

    private static PoiResult search(Query query, SearchBound bound) throws AMapException {
        String host = PoiSearch.host;
        if (host == null || host.isEmpty()) {
            throw new AMapException(AMapException.AMAP_CLIENT_UNKNOWHOST_EXCEPTION);
        }
        Uri.Builder url = Uri.parse(host).buildUpon()
                .appendEncodedPath(bound == null ? "v3/place/text" : "v3/place/around")
                .appendQueryParameter("keywords", query.getQueryString())
                .appendQueryParameter("types", query.getCategory())
                .appendQueryParameter("city", query.getCity())
                .appendQueryParameter("offset", String.valueOf(query.getPageSize()))
                .appendQueryParameter("page", String.valueOf(query.getPageNum()));
        if (bound != null) {
            url.appendQueryParameter("location", bound.getCenter().getLongitude() + "," + bound.getCenter().getLatitude())
                    .appendQueryParameter("radius", String.valueOf(bound.getRange()));
        }
        JSONObject answer;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url.build().toString()).openConnection();
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                answer = new JSONObject(scanner.useDelimiter("\\A").next());
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            throw new AMapException(AMapException.AMAP_CLIENT_NETWORK_EXCEPTION);
        }
        // Any status but "1" becomes AMAP_CLIENT_INVALID_PARAMETER here, while the AMap class
        // turns the server's info code into its own matching error code.
        if (!"1".equals(answer.optString("status"))) {
            throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER);
        }
        ArrayList<PoiItem> items = new ArrayList<>();
        JSONArray pois = answer.optJSONArray("pois");
        for (int i = 0; pois != null && i < pois.length(); i++) {
            JSONObject poi = pois.optJSONObject(i);
            String[] location = poi.optString("location").split(",");
            PoiItem item = new PoiItem(poi.optString("id"), new LatLonPoint(Double.parseDouble(location[1]),
                    Double.parseDouble(location[0])), poi.optString("name"), poi.optString("address"));
            item.setTypeDes(poi.optString("type"));
            item.setProvinceName(poi.optString("pname"));
            item.setCityName(poi.optString("cityname"));
            item.setAdName(poi.optString("adname"));
            item.setAdCode(poi.optString("adcode"));
            item.setCityCode(poi.optString("citycode"));
            item.setDistance(poi.optInt("distance", -1));
            items.add(item);
        }
        int count = answer.optInt("count");
        int pageCount = (count + query.getPageSize() - 1) / query.getPageSize();
        // Suggested keywords and cities are always empty lists in this stub, whereas the AMap
        // class fills them from the suggestion part of the server's answer.
        return PoiResult.createPagedResult(query, bound, new ArrayList<String>(), new ArrayList<SuggestionCity>(),
                query.getPageSize(), pageCount, items);
    }
}
