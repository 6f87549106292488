/*
 * Builds search request bodies that Gson maps to JSON names through @SerializedName. Each static
 * of* factory sets source, keyword and entranceLocation, and puts exactly one content-type string
 * into searchContentType. Except for ofAll, each factory also creates a SearchQuery with exactly
 * one of its five parameter objects filled. Each parameter class hands its page number and size to
 * the PageRequest constructor, so paging travels per content type inside searchQuery rather than
 * at the top level.
 */
package com.garneren.business.search.home.model.request;

import com.google.gson.annotations.SerializedName;
import com.garneren.business.search.request.PageRequest;

import java.util.ArrayList;
import java.util.List;

public class SearchRequest {

    /**
     * 搜索类型
     */
    @SerializedName("searchContentType")
    public List<String> searchContentType;

    /**
     * 固定为2
     */
    @SerializedName("source")
    public String source = "2";

    /**
     * 搜索的关键词
     */
    @SerializedName("keyword")
    public String keyword;

    /**
     * Left null by ofAll; every other factory sets a new SearchQuery holding only the parameters
     * for its content type.
     */
    @SerializedName("searchQuery")
    public SearchQuery searchQuery;

    @SerializedName("entranceLocation")
    public String entranceLocation;

    /**
     * Each factory fills one of these five fields and leaves the other four null.
     */
    public static class SearchQuery {

        @SerializedName("policy")
        public PolicyParams policy;

        @SerializedName("unionService")
        public UnionServiceParams unionService;

        @SerializedName("serviceDepartment")
        public ServiceDepartmentParams serviceDepartment;

        @SerializedName("servicePool")
        public ServicePoolParams servicePool;

        @SerializedName("serviceGuide")
        public ServiceGuideParams serviceGuide;
    }

    /**
     * Adds an issuing-unit filter on top of the paging fields from PageRequest.
     */
    public static class PolicyParams extends PageRequest {

        @SerializedName("issueUnit")
        public String issueUnit;

        public PolicyParams(String issueUnit, int pageNum, int pageSize) {
            super(pageNum,pageSize);
            this.issueUnit = issueUnit;
        }
    }

    public static class UnionServiceParams extends PageRequest {

        @SerializedName("unionId")
        public String unionId;

        public UnionServiceParams(String unionId, int pageNum, int pageSize) {
            super(pageNum,pageSize);
            this.unionId = unionId;
        }
    }

    /**
     * Carries nothing beyond the paging values passed to PageRequest.
     */
    public static class ServiceDepartmentParams extends PageRequest {

        public ServiceDepartmentParams(int pageNum, int pageSize) {
            super(pageNum,pageSize);
        }
    }

    /**
     * The constructor takes only paging values, so appType here always starts as "2" unless the
     * public field is reassigned afterwards.
     */
    public static class ServicePoolParams extends PageRequest {

        /**
         * 应用类型
         */
        @SerializedName("appType")
        public String appType = "2";

        public ServicePoolParams(int pageNum, int pageSize){
            super(pageNum,pageSize);
        }

    }

    public static class ServiceGuideParams extends PageRequest {
        /**
         * 所属于哪一个行政区的标识
         */
        @SerializedName("areaCode")
        public String areaCode;

        /**
         * 所属于哪个局
         */
        @SerializedName("bureauCode")
        public String bureauCode;

        /**
         * 是否只查找能够在线申请的网上办事个体
         */
        @SerializedName("isOnlineApply")
        public boolean isOnlineApply;

        /**
         * The filters are stored as given; a null areaCode or bureauCode stays null.
         */
        public ServiceGuideParams(String areaCode,String bureauCode,boolean isOnlineApply,int pageNum,int pageSize) {
            super(pageNum,pageSize);
            this.areaCode = areaCode;
            this.bureauCode = bureauCode;
            this.isOnlineApply = isOnlineApply;
        }
    }

