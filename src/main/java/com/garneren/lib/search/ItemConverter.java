/*
 * Contract for rendering one search entry into a list view holder, given the text being typed;
 * getViewType reports the view type it renders.
 */
package com.garneren.lib.search;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 *  Description: 通过SearchItem itemviewtype 渲染指定View
 */
public interface ItemConverter {


    /**
     * @param query 输入框当前正在输入中的文字
     */
    void convert(BaseViewHolder helper, MultiItemEntity item, String query, Context context);

    int getViewType();
}
