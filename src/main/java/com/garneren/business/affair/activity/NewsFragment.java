/*
 * Shows a paged list of news for the category passed in the "type" argument, loading pages from
 * AffairApi into a RecyclerView. The first page is fetched again whenever the fragment resumes or
 * becomes the visible page, and scrolling to the end triggers the adapter's load-more hook for the
 * next page. Every response is written into the shared newsList that the adapter was built on, so
 * clearing or appending it and then notifying the adapter is how the screen updates. A failed
 * request puts a retry action on the empty view that restarts from page zero.
 */
package com.garneren.business.affair.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garneren.business.affair.db.NewsInfo;
import com.garneren.business.affair.navigation.PageNavigator;
import com.garneren.business.affair.net.AffairApi;
import com.garneren.business.affair.util.TimeFormatUtils;
import com.garneren.business.affair.widget.CustomLoadMoreView;
import com.garneren.lib.affair.R;
import com.garneren.lib.widget.EmptyView;
import com.garneren.business.ecardbag.view.OnRetryListener;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class NewsFragment extends RxFragment {


    /**
     * Assigned in onCreateView; onActivityCreated depends on it, so the view must exist before
     * that call.
     */
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_rv, container, false);
        recyclerView = view.findViewById(R.id.main_page_RecyclerView);
        return view;
    }
    NewsAdapter adapter;
    private String type = "";
    /**
     * loadNews changes this list in place and then notifies the adapter that was built on it.
     */
    private List<NewsInfo> newsList = new ArrayList();
    /**
     * Collects every request's subscription.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private EmptyView emptyView;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new NewsAdapter(newsList);
        recyclerView.setAdapter(adapter);
        // Arguments with a "type" string must be set before the fragment is attached, because
        // getArguments() is dereferenced directly.
        type = getArguments().getString("type");
        emptyView = new EmptyView(getActivity());
        adapter.setEmptyView(emptyView);
        emptyView.setTips("").setSubTips("");
        adapter.setOnItemClickListener(onItemClickListener);
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // The adapter calls this when the list is scrolled to its end while load-more is enabled.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // a pending reset restarts from the first page instead of loading the next one
                if (pendingReset){
                    pendingReset = false;
                    pageNum = 0;
                }else {
                    pageNum++;
                }
                loadNews();
            }
        }, recyclerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting to page zero makes the next response replace the list instead of appending to
        // it.
        pageNum = 0;
        loadNews();
    }

    /**
     * Becoming the visible page in a pager reloads from the first page, as onResume does.
     */
    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            pageNum = 0;
            loadNews();
        }
    }
    //页码
    public int pageNum = 0;
    /**
     * Used both as the request size and to detect the last page: a response shorter than this ends
     * paging.
     */
    private int pageSize = 10;

    public void loadNews() {
        Disposable disposable =
                AffairApi.getNewsList(type,
                        pageNum, pageSize).subscribe(new Consumer<List<NewsInfo>>() {
                    @Override public void accept(List<NewsInfo> list) throws Exception {
                        Log.e("isLoadings", type+"==");
                        // A first-page response clears old rows before adding new ones, so a
                        // refresh replaces the list.
                        if (pageNum == 0) {
                            newsList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        if (list != null && list.size() > 0) {
                            newsList.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                        // With pageSize 10, a page of 4 items ends paging. If the list now holds
                        // more than one page, for example 14 items, loadMoreEnd(false) keeps the
                        // end footer visible. If it holds 10 or fewer, loadMoreEnd(true) hides the
                        // footer.
                        if(list.size() >= 0&&list.size()<pageSize){
                            if (adapter.getData().size() > pageSize) {
                                adapter.loadMoreEnd(false);
                            } else {
                                adapter.loadMoreEnd(true);
                            }
                        }
                        Log.e("isLoadings", type+"==");
                        // Clears the loading state so that a later scroll can request another
                        // page.
                        if(adapter.isLoading()){
                            adapter.loadMoreComplete();
                        }
                    }},new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Loading is also ended on failure; otherwise the footer would stay in its
                        // loading state.
                        if(adapter.isLoading()){
                            adapter.loadMoreComplete();
                        }
                        emptyView.showError(new OnRetryListener() {

                            @Override
                            public void onRetry() {
                                pageNum = 0;
                                loadNews();
                            }
                        });
                    }
                });
        disposables.add(disposable);
    }
    private boolean pendingReset = false;
    private BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // position indexes newsList, which is the adapter's data. The key passed is the type
            // string joined directly to the item id.
            PageNavigator.open(getContext(), 1004, type + "" +newsList.get(position).id,true);
        }
    };
    /**
     * Only item type 1 is registered, so entities that report type 1 are shown with item_news.
     */
    public class NewsAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter {
        public NewsAdapter(List<T> data) {

            super(data);
            addItemType(1, R.layout.item_news);
        }
        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            convertNews(helper, (T) item);
        }

        protected void convertNews(BaseViewHolder helper, T item) {
            // Entities that are not NewsInfo are left unbound.
            if (item instanceof NewsInfo) {
                NewsInfo newsVo = (NewsInfo) item;
                // clickCount is joined to "" so that setText receives text rather than an int,
                // which would be read as a string resource id.
                helper.setText(R.id.tv_title, newsVo.title)
                        .setText(R.id.tv_location, newsVo.publishUnit)
                        .setText(R.id.tv_time, TimeFormatUtils.formatTime(newsVo.infoTime))
                        .setText(R.id.tv_number, "" + newsVo.clickCount);
            }
        }
    }

}
