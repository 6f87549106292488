// Stand-in for the backend's face service (desk of the server stand-in StandInServer).
package server;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stand-in for the backend's face service (the paths are the ones FaceBiz names; both are
 * multipart posts with the JPEG in part "faceImg" and need the signed-in user's token):
 * <ul>
 * <li>POST /api/platform/face/compareFaceWithId {userName, idCard, ...}: checks the name and the
 * ID number (its check digit; not certified by another account) and compares the photo with the
 * ID photo; answers the comparison's id.</li>
 * <li>POST /api/platform/face/uploadLoginFace {userId, loginFlag}: keeps the photo as the user's
 * face for face login (userId must be the signed-in user's); face login is open from then on
 * (hasOpenface "1").</li>
 * <li>POST /api/platform/cert/faceAuth {userName, idCard, certType} (JSON, header token): the PA
 * face certification: when the user's last comparison was of that name and ID number, the account
 * is certified with them (certificationType gains "2"); answers {}.</li>
 * </ul>
 * The face engine and the ID photo register can't be had: any photo that decodes as an image
 * counts as a face, and as the ID holder's; anything else is refused as no face found.
 */
public class FaceDesk {

    static final String COMPARE = "/api/platform/face/compareFaceWithId";
    static final String LOGIN_FACE = "/api/platform/face/uploadLoginFace";
    static final String FACE_CERT = "/api/platform/cert/faceAuth";
    public static final int NO_FACE = 1301;
    public static final int NOT_COMPARED = 1302;

    private final UserDesk users;
    /** Per user id, the face photo kept for face login. */
    private final Map<String, byte[]> loginFaces = new HashMap<>();
    /** Per user id, "name/ID number" of the user's last passed comparison. */
    private final Map<String, String> compared = new HashMap<>();

    FaceDesk(StandInServer server, UserDesk users) {
        this.users = users;
        server.register(COMPARE, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                UserDesk.Account account = users.signedIn(call.header("token"));
                Map<String, byte[]> parts = WalletDesk.parts(call);
                String name = text(parts, "userName");
                String idNo = text(parts, "idCard");
                if (name == null || name.trim().isEmpty()) {
                    throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "请输入姓名");
                }
                if (!CertDesk.isIdNumber(idNo)) {
                    throw new StandInServer.ApiException(CertDesk.WRONG_ID, "身份证号码有误");
                }
                UserDesk.Account holder = users.certifiedWith(idNo);
                if (holder != null && holder != account) {
                    throw new StandInServer.ApiException(CertDesk.ID_TAKEN, "该身份证已被其他账号认证");
                }
                face(parts);
                synchronized (FaceDesk.this) {
                    compared.put(account.userId, name.trim() + "/" + idNo);
                }
                return UUID.randomUUID().toString();
            }
        });
        server.register(LOGIN_FACE, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                UserDesk.Account account = users.signedIn(call.header("token"));
                Map<String, byte[]> parts = WalletDesk.parts(call);
                if (!account.userId.equals(text(parts, "userId"))) {
                    throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "userId 不是当前用户");
                }
                byte[] face = face(parts);
                synchronized (FaceDesk.this) {
                    loginFaces.put(account.userId, face);
                }
                synchronized (users) {
                    account.hasOpenface = "1";
                }
                return null;
            }
        });
        server.register(FACE_CERT, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                return faceCert(users.signedIn(call.header("token")), call.string("userName"), call.string("idCard"));
            }
        });
    }

    private synchronized Object faceCert(UserDesk.Account account, String name, String idNo)
            throws StandInServer.ApiException {
        if (name == null || idNo == null || !(name.trim() + "/" + idNo).equals(compared.remove(account.userId))) {
            throw new StandInServer.ApiException(NOT_COMPARED, "请先完成人脸核验");
        }
        CertDesk.certify(users, account, name.trim(), idNo, "2");
        return new JsonObject();
    }

    /** Whether a face for face login is kept for the phone's account. */
    public synchronized boolean hasLoginFace(String mobile) {
        UserDesk.Account account = users.accountOf(mobile);
        return account != null && loginFaces.containsKey(account.userId);
    }

    private static byte[] face(Map<String, byte[]> parts) throws StandInServer.ApiException {
        byte[] image = parts.get("faceImg");
        try {
            if (image != null && ImageIO.read(new ByteArrayInputStream(image)) != null) {
                return image;
            }
        } catch (IOException e) {
            // not an image: no face
        }
        throw new StandInServer.ApiException(NO_FACE, "未检测到人脸");
    }

    private static String text(Map<String, byte[]> parts, String name) {
        byte[] value = parts.get(name);
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }
}
