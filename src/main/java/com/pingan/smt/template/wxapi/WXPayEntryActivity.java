package com.pingan.smt.template.wxapi;

import com.valvabex.plmpayment.internal.PafWXPayEntryActivity;

public class WXPayEntryActivity extends PafWXPayEntryActivity {

}
