/*
 * Loads the user's credit info once in onInit, with a loading mask up until the answer or the
 * error arrives. It then feeds the score to the gauge, and two rows, level and build time, to the
 * menu adapter. The server's numbers come as strings and are parsed with fallbacks, so a bad or
 * absent value never throws here.
 */
package com.garneren.business.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.mine.R;
import com.garneren.business.mine.adapter.CreditScoreAdapter;
import com.garneren.business.mine.bean.CreditInfo;
import com.garneren.business.mine.bean.MenuItem;
import com.garneren.business.mine.net.CreditRepository;
import com.garneren.business.mine.widget.CreditScoreView;
import com.garneren.lib.base.activity.BaseActivity;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.net.resp.BaseRespThrowableObserver;
import com.garneren.lib.userbase.base.view.CommonTitleView;

import java.util.ArrayList;
import java.util.Arrays;

import io.reactivex.functions.Consumer;

/**
 * 我的信用 (the mine page's row, route {@value #PATH}): the signed-in user's credit score from
 * CreditRepository on the gauge (CreditScoreView; "暂无评分" for a score of -1), and the menu
 * rows of CreditScoreAdapter: the score's level and the day it was worked out.
 */
@Route(path = CreditScoreActivity.PATH)
public class CreditScoreActivity extends BaseActivity implements View.OnClickListener {

    public static final String PATH = "/mine/credit/main";

    private CreditScoreView scoreView;
    private CreditScoreAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_credit_score;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        ((CommonTitleView) findViewById(R.id.mine_title_bar)).setOnLeftClickListener(this);
        scoreView = findViewById(R.id.mine_credit_score_view);
        RecyclerView menu = findViewById(R.id.mine_rv_credit_menu);
        menu.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty and is filled by show() once the info arrives; on an error it
        // stays empty and only a toast shows.
        adapter = new CreditScoreAdapter(new ArrayList<MenuItem>());
        adapter.bindToRecyclerView(menu);
        showLoading(null, true);
        CreditRepository.getCreditInfo().subscribe(new Consumer<CreditInfo>() {
            @Override
            public void accept(CreditInfo info) {
                dismissLoading();
                show(info);
            }
        }, new BaseRespThrowableObserver() {
            @Override
            public void onV2Error(String code, String msg) {
                dismissLoading();
                ToastUtils.toastMsg(msg);
            }
        });
    }

    private void show(CreditInfo info) {
        // A score that won't parse becomes -1 and a maximum that won't parse becomes 1; e.g. "85"
        // and "100" pass as 85 and 100, while null or "" fall back.
        scoreView.setScore(number(info.credooScore, -1), number(info.credooScoreMax, 1), info.credooScoreDesc);
        adapter.setNewData(new ArrayList<>(Arrays.asList(
                new MenuItem(R.drawable.mine_ic_credit_item, getString(R.string.mine_credit_level), null, info.credooScoreDesc),
                new MenuItem(R.drawable.mine_ic_credit_item, getString(R.string.mine_credit_build_time), null, info.dataBuildTime))));
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, empty and non-numeric text alike, so
     * one catch covers all of them; "7.5" also falls back, since decimals aren't parsed.
     */
    private static int number(String text, int missing) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return missing;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back button is wired to this listener.
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
    }
}
