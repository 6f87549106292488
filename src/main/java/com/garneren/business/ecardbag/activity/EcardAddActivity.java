/*
 * Lists the cards the user can link. presenter.loadRelation fetches them and onRelationLoaded
 * fills the adapter. "Save" hands the adapter's selected items to presenter.saveSort, and
 * onCardsBound closes the page once they are bound. onListError only shows the message.
 */
package com.garneren.business.ecardbag.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.bike.R;
import com.garneren.business.ecardbag.adapter.RelevancyAdapter;
import com.garneren.business.ecardbag.base.BaseEcardActivity;
import com.garneren.business.ecardbag.presenter.EcardRelationPresenter;
import com.garneren.business.ecardbag.view.EcardRelationView;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.ecardbag.net.resq.RelationListResq;

/**
 * 添加电子卡页：用户名下可关联的卡，选中的卡点"添加"后绑定到卡包。
 */
@Route(path = "/ecard/list/add")
public class EcardAddActivity extends BaseEcardActivity implements EcardRelationView {

    private EcardRelationPresenter presenter;
    private RelevancyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pasc_ecard_add_activity);
        presenter = new EcardRelationPresenter(this);
        setBackButton();
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is read at the time of the tap, so items picked later are not
                // included.
                presenter.saveSort(adapter.getSelectedItems());
            }
        });
        RecyclerView listView = findViewById(R.id.rv_relation);
        listView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; the list stays empty until onRelationLoaded.
        adapter = new RelevancyAdapter(this, null);
        listView.setAdapter(adapter);
        presenter.loadRelation();
    }

    @Override
    public void onRelationLoaded(RelationListResq relationList) {
        // A null list leaves the adapter as it was.
        if (relationList.relationList != null) {
            adapter.setNewData(relationList.relationList);
        }
    }

    @Override
    public void onListError(String code, String msg) {
        ToastUtils.toastMsg(msg);
    }

    @Override
    public void onCardsBound(Object response) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity goes away.
        presenter.onDestroy();
        super.onDestroy();
    }
}
