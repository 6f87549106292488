/*
 * Registers the app's native behaviors under their bridge names in the init config held by
 * HybridManager, creating and installing an empty config first when none is set. The registration
 * is one chain of addBehavior calls on that config, and that config is the only state it touches.
 */
package com.garneren.lib.hybrid.eh;

import android.content.Context;

import com.garneren.lib.hybrid.HybridInitConfig;
import com.garneren.lib.hybrid.HybridManager;
import com.pingan.smt.behavior.GetGPSInfoBehavior;
import com.pingan.smt.behavior.GetLocationBehavior;
import com.pingan.smt.behavior.MapNavigationBehavior;
import com.pingan.smt.behavior.NativeRouteBehavior;
import com.pingan.smt.behavior.OpenAddressBehavior;
import com.pingan.smt.behavior.OpenContactBehavior;
import com.pingan.smt.behavior.OpenNewWebViewBehavior;
import com.pingan.smt.behavior.OpenSettingBehavior;
import com.pingan.smt.behavior.PayBehavior;
import com.pingan.smt.behavior.QrCodeScanBehavior;
import com.pingan.smt.behavior.RecorderBehavior;
import com.pingan.smt.behavior.TakePhotoIDCardBehavior;
import com.pingan.smt.behavior.ToastBehavior;
import com.pingan.smt.behavior.WebCallbackBehavior;
import com.pingan.smt.behavior.WebStatsEventBehavior;

/**
 * 描述：网页容器的初始化：把 app 的 behavior 按名字放进 HybridManager 的 init config，
 * 须在第一次 HybridManager.start 之前调用。A config set before (e.g. with other settings) keeps its
 * settings and gets the behaviors added; calling it again puts the same behaviors under the same
 * names, so the Application and MainActivity may both call it.
 */
public class HybridEngine {

    private static class InstanceHolder {
        private static final HybridEngine INSTANCE = new HybridEngine();
    }

    private HybridEngine() {
    }

    public static HybridEngine getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Because the same object is installed and then filled, HybridManager ends up holding the
     * filled config whether it was just created here or found already set.
     */
    public void init(Context context) {
        HybridInitConfig config = HybridManager.getInstance().getInitConfig();
        if (config == null) {
            config = new HybridInitConfig();
            HybridManager.getInstance().setInitConfig(config);
        }
        // PASC.app.nativeRoute and PASC.app.Router both lead to NativeRouteBehavior, each with its
        // own instance, so pages using either name get the same handling. Names are exact strings;
        // in PascWebView a handler name with no matching behavior is answered with the 未找到方法
        // error, so a name changed here stops working for pages still sending the old one.
        config.addBehavior("PASC.app.nativeRoute", new NativeRouteBehavior())
                .addBehavior("PASC.app.Router", new NativeRouteBehavior())
                .addBehavior("PASC.app.toast", new ToastBehavior())
                .addBehavior("PASC.app.getGPSInfo", new GetGPSInfoBehavior())
                .addBehavior("PASC.app.getLocation", new GetLocationBehavior())
                .addBehavior("PASC.app.openNewWebView", new OpenNewWebViewBehavior())
                .addBehavior("PASC.app.openSetting", new OpenSettingBehavior())
                .addBehavior("PASC.app.webCallback", new WebCallbackBehavior())
                .addBehavior("PASC.app.statsEvent", new WebStatsEventBehavior())
                .addBehavior("PASC.app.mapNavigation", new MapNavigationBehavior())
                .addBehavior("PASC.app.recorder", new RecorderBehavior())
                .addBehavior("PASC.app.qrCodeScan", new QrCodeScanBehavior())
                .addBehavior("PASC.app.takePhotoIDCard", new TakePhotoIDCardBehavior())
                .addBehavior("PASC.app.openContact", new OpenContactBehavior())
                .addBehavior("PASC.app.openAddress", new OpenAddressBehavior())
                .addBehavior("PASC.app.pay", new PayBehavior());
    }
}
