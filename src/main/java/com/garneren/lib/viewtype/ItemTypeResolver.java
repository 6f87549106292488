/*
 * Base for choosing a row layout per item: subclasses classify items in computeType, and
 * getLayoutForType maps a type to its layout through typeLayouts.
 */
package com.garneren.lib.viewtype;

import android.util.SparseIntArray;

import java.util.List;

public abstract class ItemTypeResolver<T> {

    private SparseIntArray typeLayouts = new SparseIntArray();

    /**
     * 获取Item的type, item为null时返回-255
     */
    public final int getItemType(List<T> items,int position){
        // Requires a non-null list and a position inside it.
        final T item = items.get(position);
        if (item != null) {
            return computeType(item);
        }
        return -255;
    }


    /**
     * 根据Type获取对应的布局Id, 未找到时返回-404
     */
    public final int getLayoutForType(int type) {
        return typeLayouts.get(type, -404);
    }

    /**
     * 自行判断item的类型
     */
    protected abstract int computeType(T item);

}
