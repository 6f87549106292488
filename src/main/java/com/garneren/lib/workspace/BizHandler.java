/*
 * Package-wide singleton that forwards banner-page, banner-detail and version calls to a BizProxy
 * installed through setProxy. Every forwarded call first checks that a proxy is set and throws a
 * RuntimeException otherwise, so setProxy must run before any other use.
 */
package com.garneren.lib.workspace;

import com.garneren.lib.workspace.bean.ListResponse;

public class BizHandler implements BizProxy {
    private static final BizHandler INSTANCE = new BizHandler();
    private BizProxy proxy;

    static BizHandler getInstance() {
        return INSTANCE;
    }

    private BizHandler() {
    }

    public void setProxy(BizProxy proxy) {
        // A null proxy is refused here at once, rather than failing later on the next forwarded
        // call.
        if (proxy == null) {
            throw new RuntimeException("BizHandler不能为空");
        }
        this.proxy = proxy;
    }

    @Override
    public ListResponse loadBannerPage(int type,int categories) {
        checkInitialized();
        return proxy.loadBannerPage(type,categories);
    }

    @Override
    public ListResponse loadBannerDetail(int type,int categories) {
        checkInitialized();
        return proxy.loadBannerDetail(type,categories);
    }


    private void checkInitialized() {
        if (proxy == null) {
            throw new RuntimeException("请先初始化BizProxy");
        }
    }

    @Override
    public int getVersion() {
        checkInitialized();
        return proxy.getVersion();
    }
}
