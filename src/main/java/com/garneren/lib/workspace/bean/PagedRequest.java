package com.garneren.lib.workspace.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Request of one page of a list for a user (empty user code when nobody is signed in); pages
 * count from 0.
 */
public class PagedRequest extends BaseRequest {

    @SerializedName("userCode")
    private final String userCode;
    @SerializedName("pageNum")
    private final int pageNum;
    @SerializedName("pageSize")
    private final int pageSize;

    public PagedRequest(String userCode, int pageNum, int pageSize) {
        this.userCode = userCode;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
