/*
 * Binds local pictures into a RecyclerView grid of square cells. Each cell shows its 1-based
 * position in the selected list, and unselected cells are dimmed once the selection count reaches
 * the limit. The owner passes both lists to the constructor and registers a click listener. After
 * changing the selection it calls setSelection, so every cell is rebound with new numbers and
 * alpha. Taps on the image and on the select frame reach the same callback, told apart by the view
 * passed.
 */
package com.garneren.business.ewallet.picture.pictureSelect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.picture.util.DisplayUtil;
import com.garneren.lib.glide.ImageLoader;

import java.util.List;

public class LocalPictureAdapter extends RecyclerView.Adapter {

    private OnPictureClickListener clickListener;
    private int maxCount;
    /**
     * Changes only through setSelection and is compared with maxCount to decide dimming; it is
     * kept apart from the size of selectedPictures.
     */
    private int selectedCount = 0;
    private List<LocalPicture> pictures;
    private List<LocalPicture> selectedPictures;
    private int spanCount = 0;
    Context context;
    private int itemHeight, itemWidth;


    public LocalPictureAdapter(Context context, int spanCount, List<LocalPicture> pictures, int maxCount, List<LocalPicture> selectedPictures) {
        this.maxCount = maxCount;
        this.selectedPictures = selectedPictures;
        this.spanCount = spanCount;
        this.context = context;
        this.pictures = pictures;


        // Cells are square with side screenWidth / spanCount, e.g. 1080 / 4 = 270 px; with
        // spanCount 0 or below both sizes stay 0 and bindItem leaves layout params untouched.
        int screenWidth = DisplayUtil.getScreenWidth(context);
        if (spanCount > 0) {
            itemHeight = screenWidth / spanCount;
            itemWidth = itemHeight;
        }
    }

    public void setOnPictureClickListener(OnPictureClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Rebinds every cell, since deselecting one picture shifts the numbers shown on the others and
     * may lift the dimming.
     */
    public void setSelection(int selectedCount, List<LocalPicture> selectedPictures) {
        this.selectedCount = selectedCount;
        this.selectedPictures = selectedPictures;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public PictureViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.ewallet_picture_item_local_picture, parent, false);
        return new PictureViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PictureViewHolder) holder, position);
    }

    public void bindItem(final PictureViewHolder holder, final int position) {
        // Looks the picture up by the holder's current adapter position, not by the position
        // argument.
        final LocalPicture picture = pictures.get(holder.getAdapterPosition());
        ImageLoader.loadImage(context, holder.pictureImage, picture.path, R.drawable.ewallet_bg_default_image_color,
                R.drawable.ewallet_bg_default_image_color);
        holder.positionText.setSelected(picture.isSelected());
        holder.positionText.setText(getSelectedNumber(picture));
        // With maxCount 9 and selectedCount 9, unselected cells drop to 0.4 alpha to show no more
        // can be added; a maxCount of 0 or below dims every unselected cell even with nothing
        // selected.
        if (selectedCount >= maxCount) {
            if (picture.isSelected()) {
                holder.itemView.setAlpha(1);
            } else {
                holder.itemView.setAlpha((float) 0.4);
            }
        } else {
            holder.itemView.setAlpha(1);
        }
        // The listener and position are read at tap time, so a listener set after binding still
        // receives clicks with the cell's current position.
        holder.pictureImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LocalPictureAdapter.this.clickListener != null) {
                    LocalPictureAdapter.this.clickListener.onItemClick(holder.pictureImage, holder.getAdapterPosition());
                }
            }
        });
        holder.selectFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LocalPictureAdapter.this.clickListener != null) {
                    LocalPictureAdapter.this.clickListener.onItemClick(holder.selectFrame, holder.getAdapterPosition());
                }
            }
        });

        // 设置正方形
        if (spanCount > 0) {
            ViewGroup.LayoutParams lp = holder.pictureFrame.getLayoutParams();
            lp.width = itemWidth;
            lp.height = itemHeight;
            holder.pictureFrame.setLayoutParams(lp);
        }

    }

    /**
     * Linear search of the selected list: a picture at index 2 shows "3", and one not found gets
     * an empty string, leaving the badge blank.
     */
    private String getSelectedNumber(LocalPicture grid) {
        for (int i = 0; i < selectedPictures.size(); i++) {
            if (selectedPictures.get(i).equals(grid)) {
                return String.valueOf(i + 1);
            }
        }
        return "";
    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }

    /**
     * Looks up the cell's child views once per inflated item, so rebinding does not repeat
     * findViewById.
     */
    public static class PictureViewHolder extends RecyclerView.ViewHolder {

        // 图片框
        private FrameLayout pictureFrame;
        // 图片
        private ImageView pictureImage;
        // 选择框
        private FrameLayout selectFrame;
        // 位置文本
        private TextView positionText;

        public PictureViewHolder(View itemView) {
            super(itemView);

            initViews(itemView);
        }

        private void initViews(View itemView) {
            pictureFrame = itemView.findViewById(R.id.fl_picture);
            pictureImage = itemView.findViewById(R.id.img_local);
            selectFrame = itemView.findViewById(R.id.fl_icon);
            positionText = itemView.findViewById(R.id.tv_position);
        }
    }

    /**
     * Receives either the image view or the select frame, letting one callback tell preview taps
     * from selection taps.
     */
    public interface OnPictureClickListener {

        void onItemClick(View v, int position);
    }
}
