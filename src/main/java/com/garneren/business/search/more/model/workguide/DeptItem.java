/*
 * Gson model of a department or street entry; only deptName is exposed through ItemInfo, while
 * deptCode and areaCode stay plain fields.
 */
package com.garneren.business.search.more.model.workguide;

import com.google.gson.annotations.SerializedName;

public class DeptItem extends BaseNameItem {
    @SerializedName("deptCode")
    public String deptCode;
    @SerializedName("deptName")
    public String deptName;
    @SerializedName("areacode")
    public String areaCode;

    @Override
    public String getDeptName() {
        return deptName;
    }

}