    /**
     * The content type is "all" and searchQuery stays null, so this request carries no paging or
     * per-type filters.
     */
    public static SearchRequest ofAll(String source, String keyword,String entranceLocation) {
        SearchRequest request = new SearchRequest();
        // The source argument replaces the field default of "2"; passing null leaves source null.
        request.source = source;
        request.keyword = keyword;
        // Each request gets a fresh list, so two requests never share the same content-type list.
        request.searchContentType = new ArrayList<>();
        request.searchContentType.add("all");
        request.entranceLocation = entranceLocation;

        return request;
    }


    /**
     * For example, pageNum 1 and pageSize 10 end up in searchQuery.unionService together with
     * unionId, under content type "unionService".
     */
    public static SearchRequest ofUnionService(String source, String keyword,String entranceLocation,String unionId,int pageNum,int pageSize) {
        SearchRequest request = new SearchRequest();
        request.source = source;
        request.keyword = keyword;
        request.searchContentType = new ArrayList<>();
        request.searchContentType.add("unionService");
        request.entranceLocation = entranceLocation;

        request.searchQuery = new SearchQuery();
        request.searchQuery.unionService =new UnionServiceParams(unionId, pageNum, pageSize);

        return request;
    }

    public static SearchRequest ofServiceGuide(String source, String keyword,String entranceLocation,String areaCode, String bureauCode,boolean isOnlineApply,int pageNum,int pageSize){
        SearchRequest request = new SearchRequest();
        request.source = source;
        request.keyword = keyword;
        request.searchContentType = new ArrayList<>();
        // The type strings differ in case: "ServiceGuide" and "Policy" begin uppercase, while
        // "unionService", "servicePool" and "serviceDepartment" do not; each string is sent
        // exactly as written.
        request.searchContentType.add("ServiceGuide");
        request.entranceLocation = entranceLocation;

        request.searchQuery = new SearchQuery();
        request.searchQuery.serviceGuide = new ServiceGuideParams(areaCode, bureauCode, isOnlineApply,pageNum, pageSize);

        return request;
    }

    /**
     * Places issueUnit and the paging values in searchQuery.policy under content type "Policy".
     */
    public static SearchRequest ofPolicy(String source, String keyword,String entranceLocation,String issueUnit, int pageNum, int pageSize) {
        SearchRequest request = new SearchRequest();
        request.source = source;
        request.keyword = keyword;
        request.searchContentType = new ArrayList<>();
        request.searchContentType.add("Policy");
        request.entranceLocation = entranceLocation;

        request.searchQuery = new SearchQuery();
        request.searchQuery.policy = new PolicyParams(issueUnit, pageNum, pageSize);
        return request;
    }



    /**
     * ServicePoolParams takes no filter argument, so its appType stays "2" whatever source is
     * passed here.
     */
    public static SearchRequest ofServicePool(String source, String keyword,String entranceLocation,int pageNum, int pageSize) {
        SearchRequest request = new SearchRequest();
        request.source = source;
        request.keyword = keyword;
        request.searchContentType = new ArrayList<>();
        request.searchContentType.add("servicePool");
        request.entranceLocation = entranceLocation;

        request.searchQuery = new SearchQuery();
        request.searchQuery.servicePool = new ServicePoolParams(pageNum, pageSize);
        return request;
    }

    /**
     * Only paging goes into searchQuery.serviceDepartment, because ServiceDepartmentParams has no
     * filters of its own.
     */
    public static SearchRequest ofServiceDepartment(String source, String keyword,String entranceLocation,int pageNum, int pageSize) {
        SearchRequest request = new SearchRequest();
        request.source = source;
        request.keyword = keyword;
        request.searchContentType = new ArrayList<>();
        request.searchContentType.add("serviceDepartment");
        request.entranceLocation = entranceLocation;

        request.searchQuery = new SearchQuery();
        request.searchQuery.serviceDepartment = new ServiceDepartmentParams(pageNum,pageSize);
        return request;
    }
}
