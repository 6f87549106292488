/*
 * Shows one card. The ecardInfo extra gives the title and the identifier that presenter.loadDetail
 * fetches with. onDetailLoaded then sets the card face from the large cardUrl and fills the
 * adapter with the server's metadata rows. With no extra, nothing is loaded and the page stays
 * blank.
 */
package com.garneren.business.ecardbag.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.bike.R;
import com.garneren.business.ecardbag.adapter.EcardDetailAdapter;
import com.garneren.business.ecardbag.base.BaseEcardActivity;
import com.garneren.business.ecardbag.presenter.EcardDetailPresenter;
import com.garneren.business.ecardbag.view.EcardDetailView;
import com.garneren.business.ecardbag.view.SimpleCardView;
import com.garneren.lib.ecardbag.net.resq.EcardDetailResq;
import com.garneren.lib.ecardbag.net.resq.EcardInfoResq;

/**
 * 电子卡详情页：参数 ecardInfo（列表中的卡），显示卡面和服务端给出的各项信息。
 */
@Route(path = "/ecard/info/main")
public class EcardDetailActivity extends BaseEcardActivity implements EcardDetailView {

    private EcardDetailPresenter presenter;
    private EcardDetailAdapter adapter;
    private SimpleCardView cardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pasc_ecard_detail_activity);
        setBackButton();
        cardView = findViewById(R.id.simple_card);
        RecyclerView listView = findViewById(R.id.rv_detail);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EcardDetailAdapter(this);
        listView.setAdapter(adapter);
        presenter = new EcardDetailPresenter(this);

        // The card passed from the list is a serialized EcardInfoBean; if it is missing, no title
        // is set and no request is made.
        EcardInfoResq.EcardInfoBean card = (EcardInfoResq.EcardInfoBean) getIntent().getSerializableExtra("ecardInfo");
        if (card != null) {
            ((TextView) findViewById(R.id.tv_title)).setText(card.name);
            presenter.loadDetail(card.identifier);
        }
    }

    @Override
    public void onDetailLoaded(EcardDetailResq detail) {
        // A null background gives an empty URL rather than a crash; the list's strip uses
        // simpleCardUrl instead.
        cardView.setData(detail.name, detail.deptName, detail.bgImgUrl == null ? "" : detail.bgImgUrl.cardUrl);
        // A null metadata list leaves the adapter unchanged.
        if (detail.ecardMetaDataVOList != null) {
            adapter.setNewData(detail.ecardMetaDataVOList);
        }
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
