package com.garneren.lib.userbase.user.net;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.progress.ProgressListener;
import com.garneren.lib.net.progress.ProgressRequestBody;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.net.upload.UploadListener;
import com.garneren.lib.userbase.user.net.transformer.ResultTransformer;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Single;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * The face uploads: a face photo compared with the ID photo of a name and ID number, and the face
 * photo that face login compares against. Both are multipart posts of a JPEG (part "faceImg")
 * with the signed-in user's token; the upload's progress goes to the UploadListener. Answers are
 * unwrapped by ResultTransformer and arrive on the main thread.
 */
public class FaceBiz {

    interface Api {
        @Multipart
        @POST("api/platform/face/compareFaceWithId")
        Single<BaseV2Resp<String>> uploadFaceAndId(@Header("token") String token,
                                                   @PartMap Map<String, RequestBody> fields,
                                                   @Part MultipartBody.Part faceImg);

        @Multipart
        @POST("api/platform/face/uploadLoginFace")
        Single<BaseV2Resp<VoidObject>> uploadFace(@Header("token") String token,
                                                  @PartMap Map<String, RequestBody> fields,
                                                  @Part MultipartBody.Part faceImg);
    }

    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    private static final MediaType JPEG = MediaType.parse("image/jpeg");

    private static Api api() {
        return ApiGenerator.createApi(Api.class);
    }

    private static String token() {
        return AppProxy.getInstance().getUserManager().getToken();
    }

    /**
     * Compares the face with the ID photo of userName/identity; the answer is the comparison's
     * id.
     */
    public static Single<String> uploadFaceAndId(byte[] image, String userName, String identity, String sysID,
                                                 String channel, String transactionId, String tenant,
                                                 UploadListener listener) {
        Map<String, RequestBody> fields = new HashMap<>();
        fields.put("userName", text(userName));
        fields.put("idCard", text(identity));
        fields.put("sysId", text(sysID));
        fields.put("channel", text(channel));
        fields.put("transactionId", text(transactionId));
        fields.put("tenant", text(tenant));
        return api().uploadFaceAndId(token(), fields, face(image, "face.jpg", listener))
                .compose(ResultTransformer.<String>create());
    }

    /**
     * Stores the user's face for face login; loginFlag 1 when face login is already open (the
     * face is replaced), 0 when it is being opened.
     */
    public static Single<VoidObject> uploadFace(byte[] image, String userId, String fileType, int loginFlag,
                                                UploadListener listener) {
        Map<String, RequestBody> fields = new HashMap<>();
        fields.put("userId", text(userId));
        fields.put("loginFlag", text(String.valueOf(loginFlag)));
        return api().uploadFace(token(), fields, face(image, "face." + fileType, listener))
                .compose(ResultTransformer.<VoidObject>create());
    }

    private static RequestBody text(String value) {
        return RequestBody.create(TEXT, value == null ? "" : value);
    }

    private static MultipartBody.Part face(byte[] image, String fileName, final UploadListener listener) {
        RequestBody body = new ProgressRequestBody(RequestBody.create(JPEG, image), new ProgressListener() {
            @Override
            public void onProgress(float fraction, long written, long total, boolean done) {
                if (listener != null) {
                    listener.progress(fraction, written, total, done);
                }
            }
        });
        return MultipartBody.Part.createFormData("faceImg", fileName, body);
    }
}
