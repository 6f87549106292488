/*
 * Binds images into the horizontal thumbnail strip and highlights the row whose position matches
 * selectedPosition. Taps on a thumbnail or its remove button are reported through the adapter's
 * child-click listener, which the caller handles.
 */
package com.garneren.lib.picture.pictureSelect.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.lib.picture.R;
import com.garneren.lib.picture.pictureSelect.ImageItem;
import com.garneren.lib.glide.ImageLoader;

import java.util.List;

/**
 * 预览图片列表
 */
public class PreviewImageAdapter extends BaseQuickAdapter {
    private int spanCount = 4;
    private int selectedPosition = 0;

    public PreviewImageAdapter(List<ImageItem> data) {
        super(R.layout.picture_item_preview_image, data);

    }

    /**
     * Redraws every row so the old highlight clears and the new one shows.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (ImageItem) item);
    }

    protected void bindItem(BaseViewHolder holder, ImageItem item) {
        ImageLoader.loadImage(mContext, (ImageView) holder.getView(R.id.img_opinion), item.getPath(), R.drawable.picture_bg_default_image_color
                , R.drawable.picture_bg_default_image_color);

        // Registers both child views so taps reach OnItemChildClickListener with this row's
        // position.
        holder.addOnClickListener(R.id.img_remove).addOnClickListener(R.id.img_opinion);
        if (selectedPosition == holder.getPosition()) {
            holder.getView(R.id.view_border).setBackgroundResource(R.color.theme_color);
        } else {
            holder.getView(R.id.view_border).setBackgroundResource(R.color.transparent);
        }
    }
}
