/*
 * Shows the member's balance income and expense records in a paged list, with pull to refresh,
 * load more, and empty or error states. load sets pageIndex and asks the presenter.
 * availBalanceList merges each returned page, joining day groups across the page edge. tradeError
 * rolls pageIndex back so the next request repeats or continues correctly. pageIndex is the page
 * in flight and loadedPage the last one that arrived, which lets a failed refresh keep its place.
 */
package com.garneren.business.ewallet.business.traderecord.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.EwalletBaseMvpActivity;
import com.garneren.business.ewallet.business.traderecord.adapter.YueRecordAdapter;
import com.garneren.business.ewallet.business.traderecord.model.response.YueBillItem;
import com.garneren.business.ewallet.business.traderecord.presenter.AvailBalancePresenter;
import com.garneren.business.ewallet.business.traderecord.view.AvailBalanceView;
import com.garneren.business.ewallet.common.customview.LoadMoreFooter;
import com.garneren.business.ewallet.common.customview.MySwipeRefreshLayout;
import com.garneren.business.ewallet.common.customview.RetryListener;
import com.garneren.business.ewallet.common.customview.StatusView;
import com.garneren.business.ewallet.common.util.UserSession;
import com.garneren.lib.adapter.base.BaseRecyclerAdapter;
import com.garneren.lib.pay.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额明细：余额的收入与支出（api/tcs/wallet/cashInOut），按天分组，上拉加载下一页。
 * 启动参数 "memberNo"（缺省为当前会员）。
 */
public class BalanceRecordActivity extends EwalletBaseMvpActivity<AvailBalancePresenter> implements AvailBalanceView {

    /**
     * Page size sent with each request and also the test for a last page: a reply with fewer than
     * 20 rows ends loading.
     */
    private static final int PAGE_SIZE = 20;

    private final List<YueBillItem> items = new ArrayList<>();
    private YueRecordAdapter adapter;
    private LoadMoreFooter loadMoreView;
    private MySwipeRefreshLayout refreshLayout;
    private StatusView statusView;
    private String memberNo;
    /** The page asked for last (from 0). */
    private int pageIndex;
    /** The last page that loaded (from 0). */
    private int loadedPage;

    @Override
    protected AvailBalancePresenter createPresenter() {
        return new AvailBalancePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_pay_base_recycler_include;
    }

    @Override
    protected boolean isToolbarVisible() {
        return true;
    }

    @Override
    protected CharSequence getTitleText() {
        return "余额明细";
    }

    @Override
    protected void initViews() {
        statusView = findViewById(R.id.ewallet_pay_base_statusView);
        refreshLayout = findViewById(R.id.ewallet_pay_base_refreshLayout);
        RecyclerView recyclerView = findViewById(R.id.ewallet_pay_base_recyclerView);
        statusView.setContentView(refreshLayout);
        statusView.setEmptyContent(R.drawable.ewallet_pay_bill_empty, "暂无余额收支记录");
        // All states stay hidden until the first load answers.
        statusView.hideAll();
        statusView.setTryListener(new RetryListener() {
            @Override
            public void onRetry() {
                load(0);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(0);
            }
        });

        adapter = new YueRecordAdapter(items);
        loadMoreView = new LoadMoreFooter();
        adapter.setLoadMoreView(loadMoreView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseRecyclerAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // While a refresh runs, a load more is closed at once so it does not compete with
                // the refresh over pageIndex.
                if (refreshLayout.isRefreshing()) {
                    adapter.loadMoreComplete();
                } else {
                    load(pageIndex + 1);
                }
            }
        }, recyclerView);
    }

    @Override
    protected void initData(Bundle extras) {
        // Without a memberNo extra, the session phone number is used.
        memberNo = extras.getString("memberNo", UserSession.getInstance().getPhoneNumber());
        load(0);
    }

    private void load(int page) {
        pageIndex = page;
        presenter.loadAvailBalance(memberNo, null, page, PAGE_SIZE);
    }

    @Override
    public void availBalanceList(List<YueBillItem> page) {
        refreshLayout.setRefreshing(false);
        // Records the page that actually arrived; a page 0 reply restarts the list.
        loadedPage = pageIndex;
        if (pageIndex == 0) {
            items.clear();
        }
        // 新一页首条与上一页末条同一天时，不再重复显示日期
        if (!items.isEmpty() && !page.isEmpty()
                && items.get(items.size() - 1).dayKey.equals(page.get(0).dayKey)) {
            // Compares the dayKey fields, which must be filled before the page arrives.
            page.get(0).showDate = false;
            items.get(items.size() - 1).lastOfDay = false;
        }
        items.addAll(page);
        // The end footer stays hidden while the whole list is under a page, for example 12 rows.
        loadMoreView.setEndViewHidden(items.size() < PAGE_SIZE);
        // A short page, an empty one included, ends load more. A full page of 20 lets the next
        // scroll ask for pageIndex + 1.
        if (page.size() < PAGE_SIZE) {
            adapter.loadMoreEnd(false);
        } else {
            adapter.loadMoreComplete();
        }
        adapter.notifyDataSetChanged();
        if (items.isEmpty()) {
            statusView.showEmpty();
        } else {
            statusView.showContent();
        }
    }

    @Override
    public void tradeError(String code, String message) {
        refreshLayout.setRefreshing(false);
        // With nothing on screen, the full error view takes over.
        if (items.isEmpty()) {
            statusView.showError();
        } else if (pageIndex == 0) {
            // A failed refresh with rows on screen restores pageIndex to the last loaded page. For
            // example, with 2 loaded, the next load more asks for 3 instead of 1.
            pageIndex = loadedPage;
            ToastUtils.showTextRes(R.string.ewallet_toast_network_error_and_retry);
        } else {
            // A failed load more steps back so that a retry asks for the same page.
            pageIndex--;
            adapter.loadMoreFail();
        }
    }
}
