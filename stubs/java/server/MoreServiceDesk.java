// Stand-in for the backend's "my services" store (desk of the server stand-in StandInServer).
package server;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the backend's "my services" store, used by the more-services page and the home
 * page's favourites (the code names no paths; this stand-in answers):
 * - POST /api/platform/serviceDetails/queryServiceDetails (header token): the signed-in user's
 *   saved list {serviceDetails (JSON text), updateTime}, or no data when the user saved none;
 * - POST /api/platform/serviceDetails/saveServiceDetails (header token), JSON
 *   {serviceDetails, updateTime}: stores the list for that user.
 * Without a valid token both answer 401.
 */
public class MoreServiceDesk {

    public static final String QUERY = "/api/platform/serviceDetails/queryServiceDetails";
    public static final String SAVE = "/api/platform/serviceDetails/saveServiceDetails";

    static class Details {
        String serviceDetails;
        long updateTime;
    }

    private final Map<String, Details> byUser = new HashMap<>();

    MoreServiceDesk(final StandInServer server) {
        server.register(QUERY, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                return query(server.user.userIdOf(call.header("token")));
            }
        });
        server.register(SAVE, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                String userId = server.user.userIdOf(call.header("token"));
                String details = call.string("serviceDetails");
                if (details == null) {
                    throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "serviceDetails is required");
                }
                String time = call.string("updateTime");
                save(userId, details, time == null ? System.currentTimeMillis() : Long.parseLong(time));
                return null;
            }
        });
    }

    private synchronized Details query(String userId) {
        return byUser.get(userId);
    }

    private synchronized void save(String userId, String serviceDetails, long updateTime) {
        Details details = new Details();
        details.serviceDetails = serviceDetails;
        details.updateTime = updateTime;
        byUser.put(userId, details);
    }

    /** The list the user saved last, as JSON text; null when none. */
    public synchronized String savedDetails(String userId) {
        Details details = byUser.get(userId);
        return details == null ? null : details.serviceDetails;
    }
}
