/*
 * Hosts a search over trade records by embedding a TradeRecordFragment flagged for search mode and
 * forwarding each submitted keyword to it. The fragment receives the launching intent's extras
 * plus searchFlag=true as its arguments. It is only created when the container holds no fragment,
 * so a recreated activity reuses the restored one. The cancel button closes the screen.
 */
package com.garneren.business.ewallet.business.traderecord.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.EwalletBaseActivity;
import com.garneren.business.ewallet.business.util.FragmentUtils;
import com.garneren.business.ewallet.common.customview.ClearEditText;
import com.garneren.business.ewallet.common.util.KeyboardUtil;
import com.garneren.business.ewallet.common.util.StringUtils;
import com.garneren.lib.pay.common.util.ToastUtils;

public class BillListSearchActivity extends EwalletBaseActivity {

    ClearEditText searchEdit;
    View containerView;
    private TradeRecordBaseFragment searchFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_pay_bill_search_activity;
    }

    private String getKeyword() {
        // Removes every space, not just those at the ends; for example " ab c " becomes "abc", so
        // input made only of spaces counts as empty.
        return searchEdit.getText().toString().replace(" ", "");
    }

    @Override
    protected void initViews() {
        searchEdit = findViewById(R.id.ewallet_edit_search);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; other actions fall through and
                // return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtil.hideKeyboard(searchEdit, getActivity());
                    String keyword = getKeyword();
                    if (StringUtils.isEmpty(keyword)) {
                        // Empty input is rejected with a toast asking for search content, and
                        // returning true consumes the action.
                        ToastUtils.showText("请输入搜索内容");
                        return true;
                    }
                    if (searchFragment != null) {
                        // A non-empty keyword is passed to the fragment, which runs the search.
                        searchFragment.onKeywordChanged(keyword);
                    }
                }
                return false;
            }
        });
        searchEdit.setEditTextChangeListener(new ClearEditText.TextChangeListener() {
            @Override
            public void onTextChanged(String text) {
            }
        });
        containerView = findViewById(R.id.ewallet_pay_bill_container);
        // After recreation, the fragment manager restores the previous fragment into the
        // container; reusing it avoids adding a second one on top.
        searchFragment = (TradeRecordBaseFragment) getSupportFragmentManager()
                .findFragmentById(R.id.ewallet_pay_bill_container);
        if (searchFragment == null) {
            searchFragment = new TradeRecordFragment();
            Bundle extras = null;
            if (getIntent() != null) {
                extras = getIntent().getExtras();
            }
            if (extras == null) {
                extras = new Bundle();
            }
            // Marks the fragment as running in search mode; other intent extras are passed through
            // unchanged.
            extras.putBoolean("searchFlag", true);
            searchFragment.setArguments(extras);
            FragmentUtils.showOrAddFragment(getSupportFragmentManager(), searchFragment, R.id.ewallet_pay_bill_container);
        }

        findViewById(R.id.ewallet_pay_search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }
}
