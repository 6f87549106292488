/*
 * RecyclerView adapter for the selected services: it holds its own copy of the items, binds each
 * item's icon and click handling, and routes clicks to the listener registered on the
 * MoreServiceManager singleton. setData replaces the list and refreshes every row.
 */
package com.garneren.business.moreservice;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garneren.business.moreservice.all.data.MoreServiceItem;
import com.garneren.business.moreservice.util.ResourceUtils;
import com.garneren.business.service.R;
import com.garneren.lib.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * description：自定义地方特色服务apdapter
 */
public class CustomServiceAdapter extends RecyclerView.Adapter<CustomServiceAdapter.CustomServiceViewHolder> {
    /**
     * Never null and owned by the adapter; setData fills it by copying, while getData hands out
     * this same list.
     */
    private List<MoreServiceItem> data = new ArrayList<>();
    private Context        context;


    public CustomServiceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public CustomServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =View.inflate(parent.getContext(), R.layout.more_service_custome_sevice_list_item,null);
        return new CustomServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomServiceViewHolder holder, int position) {
        MoreServiceItem item = data.get(position);
        // A non-null icon is resolved through ResourceUtils.getDrawableId and, when that gives an
        // id, shown as a local drawable, otherwise passed to ImageLoader; a null icon clears the
        // image so a recycled row does not keep the previous item's logo.
        if(item.icon != null){
            Integer resource = ResourceUtils.getDrawableId(holder.itemView.getContext(),item.icon);
            if(resource != null){
                holder.logoView.setImageResource(resource);
            }else{
                ImageLoader.getInstance().display(item.icon, holder.logoView);
            }
        }else{
            holder.logoView.setImageDrawable(null);
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击当前已选中的服务时不处理
                final String id = item.identifier;
                // Clicks on the item whose identifier matches the manager's current selected id
                // are ignored; items without an identifier always reach the listener, if one is
                // set.
                if(id!= null && id.equals(MoreServiceManager.getInstance().getSelectedId())){
                    return;
                }
                if(MoreServiceManager.getInstance().getListener() != null) {
                    MoreServiceManager.getInstance().getListener().onItemClick(holder.itemView.getContext(), item);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        if (data != null) {
            return data.size();
        }
        return 0;
    }

    public void setData(List<MoreServiceItem> items) {
        // Clearing and then copying means later changes to the caller's list do not affect the
        // adapter.
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    public List<MoreServiceItem> getData() {
        return data;
    }

    class CustomServiceViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootView;
        private ImageView logoView;

        public CustomServiceViewHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.iv_logo);
            rootView = itemView.findViewById(R.id.normal_item_rootview);
        }
    }
}
