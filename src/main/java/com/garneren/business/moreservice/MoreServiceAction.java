/*
 * Abstract callback set for the more-services screens, covering item clicks, the manage entry and
 * the search entry, each given the calling Context.
 */
package com.garneren.business.moreservice;

import android.content.Context;

import com.garneren.business.moreservice.all.data.MoreServiceItem;

/**
 * 更多服务的事件回调
 */
public abstract class MoreServiceAction {

    public abstract void onItemClick(Context context, MoreServiceItem item);

    public abstract void onManageClick(Context context);

    public abstract void onSearchClick(Context context);

}
