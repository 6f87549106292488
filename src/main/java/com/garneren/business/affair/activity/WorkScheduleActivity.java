/*
 * Activity reached through ARouter at its route path. It gives its layout id to BaseActivity
 * through getLayoutId, and on init it only sets an empty title.
 */
package com.garneren.business.affair.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.lib.affair.R;
import com.garneren.lib.base.activity.BaseActivity;

@Route(path = "/main/affair/work/schedule")
public class WorkScheduleActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_schedule;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setTitle("");
    }

}
