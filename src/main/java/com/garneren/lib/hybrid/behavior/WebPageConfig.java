/*
 * Holds the H5 behaviors keyed by name, plus free-form extras and a web-setting callback, in one
 * serializable object. Builder collects behaviors through putBehavior and then build copies its
 * map references into a new config.
 */
package com.garneren.lib.hybrid.behavior;

import com.garneren.lib.hybrid.callback.WebSettingCallback;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：h5行为配置信息表
 */
public class WebPageConfig implements Serializable {

    /**
     * Looked up by behavior name; each value is the action run for that name.
     */
    private Map<String /*behaviorName*/, WebBehavior> behaviors;

    /*
        配置客户自己需要保存的信息
     */
    private Map<String, Object> extras;
    private WebSettingCallback webSettingCallback;

    public void setWebSettingCallback(WebSettingCallback webSettingCallback) {
        this.webSettingCallback = webSettingCallback;
    }

    public WebSettingCallback getWebSettingCallback() {
        return webSettingCallback;
    }

    public Map<String, WebBehavior> getBehaviors() {
        return behaviors;
    }

    public void setBehaviors(Map<String, WebBehavior> behaviors) {
        this.behaviors = behaviors;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public static class Builder implements Serializable {

        private Map<String /*behaviorName*/, WebBehavior> behaviors = new HashMap<>(16);

        private Map<String, Object> extras = new HashMap<>(1);

        private WebSettingCallback webSettingCallback;


        public Builder(
        ) {
        }


        public Builder putBehavior(String behaviorName, WebBehavior behavior) {
            // HashMap semantics: registering the same name twice keeps only the last behavior.
            this.behaviors.put(behaviorName, behavior);
            return this;
        }


        /**
         * Passes the builder's own map instances rather than copies, so putBehavior calls made
         * after build also change every config this builder already produced.
         */
        public WebPageConfig build() {
            WebPageConfig webPageConfig = new WebPageConfig();
            webPageConfig.setBehaviors(behaviors);
            webPageConfig.setExtras(extras);
            webPageConfig.setWebSettingCallback(webSettingCallback);
            return webPageConfig;
        }
    }
}
