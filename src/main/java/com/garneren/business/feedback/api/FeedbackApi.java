package com.garneren.business.feedback.api;

import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;

import io.reactivex.v;

import okhttp3.w;

import retrofit2.b.i;
import retrofit2.b.l;
import retrofit2.b.o;
import retrofit2.b.q;
import retrofit2.b.x;

/**
 * The full endpoint URL is passed in on every call, so FeedbackApiProvider picks the address at
 * call time.
 */
public interface FeedbackApi {

    @l
    @o
    v<BaseV2Resp<String>> uploadImage(@x String url, @i("token") String token, @i("type") String envType, @q w.b img);

    @o
    v<BaseV2Resp<VoidObject>> submitFeedback(@x String url, @i("token") String token, @retrofit2.b.a_2 FeedbackRequest feedbackRequest);
}
