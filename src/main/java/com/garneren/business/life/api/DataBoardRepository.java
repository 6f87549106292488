/*
 * Builds the DataBoardApi client and issues the data-detail POST with the shared VoidObject. It
 * passes the wrapped reply through RespV2Transformer and returns it as a Flowable.
 */
package com.garneren.business.life.api;

import com.garneren.business.life.bean.DataBoardHouse;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.net.transform.RespV2Transformer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;

public class DataBoardRepository {
    public static Flowable<DataBoardHouse> fetchDataBoard(){
        // Each call gets a fresh transformer. The request runs on the io scheduler and results
        // arrive on the Android main thread, so subscribers may update views.
        RespV2Transformer respV2Transformer = RespV2Transformer.newInstance();
        return ApiGenerator.createApi(DataBoardApi.class)
                .fetchDataDetail(VoidObject.getInstance())
                .compose(respV2Transformer)
                .toFlowable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
