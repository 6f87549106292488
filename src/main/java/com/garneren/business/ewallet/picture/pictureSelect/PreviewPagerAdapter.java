/*
 * Pager adapter showing one full-size image per picture: each page is a white-backed ImageView
 * created on demand and removed when the pager drops it. notifyDataSetChanged is overridden so
 * that during a refresh every existing page is reported as POSITION_NONE. This makes the pager
 * destroy and recreate pages instead of keeping stale images.
 */
package com.garneren.business.ewallet.picture.pictureSelect;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garneren.business.ewallet.R;
import com.garneren.lib.glide.ImageLoader;

import java.util.List;

public class PreviewPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<LocalPicture> pictures;
    private int refreshCount = 0;


    public PreviewPagerAdapter(Context context, List<LocalPicture> pictures) {
        this.pictures = pictures;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return pictures != null ? pictures.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the ImageView itself, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(lp);
        imageView.setBackgroundColor(Color.WHITE);
        ImageLoader.loadImage(context, imageView, pictures.get(position).path, R.drawable.ewallet_bg_default_image_color,
                R.drawable.ewallet_bg_default_image_color);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void notifyDataSetChanged() {
        // 记录需要重建的页数，使 getItemPosition 对这些页返回 POSITION_NONE
        refreshCount = Integer.MAX_VALUE;
        super.notifyDataSetChanged();
        // Reset right after the refresh so later getItemPosition calls fall back to the default
        // result of keeping the page.
        refreshCount = 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // Each call during a refresh consumes one count; starting from Integer.MAX_VALUE the count
        // never runs out, so every page is rebuilt.
        if (refreshCount > 0) {
            refreshCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }
}
