/*
 * Shows the album as a RecyclerView grid. Each bind loads the picture, sets the badge's selected
 * state from the item and its number from selectedImages, dims the cell when the selection is
 * full, and sizes the cell as a square. The selection is owned by the caller: updateSelection
 * replaces the count and list, and the adapter never changes a picture's selected state itself.
 * Taps are passed on by adapter position.
 */
package com.garneren.lib.picture.pictureSelect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.lib.base.util.ScreenUtils;
import com.garneren.lib.glide.ImageLoader;
import com.garneren.lib.picture.R;

import java.util.ArrayList;

/**
 * The album's pictures as square cells; each shows its place in the selection on its badge. Once
 * the selection is full, the unselected cells are dimmed. A tap on the picture (img_local) or on
 * the badge (fl_icon) goes to the listener with the tapped view.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {

    private final Context context;
    private final ArrayList<ImageItem> images;
    private final int maxCount;
    private final int spanCount;
    /**
     * Side of each square cell in pixels, the screen width divided by spanCount. Example: a 1080
     * px screen and 4 columns gives 270 px. It stays 0 when spanCount is not positive.
     */
    private int itemSize;
    /**
     * Starts at 0 until the first updateSelection, so no cell is dimmed at first even when the
     * list passed in is already full.
     */
    private int selectedCount;
    private ArrayList<ImageItem> selectedImages;
    private OnItemClickListener listener;

    public ImageGridAdapter(Context context, int spanCount, ArrayList<ImageItem> images, int maxCount,
                            ArrayList<ImageItem> selectedImages) {
        this.context = context;
        this.spanCount = spanCount;
        this.images = images;
        this.maxCount = maxCount;
        // The caller's list is kept by reference; selectedIndexText reads it at every bind.
        this.selectedImages = selectedImages;
        if (spanCount > 0) {
            itemSize = ScreenUtils.getScreenWidth(context) / spanCount;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Rebinds every cell, since each unselected cell's dimming depends on the count.
     */
    public void updateSelection(int selectedCount, ArrayList<ImageItem> selectedImages) {
        this.selectedCount = selectedCount;
        this.selectedImages = selectedImages;
        notifyDataSetChanged();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.picture_item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, int position) {
        ImageItem image = images.get(position);
        ImageLoader.loadImage(context, holder.image, image.getPath(),
                R.drawable.picture_bg_default_image_color, R.drawable.picture_bg_default_image_color);
        holder.position.setSelected(image.isSelected());
        holder.position.setText(selectedIndexText(image));
        // Example: with maxCount 9 and 9 selected, unselected cells draw at 40% opacity. Dimming
        // only changes how the cell looks, and its taps still reach the listener.
        holder.itemView.setAlpha(selectedCount >= maxCount && !image.isSelected() ? 0.4f : 1f);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than bind time, because the holder may
                // have moved since it was bound; NO_POSITION drops the tap.
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        };
        holder.image.setOnClickListener(click);
        holder.icon.setOnClickListener(click);
        // When spanCount is not positive, the frame keeps the size given in the layout file.
        if (spanCount > 0) {
            ViewGroup.LayoutParams lp = holder.frame.getLayoutParams();
            lp.width = itemSize;
            lp.height = itemSize;
            holder.frame.setLayoutParams(lp);
        }
    }

    /** The 1-based place of the image in the selection, or "" when it is not selected. */
    private String selectedIndexText(ImageItem image) {
        // indexOf relies on ImageItem.equals, which compares paths, so a different object with the
        // same path still gets its number. Example: the third entry shows "3".
        int index = selectedImages.indexOf(image);
        return index < 0 ? "" : String.valueOf(index + 1);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {

        final FrameLayout frame;
        final ImageView image;
        final FrameLayout icon;
        final TextView position;

        ImageViewHolder(View itemView) {
            super(itemView);
            frame = itemView.findViewById(R.id.fl_picture);
            image = itemView.findViewById(R.id.img_local);
            icon = itemView.findViewById(R.id.fl_icon);
            position = itemView.findViewById(R.id.tv_position);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }
}
