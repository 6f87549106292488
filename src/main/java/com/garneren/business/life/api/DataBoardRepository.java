package com.garneren.business.life.api;

import com.garneren.business.life.bean.DataBoardHouse;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.net.transform.RespV2Transformer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.g;

public class DataBoardRepository {
    /**
     * A new RespV2Transformer is made for each call and applied to the raw BaseV2Resp stream. The
     * chain's last step is given the Android main-thread scheduler.
     */
    public static g<DataBoardHouse> fetchDataBoard(){
        RespV2Transformer respV2Transformer = RespV2Transformer.newInstance();
        return ApiGenerator.createApi(DataBoardApi.class)
                .fetchDataDetail(VoidObject.getInstance())
                .a(respV2Transformer)
                .aIP()
                .d(io.reactivex.e.a_2.aJR())
                .c(AndroidSchedulers.mainThread());
    }
}
