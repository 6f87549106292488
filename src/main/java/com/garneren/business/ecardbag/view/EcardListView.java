package com.garneren.business.ecardbag.view;

import com.garneren.lib.ecardbag.net.resq.EcardInfoResq;

import java.util.List;

/**
 * 电子卡列表页
 */
public interface EcardListView {

    void showLoadings();

    void dismissLoadings();

    /**
     * @param update 是否为刷新；list 为 null 时（未登录或未认证）显示电子卡说明
     */
    void onEcardListSuccess(boolean update, List<EcardInfoResq.EcardInfoBean> list);

    /**
     * @param type 1 普通错误；2 没有网络或接口返回错误
     */
    void onEcardListError(boolean update, int type, String msg);
}
