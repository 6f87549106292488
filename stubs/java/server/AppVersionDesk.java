// Stand-in for the backend's app release service (desk of the server stand-in StandInServer).
package server;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the backend's app release service, asked by the update check (the code names no
 * path for it; this stand-in answers POST /api/platform/appVersion/checkUpdate, JSON
 * {appVersion, osType}). It keeps the published releases per OS; the answer is the newest release
 * above the app's version name (hasNewVersion, versionName, downloadUrl, description), with
 * forceUpdate when any release between them is marked forced.
 */
public class AppVersionDesk {

    public static final String CHECK_UPDATE = "/api/platform/appVersion/checkUpdate";

    private static class Release {
        String osType;
        String versionName;
        String downloadUrl;
        String description;
        boolean force;
    }

    static class UpdateAnswer {
        boolean hasNewVersion;
        String versionName;
        String downloadUrl;
        String description;
        boolean forceUpdate;
    }

    private final List<Release> releases = new ArrayList<>();

    AppVersionDesk(StandInServer server) {
        server.register(CHECK_UPDATE, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                return check(call.string("appVersion"), call.string("osType"));
            }
        });
    }

    public synchronized void publish(String osType, String versionName, String downloadUrl,
                                     String description, boolean force) {
        Release release = new Release();
        release.osType = osType;
        release.versionName = versionName;
        release.downloadUrl = downloadUrl;
        release.description = description;
        release.force = force;
        releases.add(release);
    }

    /** Withdraws every published release. */
    public synchronized void clear() {
        releases.clear();
    }

    private synchronized UpdateAnswer check(String appVersion, String osType)
            throws StandInServer.ApiException {
        if (appVersion == null || appVersion.isEmpty()) {
            throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "appVersion is required");
        }
        String os = osType == null ? "android" : osType;
        UpdateAnswer answer = new UpdateAnswer();
        Release newest = null;
        for (Release release : releases) {
            if (!release.osType.equals(os) || StandInServer.compareVersions(release.versionName, appVersion) <= 0) {
                continue;
            }
            answer.forceUpdate |= release.force;
            if (newest == null || StandInServer.compareVersions(release.versionName, newest.versionName) > 0) {
                newest = release;
            }
        }
        if (newest != null) {
            answer.hasNewVersion = true;
            answer.versionName = newest.versionName;
            answer.downloadUrl = newest.downloadUrl;
            answer.description = newest.description;
        }
        return answer;
    }
}
