package com.garneren.lib.search;

/**
 *  Description: 根据SearchGroup.type 返回 itemviewtype
 */
public abstract class ItemTypeResolver {

    /**
     * Maps a group's type string to an adapter view type; installed through AppConfig.
     */
    public abstract int resolveItemType(String type);
}
