/*
 * Process-wide singleton that forwards each card-bag call to a delegate supplied in init. init
 * must run first: until then each forwarding method logs an error and returns without acting, and
 * getEcardListener returns null. init replaces a null ViewConfig with a default one and then calls
 * the delegate's own init with the delegate itself and the resolved config, so both sides hold the
 * same config object.
 */
package com.garneren.lib.ecardbag.out;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

/**
 * 电子卡包管理入口，调用转交给初始化时传入的实现
 */
public class EcardManagerImpl implements EcardManagerInter {

    private EcardManagerInter delegate;
    private ViewConfig config;

    /**
     * Private, so the only instance is the one created in InstanceHolder.
     */
    private EcardManagerImpl() {

    }

    /**
     * The holder class is loaded on the first call, so the instance is created lazily and exactly
     * once under JVM class initialization.
     */
    public static EcardManagerInter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 初始化
     */
    @Override
    public void init(EcardManagerInter delegate, ViewConfig config) {
        this.delegate = delegate;
        this.config = config;
        // A null config becomes a default ViewConfig with 3 columns and no title, so getConfig
        // returns non-null after init.
        if (this.config == null) {
            this.config = new ViewConfig();
        }
        // The delegate must be non-null, because it is dereferenced here after both fields have
        // already been assigned.
        this.delegate.init(this.delegate, this.config);

    }

    @Override
    public ViewConfig getConfig() {
        // Does no init check, so this returns null before init runs.
        return config;
    }

    /**
     * 加载某个电子卡包
     */
    @Override
    public void loadEcard(String identifier, final LoadEcardCallback loadCallback){
        if (null == delegate) {
            Log.e(this.getClass().getSimpleName(), "PascEcardManager not init");
            return;
        }
        delegate.loadEcard(identifier,loadCallback);
    }

    /**
     * 添加电子卡包到列表中
     *
     * @param context    上下文
     * @param viewParent 父视图
     */
    @Override
    public void addEcardView(Context context, final ViewGroup viewParent, ADD_ECARD_VIEW_LIST_TYPE type,
                             final AddEcardViewCallback viewListener) {
        if (null == delegate) {
            Log.e(this.getClass().getSimpleName(), "PascEcardManager not init");
            return;
        }
        delegate.addEcardView(context, viewParent, type, viewListener);
    }

    /**
     * 设置监听
     */
    @Override
    public void setEcardListener(EcardListener ecardListener) {
        if (null == delegate) {
            Log.e(this.getClass().getSimpleName(), "PascEcardManager not init");
            return;
        }
        delegate.setEcardListener(ecardListener);
    }

    /**
     * 获取电子卡包列表监听
     */
    @Override
    public EcardListener getEcardListener() {
        if (null == delegate) {
            Log.e(this.getClass().getSimpleName(), "PascEcardManager not init");
            return null;
        }
        return delegate.getEcardListener();
    }

    /**
     * 刷新获取新的卡包列表
     */
    @Override
    public void refresh() {
        if (null == delegate) {
            Log.e(this.getClass().getSimpleName(), "PascEcardManager not init");
            return;
        }
        delegate.refresh();
    }

    static class InstanceHolder {
        public static EcardManagerImpl INSTANCE = new EcardManagerImpl();
    }

}
