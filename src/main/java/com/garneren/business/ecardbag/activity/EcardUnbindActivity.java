/*
 * Lists the user's e-cards through DragAdapter, with an unbind action on each row. Tapping unbind
 * passes the card's identifier, the current user's token from AppProxy's user manager and the row
 * position to EcardUnbindPresenter. When unBind is called back, the whole list is reset from
 * EcardBagManager.getEcardList() rather than by removing one row, so the screen shows whatever
 * that manager holds at that moment.
 */
package com.garneren.business.ecardbag.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.bike.R;
import com.garneren.business.ecardbag.adapter.DragAdapter;
import com.garneren.business.ecardbag.base.BaseEcardActivity;
import com.garneren.business.ecardbag.presenter.EcardUnbindPresenter;
import com.garneren.business.ecardbag.view.EcardUnbindView;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.ecardbag.EcardBagManager;
import com.garneren.lib.ecardbag.net.resq.EcardInfoResq;

import java.util.List;

/**
 * 解绑电子卡页：每张已绑定的卡带解绑按钮，解绑凭证为用户的 token。
 */
@Route(path = "/ecard/info/unbind")
public class EcardUnbindActivity extends BaseEcardActivity implements EcardUnbindView {

    private EcardUnbindPresenter presenter;
    private DragAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pasc_ecard_unbind_activity);
        presenter = new EcardUnbindPresenter(this);
        setBackButton();
        RecyclerView listView = findViewById(R.id.rv_unbind);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DragAdapter(this, new DragAdapter.OnUnbindListener() {
            @Override
            public void onUnbind(EcardInfoResq.EcardInfoBean bean, int position) {
                // The token is read at tap time, so it reflects the user state when the button is
                // pressed, not when the screen opened.
                presenter.unbindEcard(bean.identifier, AppProxy.getInstance().getUserManager().getToken(), position);
            }
        });
        listView.setAdapter(adapter);
        EcardBagManager.getInstance().loadEcardList(new EcardBagManager.EcardListCallback() {
            @Override
            public void onSuccess(List<EcardInfoResq.EcardInfoBean> ecardList) {
                // Replaces the adapter's data as a whole.
                adapter.setNewData(ecardList);
            }

            @Override
            public void onFailed(int type, String msg) {
                ToastUtils.toastMsg(msg);
            }
        });
    }

    @Override
    public void unBind(Object response) {
        // The response is not read; the list comes from EcardBagManager.
        adapter.setNewData(EcardBagManager.getInstance().getEcardList());
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the base class dismisses its loading dialog.
        presenter.onDestroy();
        super.onDestroy();
    }
}
