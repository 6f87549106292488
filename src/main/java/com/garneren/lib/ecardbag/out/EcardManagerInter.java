/*
 * Entry points of the electronic card bag: set up once with init, then open a card or the card
 * list with loadEcard, embed the card strip in a host layout with addEcardView, and reload the
 * list with refresh. Requests to open card apps go out through the EcardListener the host
 * registers.
 */
package com.garneren.lib.ecardbag.out;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 电子卡包对外接口：EcardManagerImpl 把每个调用转给 init 时传入的实现（EcardBagDelegate）。
 */
public interface EcardManagerInter {

    /**
     * The delegate is typed as this same interface.
     */
    void init(EcardManagerInter delegate, ViewConfig config);

    ViewConfig getConfig();

    /**
     * 打开电子卡包（identifier 为空时打开卡列表）
     */
    void loadEcard(String identifier, LoadEcardCallback callback);

    /**
     * 把电子卡视图加到 viewParent 中
     */
    void addEcardView(Context context, ViewGroup viewParent, ADD_ECARD_VIEW_LIST_TYPE type,
                      AddEcardViewCallback callback);

    void setEcardListener(EcardListener ecardListener);

    EcardListener getEcardListener();

    /**
     * 刷新获取新的卡包列表
     */
    void refresh();

    enum ADD_ECARD_VIEW_LIST_TYPE {
        /**
         * 首页顶部的卡片条
         */
        TYPE_SIMPLE_TOP_VIEW
    }

    /**
     * 电子卡应用（原生路由）的打开由宿主处理
     */
    interface EcardListener {
        void onOpenUrl(String url);
    }

    interface LoadEcardCallback {
        void onUpdate();
    }

    interface AddEcardViewCallback {
        void onScucess();

        /**
         * @param code -2 没有可显示的卡；其它为加载失败（1 普通错误，2 没有网络或接口错误）
         */
        void onFailed(int code, String msg);
    }
}
