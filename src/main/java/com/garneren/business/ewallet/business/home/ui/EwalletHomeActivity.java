/*
 * Wallet home screen: it shows the balance and three action rows, and routes clicks to other
 * wallet screens. Each onResume asks HomePresenter for the balance of the session phone number,
 * and the presenter answers through the HomeView callbacks. A successful reply is cached in
 * balanceResult. The cache decides whether later loads show a loading dialog, and it is passed on
 * to the withdraw flow. Error code NO_ACCOUNT sends the user to certificate upload and closes this
 * screen.
 */
package com.garneren.business.ewallet.business.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.EwalletBaseMvpActivity;
import com.garneren.business.ewallet.base.Presenter;
import com.garneren.business.ewallet.business.EwalletRouter;
import com.garneren.business.ewallet.business.account.ui.CertificateUploadActivity;
import com.garneren.business.ewallet.business.home.adapter.HomeAdapter;
import com.garneren.business.ewallet.business.home.api.BalanceResult;
import com.garneren.business.ewallet.business.home.model.HomeItem;
import com.garneren.business.ewallet.business.home.presenter.HomePresenter;
import com.garneren.business.ewallet.business.home.view.HomeView;
import com.garneren.business.ewallet.common.util.EventTracker;
import com.garneren.business.ewallet.common.util.Logger;
import com.garneren.business.ewallet.common.util.StringUtils;
import com.garneren.business.ewallet.common.util.UserSession;
import com.garneren.lib.pay.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class EwalletHomeActivity extends EwalletBaseMvpActivity<HomePresenter> implements
    View.OnClickListener, HomeView {

  /** The pay gateway's code for a member who has no wallet account yet. */
  private static final String NO_ACCOUNT = "-30001";

  ListView listView;
  private HomeAdapter adapter;
  /**
   * Shared with the adapter; the click handler reads it by position, so it must hold exactly the
   * rows on screen.
   */
  private List<HomeItem> items = new ArrayList<>();

  private TextView balanceView;
  private TextView frozenView;

  /**
   * Null until the first successful query, and it stays null after errors.
   */
  private BalanceResult balanceResult;

  /**
   * Delegates to createHomePresenter, so a subclass can supply a different presenter by overriding
   * that method.
   */
  @Override
  protected HomePresenter createPresenter() {
    return createHomePresenter();
  }

  public FragmentActivity getFragmentActivity() {
    return super.getActivity();
  }


  @Override
  protected void setupStatusBar() {
    setImmersiveStatusBar(getResources().getColor(R.color.ewallet_home_bg), false);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.ewallet_activity_home_new;
  }

  @Override
  protected void initViews() {
    listView = findViewById(R.id.ewallet_item_listView);
    TextView homeTitle = findViewById(R.id.ewallet_home_title_txt);
    findViewById(R.id.ewallet_home_title_back).setOnClickListener(this);
    findViewById(R.id.ewallet_home_bill_img).setOnClickListener(this);
    findViewById(R.id.ewallet_home_setting_img).setOnClickListener(this);
    balanceView = findViewById(R.id.ewallet_balance_money_tv);
    frozenView = findViewById(R.id.ewallet_balance_frozen_tv);

    balanceView.setOnClickListener(this);
    homeTitle.setText(getString(R.string.ewallet_home_title));
    balanceView.setText(R.string.ewallet_money_num_empty);

    // Cleared first, so a repeated initViews does not add a second set of rows. Types 0, 1 and 2
    // are the values the click switch dispatches on.
    items.clear();
    items.add(new HomeItem().setType(0).setText("充值")
        .setIcon(R.drawable.ewallet_home_recharge_icon)
        .setIconBackground(R.drawable.ewallet_home_recharge_icon_bg));
    items.add(new HomeItem().setType(1).setText("提现")
        .setIcon(R.drawable.ewallet_home_withdraw_icon)
        .setIconBackground(R.drawable.ewallet_home_withdraw_icon_bg));
    items.add(new HomeItem().setType(2).setText("银行卡")
        .setIcon(R.drawable.ewallet_home_bank_icon)
        .setIconBackground(R.drawable.ewallet_home_bank_icon_bg)
        .setItemBackground(R.drawable.ewallet_home_card_bg));
    adapter = new HomeAdapter(this, items);
    listView.setAdapter(adapter);

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HomeItem item = items.get(position);
        Logger.log("onItemClick: " + item.getText());
        // Dispatch is by type, not by position; an unknown type does nothing.
        switch (item.getType()) {
          case 0:
            //充值
            EwalletRouter.WalletRouter.toRecharge(getActivity());
            EventTracker.trackRechargeClick();
            break;
          case 1:
            //提现
            EwalletRouter.WalletRouter.toWithdraw(getActivity(), balanceResult);
            EventTracker.trackWithdrawClick();
            break;
          case 2:
            //银行卡
            EwalletRouter.BankCardRouter.toBankCardList(getActivity());
            EventTracker.trackWithdrawClick();
            break;
          default:
            break;
        }
      }
    });
    EventTracker.trackHomeEnter();
  }

  @Override
  protected void initData(Bundle savedInstanceState) {

  }

  protected HomePresenter createHomePresenter() {
    return new HomePresenter();
  }


  @Override
  protected void onResume() {
    super.onResume();
    // Refreshes on every resume. The dialog shows only while nothing is cached: the first visit
    // shows it, and later visits after a success update without it.
    presenter
        .loadBalance(balanceResult == null, UserSession.getInstance().getPhoneNumber());
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.ewallet_home_title_back) {
      onBackPressed();
    } else if (v.getId() == R.id.ewallet_home_bill_img) {
      //账单
      EventTracker.trackBillClick();
      EwalletRouter.BillNavigator
          .toBillList(this, UserSession.getInstance().getPhoneNumber());
    } else if (v.getId() == R.id.ewallet_home_setting_img) {
      //设置
      EventTracker.trackSettingClick();
      EwalletRouter.SettingsRouter.toSettings(this);
    } else if (v.getId() == R.id.ewallet_balance_money_tv) {
      //余额明细
      EwalletRouter.WalletRouter.toBalanceRecords(this, UserSession.getInstance().getPhoneNumber());
    }
  }

  @Override
  public void queryBalanceSuccess(BalanceResult result) {
    // Cached before display so that the withdraw row and the next onResume see it. The text is the
    // ¥ sign followed by StringUtils.formatAmount of the raw balance, with 2 as the second
    // argument.
    this.balanceResult = result;
    String moneyText = "¥ " + StringUtils.formatAmount(result.balance, 2);
    balanceView.setText(moneyText);
  }

  @Override
  public void queryBalanceError(String code, String msg) {
    // For this code the screen is replaced: finish closes it, and the return skips the generic
    // failure toast.
    if (NO_ACCOUNT.equals(code)) {
      // 未开通钱包：先实名（上传身份证）
      startActivity(new Intent(this, CertificateUploadActivity.class));
      finish();
      return;
    }
    ToastUtils.showTextRes(R.string.ewallet_toast_get_balance_failed);
  }


  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // The title back button also calls this method, so the exit is tracked for both kinds of back.
    EventTracker.trackHomeExit();
  }
}
