/*
 * Pages through pictures, each page one ImageView created in instantiateItem and removed in
 * destroyItem. The refresh is forced through a counter that notifyDataSetChanged raises only while
 * the superclass runs. During that time getItemPosition answers POSITION_NONE, which makes the
 * pager destroy each page and create it again.
 */
package com.garneren.lib.picture.pictureSelect;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garneren.lib.glide.ImageLoader;
import com.garneren.lib.picture.R;

import java.util.ArrayList;

/**
 * One page per picture, the picture filling the page. After notifyDataSetChanged every page is
 * rebuilt, so a changed list shows at once.
 */
public class PreviewPagerAdapter extends PagerAdapter {

    private final Context context;
    private final ArrayList<ImageItem> images;
    /**
     * Number of getItemPosition calls that may still answer POSITION_NONE; nonzero only inside
     * notifyDataSetChanged.
     */
    private int pagesToRebuild;

    public PreviewPagerAdapter(Context context, ArrayList<ImageItem> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages rather than an exception.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the ImageView itself, so an identity
        // check pairs page and view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.loadImage(context, imageView, images.get(position).getPath(),
                R.drawable.picture_bg_default_image_color, R.drawable.picture_bg_default_image_color);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void notifyDataSetChanged() {
        // MAX_VALUE covers every page the pager asks about during this refresh. Resetting to 0
        // afterwards lets later calls fall back to the default answer, which keeps pages in place.
        pagesToRebuild = Integer.MAX_VALUE;
        super.notifyDataSetChanged();
        pagesToRebuild = 0;
    }

    @Override
    public int getItemPosition(Object object) {
        if (pagesToRebuild > 0) {
            pagesToRebuild--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }
}
