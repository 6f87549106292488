package com.garneren.lib.widget.tangram;

import android.view.View;
import android.view.ViewGroup;

import com.garneren.lib.widget.tangram.util.DimenUtil;
import com.tmall.wireless.tangram.MVHelper;
import com.tmall.wireless.tangram.structure.BaseCell;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A cell that holds child cells (the "items" array of its JSON, or whatever setItemCells gives)
 * and shows them as the children of its view, each in a view of its registered type.
 */
public class TangramCard extends BaseViewBinder<ViewGroup> {

    private List<BaseCell> itemCells = new ArrayList<>();

    @Override
    public void parseWith(JSONObject data, MVHelper resolver) {
        super.parseWith(data, resolver);
        itemCells = DimenUtil.parseCells(data, resolver, serviceManager, "items");
    }

    public List<BaseCell> getItemCells() {
        return itemCells;
    }

    public void setItemCells(List<BaseCell> itemCells) {
        this.itemCells = itemCells;
    }

    @Override
    protected void bindViewData(ViewGroup view) {
        view.removeAllViews();
        MVHelper helper = serviceManager.getService(MVHelper.class);
        for (BaseCell cell : itemCells) {
            Class<? extends View> viewClass = helper.resolver().getViewClass(cell.stringType);
            if (viewClass == null) {
                continue;
            }
            try {
                View itemView = viewClass.getConstructor(android.content.Context.class)
                        .newInstance(view.getContext());
                DimenUtil.mount(cell, itemView);
                view.addView(itemView); // takes the engine's layout params over as the view's own
            } catch (ReflectiveOperationException e) {
                // a view type without a (Context) constructor cannot be shown here
            }
        }
    }
}
