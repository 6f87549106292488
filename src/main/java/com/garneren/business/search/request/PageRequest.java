/*
 * Gson request body for a page of results. It sends the page number and size as decimal strings,
 * so page 3 goes out as "3".
 */
package com.garneren.business.search.request;

import com.google.gson.annotations.SerializedName;

public class PageRequest {
    @SerializedName("pageNo")
    public String pageNumber;

    @SerializedName("pageSize")
    public String pageSize;

    public PageRequest(int pageNumber, int pageSize) {
        this.pageNumber = "" + pageNumber;
        this.pageSize = "" + pageSize;
    }
}
