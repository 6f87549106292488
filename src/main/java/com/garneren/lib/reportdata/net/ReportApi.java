/*
 * Declares the Retrofit calls that post a report to a full URL given on each call, either as one
 * form field named jsonData wrapping the payload or as a JSON request body; ReportSender picks
 * between them.
 */
package com.garneren.lib.reportdata.net;

import com.garneren.lib.net.param.BaseParam;
import com.garneren.lib.reportdata.param.ReportDataInfo;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;
import retrofit2.Call;

public interface ReportApi {
    @FormUrlEncoded
    @POST
    Call<ResponseBody> uploadForm(@Field("jsonData") BaseParam<ReportDataInfo> baseParam, @Url String url);

    @Headers("Content-Type:application/json; charset=utf-8")
    @POST
    Call<ResponseBody> uploadJson(@retrofit2.http.Body ReportDataInfo baseParam, @Url String url);
}
