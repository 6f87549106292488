/*
 * Holds the app-wide setup for the hybrid web layer: named web behaviors plus optional callbacks,
 * error-page settings and an image loader. The setters return this so calls can be chained.
 * HybridManager reads the behaviors and NoNetActivity reads the NetErrorConfig from the instance
 * handed to HybridManager.
 */
package com.garneren.lib.hybrid;

import com.garneren.lib.hybrid.behavior.WebBehavior;
import com.garneren.lib.hybrid.callback.EventCallback;
import com.garneren.lib.hybrid.callback.InitCallback;
import com.garneren.lib.hybrid.callback.NetErrorConfig;
import com.garneren.lib.hybrid.callback.PageCallback;
import com.garneren.lib.hybrid.callback.SettingCallback;
import com.garneren.lib.hybrid.callback.ViewCallback;
import com.garneren.lib.hybrid.image.ImageLoader;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class HybridInitConfig implements Serializable{

    /**
     * Global behaviors keyed by name. Adding the same name twice keeps the last behavior.
     * HybridManager copies these before the page-level behaviors, so a page entry with the same
     * name wins.
     */
    public Map<String, WebBehavior> behaviors = new HashMap<>(16);

    private Map<String, String> behaviorNames = new HashMap<>();
    public HybridInitConfig addBehavior(String behaviorName, WebBehavior webBehavior) {
        behaviors.put(behaviorName, webBehavior);
        return this;
    }
    public HybridInitConfig addBehavior(String behaviorName, WebBehavior webBehavior, String name) {
        behaviors.put(behaviorName, webBehavior);
        // Only this overload records a name for the behavior; the two-argument one leaves
        // behaviorNames as it was.
        behaviorNames.put(behaviorName, name);
        return this;
    }
    public HybridInitConfig setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
        return this;
    }
    public InitCallback getInitCallback() {
        return initCallback;
    }
    private InitCallback initCallback;
    private SettingCallback settingCallback;
    public HybridInitConfig setSettingCallback(SettingCallback settingCallback) {
        this.settingCallback = settingCallback;
        return this;
    }
    public SettingCallback getSettingCallback() {
        return settingCallback;
    }

    private ViewCallback viewCallback;

    public ViewCallback getViewCallback() {
        return viewCallback;
    }

    private PageCallback pageCallback;
    public PageCallback getPageCallback() {
        return pageCallback;
    }
    /**
     * When this is null, NoNetActivity keeps the retry text, tips and icon from its layout.
     */
    private NetErrorConfig netErrorConfig;

    public NetErrorConfig getNetErrorConfig() {
        return netErrorConfig;
    }

    private EventCallback eventCallback;
    public HybridInitConfig setEventCallback(EventCallback eventCallback) {
        this.eventCallback = eventCallback;
        return this;
    }
    public EventCallback getEventCallback() {
        return eventCallback;
    }

    /**
     * Created together with the config, and this class has no setter for it.
     */
    private ImageLoader imageLoader = new ImageLoader();

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    private boolean debug;
    public boolean isDebug() {
        return debug;
    }
}
