// Stand-in for the backend's advertisement service (desk of the server stand-in StandInServer).
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend's advertisement service:
 * - splash ads, POST /api/platform/screenAdvertisement/queryAllScreenAdvertisement, JSON
 *   {localVersion, picName, showOSChannel}: the online splash ads for that OS channel ("all" fits
 *   every channel), newest first;
 * - popup ads per tab, POST /api/platform/screenAdvertisement/queryAppProjectileInfoNoAuth and
 *   .../queryAppProjectileInfo (header token), JSON {entry, localVersion, id, showType}: the
 *   newest online ad of that entry ("sy", "zw", "sh") with the entry's version; an ad for signed-in
 *   users only goes out on the token endpoint; a client that already holds that ad at that version
 *   (id and localVersion) gets the version and no ad.
 * Ads: {id, title, picUrl, picSkipUrl, showTime (seconds), content (HTML, may be null)}.
 */
public class AdsDesk {

    static final String SPLASH = "/api/platform/screenAdvertisement/queryAllScreenAdvertisement";
    static final String POPUP_NO_AUTH = "/api/platform/screenAdvertisement/queryAppProjectileInfoNoAuth";
    static final String POPUP = "/api/platform/screenAdvertisement/queryAppProjectileInfo";

    static class Ad {
        String id;
        String title;
        String picUrl;
        String picSkipUrl;
        int showTime;
        String content;
        transient String channelOrEntry;
        transient boolean online = true;
        transient boolean loginOnly;
    }

    /** The popup reply's data. */
    static class PopupAnswer {
        String version;
        Ad ads;
    }

    private final List<Ad> splashAds = new ArrayList<>();
    private final List<Ad> popupAds = new ArrayList<>();
    private final Map<String, Integer> entryVersions = new LinkedHashMap<>();
    private int nextId = 1;

    AdsDesk(StandInServer server) {
        server.register(SPLASH, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) {
                return splash(call.string("showOSChannel"));
            }
        });
        server.register(POPUP_NO_AUTH, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                return popup(call.string("entry"), call.string("localVersion"), call.string("id"), false);
            }
        });
        server.register(POPUP, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                String token = call.header("token");
                if (token == null || token.isEmpty()) {
                    throw new StandInServer.ApiException(StandInServer.NOT_LOGGED_IN, "token is required");
                }
                return popup(call.string("entry"), call.string("localVersion"), call.string("id"), true);
            }
        });
    }

    /** Adds an online splash ad for an OS channel ("android", "ios" or "all"); returns its id. */
    public synchronized String addSplashAd(String channel, String title, String picUrl,
                                           String picSkipUrl, int showTime) {
        Ad ad = newAd(title, picUrl, picSkipUrl, null);
        ad.channelOrEntry = channel;
        ad.showTime = showTime;
        splashAds.add(0, ad);
        return ad.id;
    }

    /** Adds an online popup ad for a tab entry; raises that entry's version; returns its id. */
    public synchronized String addPopupAd(String entry, String title, String picUrl,
                                          String picSkipUrl, String content, boolean loginOnly) {
        Ad ad = newAd(title, picUrl, picSkipUrl, content);
        ad.channelOrEntry = entry;
        ad.loginOnly = loginOnly;
        popupAds.add(0, ad);
        bump(entry);
        return ad.id;
    }

    /** Takes an ad offline (splash or popup). */
    public synchronized void takeOffline(String id) {
        for (Ad ad : splashAds) {
            if (ad.id.equals(id)) {
                ad.online = false;
            }
        }
        for (Ad ad : popupAds) {
            if (ad.id.equals(id) && ad.online) {
                ad.online = false;
                bump(ad.channelOrEntry);
            }
        }
    }

    private Ad newAd(String title, String picUrl, String picSkipUrl, String content) {
        Ad ad = new Ad();
        ad.id = String.valueOf(nextId++);
        ad.title = title;
        ad.picUrl = picUrl;
        ad.picSkipUrl = picSkipUrl;
        ad.content = content;
        return ad;
    }

    private void bump(String entry) {
        Integer v = entryVersions.get(entry);
        entryVersions.put(entry, v == null ? 1 : v + 1);
    }

    private synchronized List<Ad> splash(String channel) {
        List<Ad> list = new ArrayList<>();
        for (Ad ad : splashAds) {
            if (ad.online && ("all".equals(ad.channelOrEntry) || ad.channelOrEntry.equals(channel))) {
                list.add(ad);
            }
        }
        return list;
    }

    private synchronized PopupAnswer popup(String entry, String localVersion, String heldId,
                                           boolean signedIn) throws StandInServer.ApiException {
        if (entry == null || entry.isEmpty()) {
            throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "entry is required");
        }
        PopupAnswer answer = new PopupAnswer();
        Integer version = entryVersions.get(entry);
        answer.version = String.valueOf(version == null ? 0 : version);
        for (Ad ad : popupAds) {
            if (ad.online && entry.equals(ad.channelOrEntry) && (signedIn || !ad.loginOnly)) {
                boolean held = ad.id.equals(heldId) && answer.version.equals(localVersion);
                answer.ads = held ? null : ad;
                break;
            }
        }
        return answer;
    }
}
