/*
 * Shows the bound cards from the presenter. The cards list is shared with CardListAdapter, so each
 * refill clears it, adds the new items and calls notifyDataSetChanged. StatusView switches between
 * content, empty and error states, and its retry reloads. Card bag events arriving on the main
 * thread either redraw from EcardBagManager's cache (sort, unbind) or reload from the server (add,
 * update).
 */
package com.garneren.business.ecardbag.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.bike.R;
import com.garneren.business.ecardbag.adapter.CardListAdapter;
import com.garneren.business.ecardbag.base.BaseEcardActivity;
import com.garneren.business.ecardbag.presenter.EcardListPresenter;
import com.garneren.business.ecardbag.view.EcardListView;
import com.garneren.business.ecardbag.view.OnRetryListener;
import com.garneren.business.ecardbag.view.OperatePopupWindow;
import com.garneren.business.ecardbag.view.SmoothScrollLayoutManager;
import com.garneren.business.ecardbag.view.StatusView;
import com.garneren.lib.ecardbag.EcardBagManager;
import com.garneren.lib.ecardbag.net.resq.EcardInfoResq;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子卡列表页：已绑定的卡（CardListAdapter），"更多"里是添加、排序和解绑。
 * 参数 id 为打开时展开的卡。卡包变化的事件（EcardEventPoster）到达时刷新列表。
 */
@Route(path = "/ecard/list/main")
public class EcardListActivity extends BaseEcardActivity implements EcardListView {

    public static final String EXTRA_ID = "id";

    /**
     * The adapter holds this same list, so it must be changed in place and then notified.
     */
    private final List<EcardInfoResq.EcardInfoBean> cards = new ArrayList<>();
    private EcardListPresenter presenter;
    private CardListAdapter adapter;
    private StatusView statusView;
    private String selectedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pasc_ecard_list_activity);
        // Null when the page opens without a card to expand.
        selectedId = getIntent().getStringExtra(EXTRA_ID);
        setBackButton();
        findViewById(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OperatePopupWindow popupWindow = new OperatePopupWindow(EcardListActivity.this);
                popupWindow.setWindowAlpha(0.7f);
                popupWindow.showAsDropDown(v, 0, 0, Gravity.END);
            }
        });
        RecyclerView listView = findViewById(R.id.rv_card_list);
        listView.setLayoutManager(new SmoothScrollLayoutManager(this));
        adapter = new CardListAdapter(cards, this);
        listView.setAdapter(adapter);
        statusView = findViewById(R.id.status_view);
        statusView.setContentView(listView);
        statusView.setTryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry loads again with update set to false, as on first open.
                presenter.loadEcards(false);
            }
        });
        presenter = new EcardListPresenter(this);
        presenter.loadEcards(false);
        // Registered after the presenter exists, because an event handler may call
        // presenter.loadEcards.
        EventBus.getDefault().register(this);
    }

    /**
     * 排序和解绑已更新缓存的列表；添加和更新要从服务端重新获取
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEcardEvent(String event) {
        // Sorting and unbinding have already updated the cached list, so it is redrawn without a
        // request. Added or updated cards are fetched again with update set to true.
        if ("event_ecard_list_sorted".equals(event) || "event_ecard_list_unbind".equals(event)) {
            showCards(EcardBagManager.getInstance().getEcardList());
        } else if ("event_ecard_list_added".equals(event) || "event_ecard_list_updated".equals(event)) {
            presenter.loadEcards(true);
        }
    }

    @Override
    public void onEcardListSuccess(boolean update, List<EcardInfoResq.EcardInfoBean> list) {
        // A null list shows the not-logged-in tip, while an empty list reaches showCards and shows
        // the no-data tip.
        if (list == null) {
            statusView.setEmptyText(getString(R.string.pasc_ecard_unlogin_tip));
            cards.clear();
            adapter.notifyDataSetChanged();
            statusView.showEmpty();
            return;
        }
        showCards(list);
    }

    private void showCards(List<EcardInfoResq.EcardInfoBean> list) {
        cards.clear();
        if (list != null) {
            cards.addAll(list);
        }
        if (cards.isEmpty()) {
            statusView.setEmptyText(getString(R.string.pasc_ecard_tip_no_data));
            statusView.showEmpty();
        } else {
            statusView.showContent();
        }
        // The selected id is applied again on each refill, so the same card stays expanded after a
        // refresh.
        if (selectedId != null) {
            adapter.setSelectedId(selectedId);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onEcardListError(boolean update, int type, String msg) {
        // Error type 2 shows the network error view; any other type shows the server error view.
        if (type == 2) {
            statusView.showNetworkError();
        } else {
            statusView.showServerError();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so no event reaches a presenter that has been destroyed.
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
        super.onDestroy();
    }
}
