/*
 * ARouter provider contract whose only method opens from a calling Activity with a MapParam.
 */
package com.garneren.business.life.map.service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface MapService extends IProvider {
    void open(Activity activity, MapParam param);
}
