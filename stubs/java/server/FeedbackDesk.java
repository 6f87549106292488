// Stand-in for the backend's feedback service (desk of the server stand-in StandInServer).
package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the backend's feedback service (both calls need header token):
 * - POST /api/platform/feedback/uploadFeedbackImage, multipart part "file": keeps the picture and
 *   answers its URL (host + /api/platform/feedback/image/N.jpg);
 * - POST /api/platform/feedback/submitFeedback, JSON {phoneSystemType, phoneModel, appVersion,
 *   question, picUrls, userDefineType}: question is required; picUrls is the app's list text
 *   "['u1','u2']" and each URL must be one this desk gave out; the feedback is stored with the
 *   sender's token and listed by {@link #feedbacks()}.
 */
public class FeedbackDesk {

    static final String UPLOAD = "/api/platform/feedback/uploadFeedbackImage";
    static final String SUBMIT = "/api/platform/feedback/submitFeedback";
    static final String IMAGE = "/api/platform/feedback/image/";

    /** One stored feedback. */
    public static class Feedback {
        public String token;
        public String question;
        public String userDefineType;
        public String phoneSystemType;
        public String phoneModel;
        public String appVersion;
        public List<String> pictures = new ArrayList<>();
    }

    private final StandInServer server;
    private final Map<String, byte[]> images = new LinkedHashMap<>();
    private final List<Feedback> feedbacks = new ArrayList<>();

    FeedbackDesk(StandInServer server) {
        this.server = server;
        server.register(UPLOAD, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                signedIn(call);
                return upload(call.request);
            }
        });
        server.register(SUBMIT, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                return submit(signedIn(call), call);
            }
        });
    }

    /** The stored feedbacks, oldest first. */
    public synchronized List<Feedback> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** The bytes of an uploaded picture by its URL, or null. */
    public synchronized byte[] image(String url) {
        return images.get(url);
    }

    private static String signedIn(StandInServer.Call call) throws StandInServer.ApiException {
        return StandInServer.signedInToken(call.header("token"));
    }

    private synchronized String upload(RecordedRequest request) throws StandInServer.ApiException {
        byte[] file = filePart(request);
        if (file == null || file.length == 0) {
            throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "file is required");
        }
        String url = server.host() + IMAGE + (images.size() + 1) + ".jpg";
        images.put(url, file);
        return url;
    }

    private synchronized Object submit(String token, StandInServer.Call call) throws StandInServer.ApiException {
        String question = call.string("question");
        if (question == null || question.trim().isEmpty()) {
            throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "question is required");
        }
        Feedback feedback = new Feedback();
        feedback.token = token;
        feedback.question = question;
        feedback.userDefineType = call.string("userDefineType");
        feedback.phoneSystemType = call.string("phoneSystemType");
        feedback.phoneModel = call.string("phoneModel");
        feedback.appVersion = call.string("appVersion");
        for (String url : pictureList(call.string("picUrls"))) {
            if (!images.containsKey(url)) {
                throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "unknown picture " + url);
            }
            feedback.pictures.add(url);
        }
        feedbacks.add(feedback);
        return null;
    }

    /** "['a','b']" to [a, b]; "[]" or nothing to an empty list. */
    private static List<String> pictureList(String text) throws StandInServer.ApiException {
        if (text == null || text.trim().isEmpty() || text.trim().equals("[]")) {
            return Collections.emptyList();
        }
        String list = text.trim();
        if (!list.startsWith("[") || !list.endsWith("]")) {
            throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "picUrls is not a list");
        }
        List<String> urls = new ArrayList<>();
        for (String item : list.substring(1, list.length() - 1).split(",")) {
            String url = item.trim();
            if (url.length() >= 2 && url.startsWith("'") && url.endsWith("'")) {
                url = url.substring(1, url.length() - 1);
            }
            urls.add(url);
        }
        return urls;
    }

    /** The content of the multipart part named "file". */
    private static byte[] filePart(RecordedRequest request) {
        String type = request.getHeader("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "").trim();
        // ISO-8859-1 maps each byte to one char, so the part's bytes come back unchanged
        String body = new String(request.getBody().readByteArray(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0 || !part.substring(0, headersEnd).contains("name=\"file\"")) {
                continue;
            }
            String content = part.substring(headersEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            return content.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }
}
