/*
 * Supplies only a layout resource to the base activity. Both setup hooks are empty, so this class
 * binds no views and loads no data.
 */
package com.garneren.business.ewallet.business.home.ui;

import android.os.Bundle;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.EwalletBaseActivity;

/**
 * desc: 钱包开通页面（透明页面）
 */

public class OpenWalletActivity extends EwalletBaseActivity {

  @Override
  protected int getLayoutId() {
    return R.layout.ewallet_transpart_activity;
  }

  @Override
  protected void initViews() {

  }

  @Override
  protected void initData(Bundle savedInstanceState) {

  }
}
