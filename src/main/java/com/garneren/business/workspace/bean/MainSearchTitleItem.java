/*
 * Search-list entry that carries only a title string and reports view type 6 to a multi-type
 * adapter.
 */
package com.garneren.business.workspace.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MainSearchTitleItem implements MultiItemEntity {
    public String title;
    public MainSearchTitleItem(String title){
        this.title = title;
    }


    @Override
    public int getItemType() {
        return 6;
    }
}
