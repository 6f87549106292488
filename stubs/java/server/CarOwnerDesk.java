// Stand-in for the backend's car-owner service (desk of the server stand-in StandInServer).
package server;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the backend's car-owner service: POST /api/platform/carOwner/getCode, header token,
 * JSON {mobilePhone, deviceId, channelType}: issues the login code with which the car-owner plugin
 * opens a service ("3" car valuation, "100" annual inspection) for the signed-in user; the phone
 * must be that user's. Each issued code is listed by {@link #codes()}.
 */
public class CarOwnerDesk {

    static final String GET_CODE = "/api/platform/carOwner/getCode";

    /** One issued code. */
    public static class Code {
        public String code;
        public String userId;
        public String mobilePhone;
        public String deviceId;
        public String channelType;
    }

    private final UserDesk user;
    private final List<Code> codes = new ArrayList<>();

    CarOwnerDesk(StandInServer server, UserDesk user) {
        this.user = user;
        server.register(GET_CODE, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                return issue(call);
            }
        });
    }

    /** The issued codes, oldest first. */
    public synchronized List<Code> codes() {
        return new ArrayList<>(codes);
    }

    private synchronized String issue(StandInServer.Call call) throws StandInServer.ApiException {
        UserDesk.Account account = user.signedIn(call.header("token"));
        String mobile = call.string("mobilePhone");
        if (mobile == null || !mobile.equals(account.mobileNo)) {
            throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "手机号与登录用户不符");
        }
        String channelType = call.string("channelType");
        String deviceId = call.string("deviceId");
        if (channelType == null || channelType.isEmpty() || deviceId == null || deviceId.isEmpty()) {
            throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "channelType and deviceId are required");
        }
        Code code = new Code();
        code.code = "CO" + (codes.size() + 1);
        code.userId = account.userId;
        code.mobilePhone = mobile;
        code.deviceId = deviceId;
        code.channelType = channelType;
        codes.add(code);
        return code.code;
    }
}
