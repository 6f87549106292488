/*
 * Loads the home page's banners for one cell and hands them to its BannerView. The first bind
 * reads the user's token, fetches the list on an IO thread and delivers it on the main thread.
 * Later binds reuse the kept list without fetching. A failed fetch shows no banners and keeps
 * nothing, so the next bind tries again.
 */
package com.garneren.business.workspace.widget;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.widget.tangram.BaseViewBinder;
import com.garneren.lib.workspace.api.BannerParam;
import com.garneren.lib.workspace.api.impl.BannerRemoteSource;
import com.garneren.lib.workspace.bean.BannerBean;
import com.garneren.lib.workspace.bean.BannerList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The home page's banners: loaded once per cell from the banner source (the home page's list,
 * with the signed-in user's token) and shown in a BannerView; a tapped banner posts a
 * BannerItemClickEvent.
 */
public class BannerCell extends BaseViewBinder<BannerView> {

    /**
     * Null until a fetch succeeds. An empty successful result is kept too, so it is not fetched
     * again.
     */
    private List<BannerBean> banners;

    @Override
    protected void bindViewData(final BannerView view) {
        super.bindViewData(view);
        if (banners != null) {
            view.setBanners(banners);
            return;
        }
        // The token is read on the binding thread, before the work moves to the IO scheduler.
        final String token = AppProxy.getInstance().getUserManager().getToken();
        Single.fromCallable(new Callable<List<BannerBean>>() {
            @Override
            public List<BannerBean> call() {
                BannerList list = new BannerRemoteSource(view.getContext()).getBanner(new BannerParam("banner", token));
                // A null response or null list becomes an empty list, which BannerView handles by
                // hiding itself.
                return list == null || list.bannerList == null ? new ArrayList<BannerBean>() : list.bannerList;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<BannerBean>>() {
                    @Override
                    public void accept(List<BannerBean> loaded) {
                        banners = loaded;
                        view.setBanners(loaded);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The error path shows an empty list but leaves banners null, which is
                        // what lets a later bind fetch again.
                        view.setBanners(new ArrayList<BannerBean>());
                    }
                });
    }
}
