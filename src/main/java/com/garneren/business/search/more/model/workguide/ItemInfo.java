/*
 * Text accessors implemented by the area and department models.
 */
package com.garneren.business.search.more.model.workguide;

public interface ItemInfo {
    String getAreaText();
    String getExtraText();
    String getDeptName();
}
