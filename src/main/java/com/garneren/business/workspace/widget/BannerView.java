/*
 * Shows banner pictures in a 150dp pager, one page per banner, and posts a BannerItemClickEvent
 * carrying the tapped banner on the default EventBus. The view starts hidden, and setBanners
 * decides whether it takes room. Each setBanners call builds a fresh adapter over the list it is
 * given.
 */
package com.garneren.business.workspace.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garneren.business.workspace.widget.event.BannerItemClickEvent;
import com.garneren.lib.base.util.DensityUtils;
import com.garneren.lib.imageloader.ImageLoader;
import com.garneren.lib.widget.banner.view.BannerViewPager;
import com.garneren.lib.widget.tangram.BaseCardView;
import com.garneren.lib.workspace.bean.BannerBean;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The banners' pictures in a pager, one page each; a tap on a picture posts
 * BannerItemClickEvent(banner). Without banners the view takes no room.
 */
public class BannerView extends BaseCardView {

    private BannerViewPager pager;

    public BannerView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        pager = new BannerViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(150)));
        // Hidden until setBanners receives a non-empty list, so a cell still loading or with no
        // banners takes no space.
        setVisibility(GONE);
    }

    public void setBanners(final List<BannerBean> banners) {
        // The list must be non-null. An empty one hides the view, and the pager still gets an
        // adapter with zero pages.
        setVisibility(banners.isEmpty() ? GONE : VISIBLE);
        // Swiping is allowed only with two or more pages, so a single banner stays fixed.
        pager.setScrollable(banners.size() > 1);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return banners.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page view itself is the key that instantiateItem returns, so identity is the
                // right test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final BannerBean banner = banners.get(position);
                ImageView picture = new ImageView(container.getContext());
                picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // A plain background shows until the image loader puts a picture in.
                picture.setBackgroundColor(0xFFDCE8F5);
                picture.setContentDescription(banner.getPicName());
                ImageLoader.getInstance().loadInto(banner.getPicUrl(), picture);
                picture.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new BannerItemClickEvent(banner));
                    }
                });
                container.addView(picture);
                return picture;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page that instantiateItem added, so pages the pager drops leave the
                // container.
                container.removeView((View) object);
            }
        });
    }
}
