/*
 * Static entry points for address data. Each network method builds the AddressApi through
 * ApiGenerator, unwraps the BaseV2Resp envelope with RespV2Transformer, subscribes on the IO
 * scheduler and delivers on the main thread. The region list also has a local cache under one
 * fixed key: getCachedAreaList reads it, and fetchAreaList refreshes it on each non-empty network
 * result.
 */
package com.garneren.business.mine.presenter;

import com.garneren.business.mine.net.AddressApi;
import com.garneren.business.mine.params.AddressEditParam;
import com.garneren.business.mine.params.AddressParam;
import com.garneren.business.mine.params.IdParam;
import com.garneren.business.mine.params.RegionNode;
import com.garneren.business.mine.resp.AddAddressResp;
import com.garneren.business.mine.resp.CSAddressListResp;
import com.garneren.business.mine.resp.CSAreaListResp;
import com.garneren.business.mine.resp.EmptyRequest;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.net.transform.RespV2Transformer;
import com.garneren.lib.storage.cache.CacheUtils;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AddressRepository {

    /**
     * This key is shared by the cache read and the cache write. Changing it leaves earlier cached
     * data unread.
     */
    private static final String CACHE_FILE_AREA_LIST = "nantongsmt/orgArea/getOrgAreaList.do";

    public static Flowable<List<RegionNode>> getCachedAreaList() {
        // No scheduler is applied, so emission threading is left to CacheUtils.
        return CacheUtils.getList(CACHE_FILE_AREA_LIST, RegionNode.class);
    }

    /**
     * 拉取区域列表，非空结果写入缓存
     */
    public static Flowable<List<RegionNode>> fetchAreaList(String token) {
        EmptyRequest param = new EmptyRequest();
        // Order of the chain: request, unwrap, retype the response as a region list, drop empty
        // lists, write to cache, then move delivery to the main thread.
        return ApiGenerator.createApi(AddressApi.class).getOrgAreaList(token, param)
                .compose(RespV2Transformer.<CSAreaListResp>newInstance())
                .flatMap(new Function<CSAreaListResp, SingleSource<List<RegionNode>>>() {
                    @Override
                    public SingleSource<List<RegionNode>> apply(CSAreaListResp areaListResp) throws Exception {
                        // This compiles only because CSAreaListResp is itself a List of
                        // RegionNode. The flatMap re-emits the same object under that list type.
                        return toAreaList(areaListResp);
                    }

                    private Single<List<RegionNode>> toAreaList(CSAreaListResp areaListResp) {
                        return Single.just(areaListResp);
                    }
                })
                .toFlowable()
                .filter(new Predicate<List<RegionNode>>() {
                    @Override
                    public boolean test(List<RegionNode> areaList) throws Exception {
                        return isNotEmpty(areaList);
                    }

                    private boolean isNotEmpty(List<RegionNode> areaList) {
                        return !areaList.isEmpty();
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<List<RegionNode>>() {
                    @Override
                    public void accept(List<RegionNode> areas) {
                        // doOnNext comes before observeOn, so the cache write stays off the main
                        // thread. Only non-empty lists get here: a server reply of [] never
                        // overwrites a previously cached list, and subscribers see only
                        // completion.
                        CacheUtils.put(CACHE_FILE_AREA_LIST, areas);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<AddAddressResp> addAddress(String token, AddressParam param) {
        // Declaring the variable's type lets Java infer the generic argument; the same pattern
        // repeats below.
        RespV2Transformer<AddAddressResp> transformer = RespV2Transformer.newInstance();
        return ApiGenerator.createApi(AddressApi.class)
                .addNewAddress(token, param)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<CSAddressListResp> getAddressList(String token) {
        RespV2Transformer<CSAddressListResp> transformer = RespV2Transformer.newInstance();
        EmptyRequest param = new EmptyRequest();
        return ApiGenerator.createApi(AddressApi.class)
                .getUserAddress(token, param)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<VoidObject> updateAddress(String token, AddressEditParam param) {
        RespV2Transformer<VoidObject> transformer = RespV2Transformer.newInstance();
        return ApiGenerator.createApi(AddressApi.class)
                .updateAddress(token, param)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<VoidObject> deleteAddress(String token, String id) {
        // The id is sent inside an IdParam body, not as a path or query value.
        IdParam param = new IdParam(id);
        RespV2Transformer<VoidObject> transformer = RespV2Transformer.newInstance();
        return ApiGenerator.createApi(AddressApi.class)
                .deleteAddress(token, param)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
