/*
 * Plain Serializable record of one user's cached service list, so that ServiceCache can store it
 * whole under a key.
 */
package com.garneren.business.moreservice.all.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 本地缓存的“我的服务”：所属用户、服务列表、保存时间、与服务端的同步状态（1 未同步，0 已同步）。
 */
public class CacheCustomerServiceBean implements Serializable {

    public String userId;
    public ArrayList<MoreServiceItem> items;
    public long updateTime;
    public int syncStatus;
}
