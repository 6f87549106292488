/*
 * Pages through a list of pictures, with one full-size ImageView per page on a white background,
 * and the shared image loader loads each path with a placeholder. Pages are added to and removed
 * from the container directly, and each page view is also its own key object. The refreshCount
 * counter lets notifyDataSetChanged force every live page to be rebuilt.
 */
package com.garneren.business.mine.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garneren.business.mine.R;
import com.garneren.business.mine.bean.PictureBean;
import com.garneren.lib.imageloader.ImageLoader;

import java.util.List;

/**
 * 图片浏览Adapter
 */
public class BrowsePicturesAdapter extends PagerAdapter {

    private Context context;
    /**
     * Nonzero only while notifyDataSetChanged runs; getItemPosition consumes it.
     */
    private int refreshCount;
    private List<PictureBean> pictures;

    public BrowsePicturesAdapter(Context context, List<PictureBean> pictures) {
        this.context = context;
        this.pictures = pictures;
    }

    @Override
    public int getCount() {
        // A null list is shown as zero pages.
        return pictures != null ? pictures.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the ImageView itself as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setBackgroundColor(context.getResources().getColor(R.color.white_ffffff));

        PictureBean mMessagePicBean = pictures.get(position);

        ImageLoader.getInstance().displayWithSize(mMessagePicBean.path, imageView,
                R.drawable.mine_bg_default_image_color, 2);

        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void notifyDataSetChanged() {
        // Every getItemPosition call during the refresh returns POSITION_NONE, so every live
        // page is rebuilt with the new data; later calls fall back to the default.
        refreshCount = Integer.MAX_VALUE;
        super.notifyDataSetChanged();
        // Reset so that later position queries, such as those made while scrolling, get the base
        // class answer again.
        refreshCount = 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // Each call decrements the counter. With MAX_VALUE set, every call during one refresh gets
        // POSITION_NONE, so the pager destroys that page and instantiates it again.
        if (refreshCount > 0) {
            refreshCount--;
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }
}
