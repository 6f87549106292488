package com.garneren.lib.widget.tangram;

import android.view.View;

import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.structure.BaseCell;

/**
 * Handed to a page's addCell hook while its engine is being built: each call registers a cell type
 * with its cell and view classes. register and registerCell are the same call.
 */
public class CellRegistry {

    private final TangramBuilder.InnerBuilder builder;

    public CellRegistry(TangramBuilder.InnerBuilder builder) {
        this.builder = builder;
    }

    public <V extends View> void registerCell(String type, Class<? extends BaseCell> cellClass, Class<V> viewClass) {
        builder.registerCell(type, cellClass, viewClass);
    }

    public <V extends View> void register(String type, Class<? extends BaseCell> cellClass, Class<V> viewClass) {
        registerCell(type, cellClass, viewClass);
    }
}
