/*
 * Shows a full-screen camera barcode scanner and passes the decoded text to the screen that opened
 * it through the SerializerHolder bus, not as an activity result. onResume sets the result handler
 * and starts the camera, and onPause stops it. handleResult posts a ValueHolder with the text on
 * the UI thread and then closes the scanner.
 */
package com.alrevel.mdasist.ui.activites;

import android.app.Activity;
import android.os.Bundle;

import com.google.zxing.Result;
import com.alrevel.mdasist.backbone.event.SerializerHolder;
import com.alrevel.mdasist.backbone.event.ValueHolder;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class SimpleScannerActivity extends Activity implements ZXingScannerView.ResultHandler {
    private ZXingScannerView scannerView;

    @Override
    public void handleResult(final Result result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SerializerHolder.getSerializer().post(new ValueHolder(result.getText()));
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        scannerView = new ZXingScannerView(this);
        setContentView(scannerView);
    }

    @Override
    public void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

}
