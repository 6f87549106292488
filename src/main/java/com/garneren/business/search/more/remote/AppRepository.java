/*
 * Static entry points that turn the AppApi and HomeAppApi calls into Singles. Each method builds
 * the service with ApiGenerator, runs the request on the io scheduler and passes the wrapped
 * response through RespV2Transformer, so subscribers receive only its payload on the Android main
 * thread. getSearchResult also flattens the sectioned home search data into one SearchResult.
 * Nothing is sent until a caller subscribes, since each method only assembles the chain.
 */
package com.garneren.business.search.more.remote;

import com.garneren.business.search.home.remote.HomeAppApi;
import com.garneren.business.search.home.model.local.ServiceBean;
import com.garneren.business.search.home.model.local.UnionInfo;
import com.garneren.business.search.home.model.request.SearchRequest;
import com.garneren.business.search.home.model.union.HomeSearchData;
import com.garneren.business.search.home.model.union.UnionServiceItem;
import com.garneren.business.search.more.model.SearchResult;
import com.garneren.business.search.more.model.policy.PolicyRuleItem;
import com.garneren.business.search.more.model.policy.PolicyUnitResp;
import com.garneren.business.search.more.model.request.DeptByAreaParam;
import com.garneren.business.search.more.model.request.StreetByAreaParam;
import com.garneren.business.search.more.model.workguide.AreaItem;
import com.garneren.business.search.more.model.workguide.DeptItem;
import com.garneren.business.search.more.model.workguide.WorkGuideItem;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.net.transform.RespV2Transformer;
import com.garneren.lib.search.SearchItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class AppRepository {

    public static Single<List<AreaItem>> getAreaList() {
        // The area-list endpoint needs a body argument, so it is filled with the
        // VoidObject.getInstance() value.
        return ApiGenerator.createApi(AppApi.class)
                .getAreaList(VoidObject.getInstance())
                .subscribeOn(Schedulers.io())
                .compose(RespV2Transformer.newInstance())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * compose changes the stream from BaseV2Resp<List<DeptItem>> to List<DeptItem>, matching the
     * declared return type; every method here unwraps the same way.
     */
    public static Single<List<DeptItem>> getDeptByArea(DeptByAreaParam param) {
        return ApiGenerator.createApi(AppApi.class)
                .getDeptByArea(param)
                .subscribeOn(Schedulers.io())
                .compose(RespV2Transformer.newInstance())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<List<DeptItem>> getStreetByArea(StreetByAreaParam param) {
        return ApiGenerator.createApi(AppApi.class)
                .getStreetByArea(param)
                .subscribeOn(Schedulers.io())
                .compose(RespV2Transformer.newInstance())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls the policy-unit endpoint with no arguments and yields the whole PolicyUnitResp, list
     * included.
     */
    public static Single<PolicyUnitResp> searchPolicyUnits() {
        return ApiGenerator.createApi(AppApi.class)
                .searchPolicyUnits()
                .subscribeOn(Schedulers.io())
                .compose(RespV2Transformer.newInstance())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Search goes through HomeAppApi. After unwrapping, observeOn(io) runs the mapping below off
     * the main thread, and the result is switched back to the main thread for delivery.
     */
    public static Single<SearchResult> getSearchResult(SearchRequest request) {
        return ApiGenerator.createApi(HomeAppApi.class)
                .search(request)
                .subscribeOn(Schedulers.io())
                .compose(RespV2Transformer.newInstance())
                .observeOn(Schedulers.io())
                .map(new Function<HomeSearchData, SearchResult>() {
                    @Override
                    public SearchResult apply(HomeSearchData response) {
                        // items is attached before any section is read, so the result always
                        // carries a list, which is empty when every section is null or empty.
                        SearchResult result = new SearchResult();
                        List<SearchItem> items = new ArrayList<>();
                        result.items = items;
                        // Sections are read in a fixed order (service pool, service department,
                        // union service, work guide, then policy), and items keeps that order.
                        if (response.servicePoolData != null) {
                            List<ServiceBean> list = response.servicePoolData.list;
                            if (list != null && list.size() > 0) {
                                for (ServiceBean serviceBean : list) {
                                    // Each service pool bean is converted into a SearchItem.
                                    items.add(serviceBean.toSearchItem("1"));
                                }
                            }
                            // The total is added whenever the section exists, even when its list
                            // is empty, so totalCount follows server totals rather than
                            // items.size(). A pool section of 3 items with totalCount 40 plus a
                            // policy section of 2 items with totalCount 5 gives 5 items and
                            // totalCount 45.
                            result.totalCount += response.servicePoolData.totalCount;

                        }
                        if (response.serviceDepartmentData != null) {
                            List<UnionInfo> list = response.serviceDepartmentData.list;
                            if (list != null && list.size() > 0) {
                                for (UnionInfo unionInfo : list) {
                                    // Department entries become SearchSourceItems, the type whose
                                    // start, end and icon the service binders read.
                                    items.add(unionInfo.toSearchSourceItem());
                                }
                            }
                            result.totalCount += response.serviceDepartmentData.totalCount;
                        }
                        if (response.unionServiceData != null) {
                            List<UnionServiceItem> list = response.unionServiceData.list;
                            if (list != null && list.size() > 0) {
                                // Union, guide and policy items are already SearchItems, so their
                                // lists are appended unchanged.
                                items.addAll(list);
                            }
                            result.totalCount += response.unionServiceData.totalCount;
                        }
                        if (response.serviceGuideData != null) {
                            List<WorkGuideItem> list = response.serviceGuideData.list;
                            if (list != null && list.size() > 0) {
                                items.addAll(list);
                            }
                            result.totalCount += response.serviceGuideData.totalCount;
                        }
                        if (response.policyData != null) {
                            List<PolicyRuleItem> list = response.policyData.list;
                            if (list != null && list.size() > 0) {
                                items.addAll(list);
                            }
                            result.totalCount += response.policyData.totalCount;
                        }
                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
