/*
 * Starts the ML Kit code scanner UI with all barcode formats and auto zoom enabled, and passes the
 * raw text of the scanned code to the OnResultListener. A cancel or a failure is shown as a toast
 * instead, and the listener is not called in those cases.
 */
package com.symezo.ftsskeygens.ui;

import android.content.Context;
import android.util.Log;

import com.symezo.ftsskeygens.R;
import com.symezo.ftsskeygens.utils.ViewUtils;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanner;
import com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning;

public class ScanQrCodeModule {
    private final Context context;
    private final OnResultListener onResult;
    private static final String TAG = "ScanQrCodeActivity";
    public static int BARCODE = Barcode.FORMAT_CODE_128;
    public static int QRCODE = Barcode.FORMAT_QR_CODE;

    public ScanQrCodeModule(Context context, OnResultListener onResult) {
        this.context = context;
        this.onResult = onResult;
    }
    /**
     * Returns at once; the result arrives later in the success listener. The scanner is set to
     * accept every barcode format.
     */
    public void scanCode( int barcodeFormat) {
        GmsBarcodeScannerOptions options =
                new GmsBarcodeScannerOptions.Builder()
                        .setBarcodeFormats(
                                Barcode.FORMAT_ALL_FORMATS
                        )
                        .enableAutoZoom()
                        .build();

        GmsBarcodeScanner scanner =
                GmsBarcodeScanning.getClient(
                        context,
                        options);
        Task<Barcode> task = scanner.startScan();
        task.addOnSuccessListener(
                        barcode -> {
                            // A null raw value still goes to the listener; only the log and the
                            // toast replace it with not-found text.
                            String rawValue = barcode.getRawValue();
                            onResult.onResult(barcode.getRawValue());
                            ViewUtils.logPrint(TAG, rawValue != null ? rawValue : "not found");
                            ViewUtils.showToast(rawValue == null ? "Not found" : rawValue);

                        })
                .addOnCanceledListener(
                        () ->  {
                            // A cancel only shows a toast, so the caller receives nothing.
                            ViewUtils.showToast(context.getString(R.string.scanning_cancelled));
                        })
                .addOnFailureListener(
                        e -> {
                            // The failure message is shown and logged, and the listener is not
                            // called, so callers get a result only on success.
                            ViewUtils.showToast(e.getMessage());
                            Log.e(TAG, "scanCode: " + e.getMessage());
                        });
    }


    public  interface OnResultListener {
         void onResult(String result);
    }
}
