/*
 * Stand-in for PafWXPayEntryActivity of the maker's separate payment SDK (com.valvabex.plmpayment),
 * the screen WeChat returns to after a payment, which the app's WXPayEntryActivity extends. No
 * payment plugin runs here, so it has no result to hand on and closes.
 */
package com.valvabex.plmpayment.internal;

import android.app.Activity;
import android.os.Bundle;

public class PafWXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
