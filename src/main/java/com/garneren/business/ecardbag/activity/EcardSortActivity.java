/*
 * Shows the user's e-cards in a vertical list with a touch helper attached, and sends the
 * adapter's current card order through EcardSortPresenter when tv_save is tapped. The list is
 * filled once, asynchronously, from EcardBagManager.loadEcardList. A failed load only toasts its
 * message and leaves the list empty. onSort closes the screen, and the loading and error callbacks
 * of EcardSortView come from BaseEcardActivity.
 */
package com.garneren.business.ecardbag.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.bike.R;
import com.garneren.business.ecardbag.adapter.CardTouchCallback;
import com.garneren.business.ecardbag.adapter.SortAdapter;
import com.garneren.business.ecardbag.base.BaseEcardActivity;
import com.garneren.business.ecardbag.presenter.EcardSortPresenter;
import com.garneren.business.ecardbag.view.EcardSortView;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.ecardbag.EcardBagManager;
import com.garneren.lib.ecardbag.net.resq.EcardInfoResq;

import java.util.List;

/**
 * 电子卡排序页：拖动卡片排序，"完成"把新顺序交给服务端。
 */
@Route(path = "/ecard/list/sort")
public class EcardSortActivity extends BaseEcardActivity implements EcardSortView {

    /**
     * Created in onCreate before any click listener can use it, and released in onDestroy.
     */
    private EcardSortPresenter presenter;
    private SortAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pasc_ecard_sort_activity);
        presenter = new EcardSortPresenter(this);
        setBackButton();
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever list the adapter holds at tap time. A tap before the load returns
                // sends the data the adapter was created with.
                presenter.sort(adapter.getData());
            }
        });
        RecyclerView listView = findViewById(R.id.rv_sort);
        listView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; setNewData fills it when the card list arrives.
        adapter = new SortAdapter(this, null);
        listView.setAdapter(adapter);
        // Uses the same adapter that the save button reads, so gestures act on the list that gets
        // sent.
        new ItemTouchHelper(new CardTouchCallback(adapter, null)).attachToRecyclerView(listView);
        EcardBagManager.getInstance().loadEcardList(new EcardBagManager.EcardListCallback() {
            @Override
            public void onSuccess(List<EcardInfoResq.EcardInfoBean> ecardList) {
                // Replaces the adapter's data as a whole rather than appending to it.
                adapter.setNewData(ecardList);
            }

            @Override
            public void onFailed(int type, String msg) {
                // The failure type is ignored; only the message is shown.
                ToastUtils.toastMsg(msg);
            }
        });
    }

    @Override
    public void onSort(Object response) {
        // The response object is not read; any call simply closes the screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class dismisses its loading dialog.
        presenter.onDestroy();
        super.onDestroy();
    }
}
