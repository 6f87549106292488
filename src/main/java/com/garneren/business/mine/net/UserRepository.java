/*
 * Builds and sends the user profile requests: a head image upload as a multipart form, and a name
 * and sex update as a JSON body. Each returns a Single whose envelope RespV2Transformer has
 * already unwrapped. The request runs on the IO scheduler and the result is delivered on the main
 * thread.
 */
package com.garneren.business.mine.net;

import com.garneren.lib.userbase.user.net.param.TokenParam;
import com.garneren.business.mine.params.UserInfoParam;
import com.garneren.business.mine.resp.HeadImgResp;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.util.JsonUtils;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.param.BaseParam;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.net.transform.RespV2Transformer;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserRepository {

    public static Single<HeadImgResp> uploadHeadImg(String headImgPath) {
        // The token is wrapped in TokenParam and then in BaseParam, and serialised into the
        // jsonData part. The same token is read again for the header below, so a logged-out user
        // fails here, before any request exists.
        TokenParam tokenParam = new TokenParam();
        tokenParam.token = AppProxy.getInstance().getUserManager().getUser().getToken();

        BaseParam param = new BaseParam(tokenParam);
        File file = new File(headImgPath);
        // The part is labelled image/jpeg whatever the file's real format. OkHttp reads the file
        // only when the request body is written, so a missing path fails when the request is sent,
        // not in this method.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
        // The file goes under form field "userHeadImg", with the file's own name (the last path
        // segment) as the uploaded filename.
        MultipartBody.Part figFile = MultipartBody.Part.createFormData("userHeadImg", file.getName(), requestFile);

        // A null media type makes OkHttp encode the JSON as UTF-8 and send the part without a
        // Content-Type header.
        RequestBody jsonData = RequestBody.create(null, JsonUtils.toJson(param));
        // Declaring the variable's type lets Java infer the generic argument of newInstance.
        RespV2Transformer<HeadImgResp> transformer = RespV2Transformer.newInstance();
        return ApiGenerator.createApi(UserApi.class)
                .uploadUserHeadImg(AppProxy.getInstance().getUserManager().getUser().getToken(), jsonData, figFile)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike uploadHeadImg, the caller supplies the token. name and sex go unchanged into
     * UserInfoParam, with no range check on sex.
     */
    public static Single<VoidObject> updateUserInfo(String token, String name, int sex) {
        UserInfoParam userInfoParam = new UserInfoParam(name, sex);
        RespV2Transformer<VoidObject> transformer = RespV2Transformer.newInstance();
        return ApiGenerator.createApi(UserApi.class)
                .updateUserInfo(token, userInfoParam)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
