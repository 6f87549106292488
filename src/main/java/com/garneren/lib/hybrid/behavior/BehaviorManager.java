/*
 * Process-wide singleton that hands state from the opener to the next web page; nothing clears it,
 * so values stay until overwritten.
 */
package com.garneren.lib.hybrid.behavior;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：下一个打开的网页所用的 behavior 表与页面配置。HybridManager 在打开网页前填好，
 * PascWebviewActivity 创建时取走。
 */
public class BehaviorManager {

    private WebPageConfig pageConfig;

    private Map<String, WebBehavior> behaviors = new HashMap<>();

    /**
     * Holder idiom: the instance is built on the first getInstance call, thread-safe through class
     * initialisation.
     */
    private static class InstanceHolder {
        private static final BehaviorManager INSTANCE = new BehaviorManager();
    }

    private BehaviorManager() {
    }

    public static BehaviorManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public WebPageConfig getPageConfig() {
        return pageConfig;
    }

    public void setPageConfig(WebPageConfig pageConfig) {
        this.pageConfig = pageConfig;
    }

    public Map<String, WebBehavior> getBehaviors() {
        return behaviors;
    }

    public void setBehaviors(Map<String, WebBehavior> behaviors) {
        // Keeps the caller's map itself, so later edits to it show through getBehaviors.
        this.behaviors = behaviors;
    }
}
