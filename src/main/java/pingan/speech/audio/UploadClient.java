package pingan.speech.audio;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * HTTP calls of the speech SDK, made on the calling thread: the config request (SdkInitializer)
 * and the upload of a recording (AudioSaveTask).
 */
public class UploadClient {
    private static final String TAG = "u";

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * POSTs formBody (application/x-www-form-urlencoded) and returns "&lt;response body&gt;#&lt;HTTP
     * code&gt;", or "#null" when no answer came (no network, host not reachable).
     */
    public String post(String url, String formBody) {
        String body = "";
        String code = null;
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), formBody))
                .build();
        try (Response response = CLIENT.newCall(request).execute()) {
            ResponseBody responseBody = response.body();
            body = responseBody == null ? "" : responseBody.string();
            code = String.valueOf(response.code());
        } catch (IOException e) {
            body = "";
            Logger.e(TAG, "---post---" + Log.getStackTraceString(e));
        }
        return body + "#" + code;
    }

    /**
     * POSTs file as multipart form data (part "file") with params as text parts. The answer goes
     * to listener.onResult(code, body, headers); listener.onStop comes last in every case.
     */
    public static void upload(String url, File file, Map params, RecognizeListener listener) {
        try {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Object entry : params.entrySet()) {
                Map.Entry param = (Map.Entry) entry;
                builder.addFormDataPart(String.valueOf(param.getKey()),
                        param.getValue() == null ? "" : String.valueOf(param.getValue()));
            }
            builder.addFormDataPart("file", file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
            Request request = new Request.Builder().url(url).post(builder.build()).build();
            try (Response response = CLIENT.newCall(request).execute()) {
                ResponseBody responseBody = response.body();
                listener.onResult(response.code(), responseBody == null ? "" : responseBody.string(),
                        response.headers().toMultimap());
            }
        } catch (IOException | IllegalArgumentException e) {
            Logger.e(TAG, "---upload---" + Log.getStackTraceString(e));
        } finally {
            listener.onStop();
        }
    }
}
