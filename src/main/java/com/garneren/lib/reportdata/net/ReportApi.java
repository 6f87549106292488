package com.garneren.lib.reportdata.net;

import com.garneren.lib.net.param.BaseParam;
import com.garneren.lib.reportdata.param.ReportDataInfo;

import okhttp3.ac;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.k;
import retrofit2.b.o;
import retrofit2.b.x;
import retrofit2.b_2;

/**
 * uploadForm sends the payload in a field named jsonData, and uploadJson declares a JSON content
 * type. Both take the target URL per call.
 */
public interface ReportApi {
    @e
    @o
    b_2<ac> uploadForm(@c("jsonData") BaseParam<ReportDataInfo> baseParam, @x String url);

    @k("Content-Type:application/json; charset=utf-8")
    @o
    b_2<ac> uploadJson(@retrofit2.b.a_2 ReportDataInfo baseParam, @x String url);
}
