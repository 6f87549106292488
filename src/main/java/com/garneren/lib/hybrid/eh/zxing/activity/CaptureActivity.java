/*
 * Full-screen scanner activity whose only view is a ZXing DecoratedBarcodeView set to decode once;
 * the first barcode read sets the result and finishes the activity.
 */
package com.garneren.lib.hybrid.eh.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.google.zxing.ResultPoint;

import java.util.List;

/**
 * 描述：扫码页面。扫到的文字以 resultCode 0xA1 和 extra "qr_scan_result" 返回；返回键退出时为 RESULT_CANCELED。
 */
public class CaptureActivity extends Activity {

    /**
     * This is not RESULT_OK, so callers must compare resultCode with this constant to detect a
     * scan.
     */
    public static final int RESULT_CODE_QR_SCAN = 0xA1;
    public static final String INTENT_EXTRA_KEY_QR_SCAN = "qr_scan_result";

    private DecoratedBarcodeView barcodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        barcodeView = new DecoratedBarcodeView(this);
        setContentView(barcodeView);
        // decodeSingle stops after one result, so a second barcode cannot replace the first before
        // finish runs.
        barcodeView.decodeSingle(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                setResult(RESULT_CODE_QR_SCAN, new Intent().putExtra(INTENT_EXTRA_KEY_QR_SCAN, result.getText()));
                finish();
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view decodes only while resumed; pausing it along with the activity stops the camera
        // while the screen is hidden.
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }
}
