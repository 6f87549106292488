/*
 * Package-private base that returns empty strings for extra text and department name.
 */
package com.garneren.business.search.more.model.workguide;

abstract class BaseCodeItem implements ItemInfo {
    @Override
    public String getExtraText() {
        return "";
    }

    @Override
    public String getDeptName() {
        return "";
    }
}
