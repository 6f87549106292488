/*
 * Holds one process-wide set of scanner settings, reached only through getInstance(), so every
 * caller reads and changes the same values. The instance also carries a listener whose callbacks
 * receive the capture activity. Defaults are scanMode 0, barcodeType 1 and displayMode 1.
 */
package com.garneren.lib.scanqr;

import android.view.View;

public class ScanConfig {

    private ScanListener listener;
    private String url;
    private com.journeyapps.barcodescanner.camera.CameraSettings captureConfig;
    private int scanMode = 0;
    private int barcodeType = 1;
    private int displayMode = 1;

    /**
     * The JVM initializes this holder only when getInstance first reads it, so the instance is
     * built lazily and exactly once.
     */
    private static class InstanceHolder {
        private static final ScanConfig instance = new ScanConfig();
    }

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private ScanConfig() {
    }

    public static ScanConfig getInstance() {
        return InstanceHolder.instance;
    }

    public int getScanMode() {
        return scanMode;
    }

    public ScanListener getListener() {
        return listener;
    }

    public String getUrl() {
        return url;
    }

    public com.journeyapps.barcodescanner.camera.CameraSettings getCaptureConfig() {
        return captureConfig;
    }

    public int getBarcodeType() {
        return barcodeType;
    }

    /**
     * Changes shared state that every later reader of the instance sees.
     */
    public void setBarcodeType(int barcodeType) {
        this.barcodeType = barcodeType;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public interface ScanListener {
        void onPrepare(CustomCaptureActivity captureActivity);

        void onClick(CustomCaptureActivity captureActivity, View layout);

    }
}
