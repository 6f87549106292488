// Stand-in for the backend's profile service (desk of the server stand-in StandInServer).
package server;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * Stand-in for the backend's profile service of the signed-in user (the paths are the ones the
 * mine module's UserApi names; each needs the header token):
 * <ul>
 * <li>POST /api/auth/user/userHeadImg, multipart: part "userHeadImg" the picture, part "jsonData"
 * {token}: keeps the picture (it must decode as an image) as the user's head image; the user's
 * headImg is from then on the address it is served at.</li>
 * <li>GET /api/auth/user/headImgFile?userId=..: the kept head image.</li>
 * <li>POST /api/auth/user/updateUserInfo {name, sex}: sets the user's nickname (not empty) and
 * sex (1 male, 2 female, 0 not given).</li>
 * </ul>
 */
public class ProfileDesk {

    static final String HEAD_IMG = "/api/auth/user/userHeadImg";
    static final String HEAD_IMG_FILE = "/api/auth/user/headImgFile";
    static final String UPDATE_INFO = "/api/auth/user/updateUserInfo";
    public static final int NOT_AN_IMAGE = 1401;

    private final UserDesk users;
    /** Per user id, the head image kept. */
    private final Map<String, byte[]> headImages = new HashMap<>();

    ProfileDesk(final StandInServer server, UserDesk users) {
        this.users = users;
        server.register(HEAD_IMG, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                UserDesk.Account account = ProfileDesk.this.users.signedIn(call.header("token"));
                byte[] image = WalletDesk.parts(call).get("userHeadImg");
                if (!isImage(image)) {
                    throw new StandInServer.ApiException(NOT_AN_IMAGE, "请上传图片");
                }
                synchronized (ProfileDesk.this) {
                    headImages.put(account.userId, image);
                }
                synchronized (ProfileDesk.this.users) {
                    account.headImg = server.host() + HEAD_IMG_FILE + "?userId=" + account.userId;
                }
                return null;
            }
        });
        server.register(HEAD_IMG_FILE, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) {
                HttpUrl url = call.request.getRequestUrl();
                byte[] image = headImageOf(url == null ? null : url.queryParameter("userId"));
                return image == null ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setHeader("Content-Type", "image/jpeg").setBody(new Buffer().write(image));
            }
        });
        server.register(UPDATE_INFO, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                UserDesk.Account account = ProfileDesk.this.users.signedIn(call.header("token"));
                String name = call.string("name");
                String sex = call.string("sex");
                if (name == null || name.trim().isEmpty()) {
                    throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "请输入昵称");
                }
                if (!"0".equals(sex) && !"1".equals(sex) && !"2".equals(sex)) {
                    throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "请选择性别");
                }
                synchronized (ProfileDesk.this.users) {
                    account.nickName = name.trim();
                    account.sex = sex;
                }
                return null;
            }
        });
    }

    /** The head image kept for the user id, null when none. */
    synchronized byte[] headImageOf(String userId) {
        return userId == null ? null : headImages.get(userId);
    }

    /** The nickname and sex stored for the phone's account, e.g. "小明/1"; null when unregistered. */
    public String nameAndSexOf(String mobile) {
        UserDesk.Account account = users.accountOf(mobile);
        return account == null ? null : account.nickName + "/" + account.sex;
    }

    /** Whether a head image is kept for the phone's account. */
    public boolean hasHeadImage(String mobile) {
        UserDesk.Account account = users.accountOf(mobile);
        return account != null && headImageOf(account.userId) != null;
    }

    private static boolean isImage(byte[] bytes) {
        try {
            return bytes != null && ImageIO.read(new ByteArrayInputStream(bytes)) != null;
        } catch (IOException e) {
            return false;
        }
    }
}
