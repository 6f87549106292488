/*
 * Binds the nearby-service card. parseWith turns the serviceItems and serviceEntryItems arrays
 * into two cell lists, and bindViewData hands those lists to the card's item views and its entry
 * view. A location string can arrive at any time through setLocation. It is stored, and once a
 * view has been bound it is also written straight to the entry view's title.
 */
package com.garneren.business.workspace.view;

import android.util.Log;

import com.garneren.lib.widget.tangram.util.DimenUtil;
import com.garneren.lib.widget.tangram.BaseTextBinder;
import com.tmall.wireless.tangram.MVHelper;
import com.tmall.wireless.tangram.structure.BaseCell;

import java.util.List;

import org.json.JSONObject;

public class ZZNearbyServiceCell extends BaseTextBinder<ZZNearbyServiceView> {

    private List<BaseCell> serviceItemCells;

    private List<BaseCell> serviceEntryItemCells;

    private ZZNearbyServiceView mView;

    private String location;

    @Override
    public void parseWith(JSONObject data, MVHelper resolver) {
        super.parseWith(data, resolver);
        serviceItemCells = DimenUtil.parseCells(data, resolver, serviceManager, "serviceItems");
        serviceEntryItemCells = DimenUtil.parseCells(data, resolver, serviceManager, "serviceEntryItems");
        Log.e("---ahf---2222", "location");
    }

    @Override
    protected boolean isDefaultDataEnable() {
        return true;
    }

    @Override
    protected void bindViewData(ZZNearbyServiceView baseView) {
        super.bindViewData(baseView);
        // Kept so that setLocation can update the card after binding.
        mView = baseView;
        DimenUtil.bindItemViews(serviceItemCells, baseView.getServiceItemViews());
        DimenUtil.bindEntryView(serviceEntryItemCells, baseView.getServiceEntryItemView());
        Log.e("---ahf---111", String.valueOf(location));
        // Set after the entry cells are bound, so the location replaces any title those cells set.
        baseView.getServiceEntryItemView().getTitleView().setText(location);
    }

    public void setLocation(String location) {
        this.location = location;
        Log.e("---ahf---", String.valueOf(location));
        if (mView != null) {
            mView.getServiceEntryItemView().getTitleView().setText(location);
        } else {
            Log.e("---ahf---", "view是空的");
        }
    }
}
