/*
 * Inflates the nearby-service layout and collects its four service item views, in itemView1 to
 * itemView4 order, plus one address entry view. ZZNearbyServiceCell reads both through the getters
 * when binding, so they hold values only after initViews has run.
 */
package com.garneren.business.workspace.view;

import android.content.Context;
import android.view.LayoutInflater;

import com.garneren.lib.widget.tangram.BaseCardView;
import com.garneren.lib.widget.tangram.IconTwoTextView;
import com.pingan.smt.R;

import java.util.ArrayList;
import java.util.List;

public class ZZNearbyServiceView extends BaseCardView {

    private List<IconTwoTextView> serviceItemViews;

    private AddressView serviceEntryItemView;

    public ZZNearbyServiceView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.zz_component_nearby_service_view, this);
        IconTwoTextView itemView1 = findViewById(com.garneren.business.workspace.R.id.itemView1);
        IconTwoTextView itemView2 = findViewById(com.garneren.business.workspace.R.id.itemView2);
        IconTwoTextView itemView3 = findViewById(com.garneren.business.workspace.R.id.itemView3);
        IconTwoTextView itemView4 = findViewById(com.garneren.business.workspace.R.id.itemView4);
        // This list order is the order passed to DimenUtil.bindItemViews, and a new list is built
        // on every initViews call.
        serviceItemViews = new ArrayList<>();
        serviceItemViews.add(itemView1);
        serviceItemViews.add(itemView2);
        serviceItemViews.add(itemView3);
        serviceItemViews.add(itemView4);

        serviceEntryItemView = findViewById(com.garneren.business.workspace.R.id.serviceEntryItemView);
    }

    /**
     * Returns null before initViews has run.
     */
    public List<IconTwoTextView> getServiceItemViews() {
        return serviceItemViews;
    }

    public AddressView getServiceEntryItemView() {
        return serviceEntryItemView;
    }
}
