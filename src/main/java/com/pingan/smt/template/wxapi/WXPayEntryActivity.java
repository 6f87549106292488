/*
 * Hands each incoming intent to the SDK, which calls back onResp. Only pay responses are posted on
 * the event bus, and the activity closes after any response.
 */
package com.pingan.smt.template.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.garneren.business.ewallet.common.event.EventBus;
import com.garneren.business.ewallet.common.event.RangeEvent;
import com.garneren.business.ewallet.openapi.DelegatingOpenApi;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valvabex.plmpayment.internal.PafWXPayEntryActivity;

/**
 * 微信支付后微信回到的页面：微信的结果交给钱包的支付页（RangeEvent，maxValue 为微信的 errCode，0 成功）。
 */
public class WXPayEntryActivity extends PafWXPayEntryActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent calls return this newer intent instead of the one that started the
        // activity.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // A new API object is made per intent, using the channel code from DelegatingOpenApi as
        // the app id.
        WXAPIFactory.createWXAPI(this, DelegatingOpenApi.getInstance().getChannelCode()).handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getInstance().post(new RangeEvent(0, resp.errCode));
        }
        finish();
    }
}
