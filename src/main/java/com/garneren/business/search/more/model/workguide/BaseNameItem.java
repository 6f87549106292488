/*
 * Package-private base returning empty area and extra text; subclasses supply the department name.
 */
package com.garneren.business.search.more.model.workguide;

abstract class BaseNameItem implements ItemInfo {
    @Override
    public String getAreaText() {
        return "";
    }

    @Override
    public String getExtraText() {
        return "";
    }
}
