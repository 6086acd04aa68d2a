/*
 * Full-screen activity that shows a camera preview, looks for a QR code with the Mobile Vision
 * barcode detector, and returns the first value found to the caller via setResult under the
 * QR_CONTENT key. The preview surface callback starts the camera, asking for camera permission
 * first when it is missing; after a grant, onRequestPermissionsResult starts it instead. On a
 * detection the processor vibrates, stores the display value and releases the detector. That
 * release runs the processor's release callback, which sets the result and finishes. onDestroy
 * releases the camera source.
 */
package com.symezo.ftsskeygens.ui;

import static com.symezo.ftsskeygens.utils.Constants.QR_CONTENT;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.symezo.ftsskeygens.R;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

public class QRScanActivity extends AppCompatActivity {

    /**
     * Request code that onRequestPermissionsResult matches to start the camera after the
     * permission dialog.
     */
    private final int RequestCameraPermission = 10;
    private SurfaceView cameraPreview;
    /**
     * The processor's release callback reads empty as no detection, so only receiveDetections
     * should make this non-empty.
     */
    private String qrContent = "";
    private CameraSource cameraSource;
    private BarcodeDetector barcodeDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        // FLAG_SECURE blocks screenshots of this screen and keeps it out of non-secure displays
        // and recents thumbnails.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        cameraPreview = findViewById(R.id.cameraPreview);

        // Restricted to QR codes, so other barcode formats in view are ignored.
        barcodeDetector = new BarcodeDetector.Builder(this)
                .setBarcodeFormats(Barcode.QR_CODE)
                .build();

        // The requested preview size is a hint; the camera source picks the closest size the
        // device supports.
        cameraSource = new CameraSource.Builder(this, barcodeDetector)
                .setRequestedPreviewSize(1024, 780)
                .setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED)
                .setAutoFocusEnabled(true)
                .build();

        cameraPreview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The camera can start only once the surface exists and the permission is held.
                // Without the permission the dialog is shown, and the start moves to
                // onRequestPermissionsResult.
                if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(QRScanActivity.this, new String[]{Manifest.permission.CAMERA}, RequestCameraPermission);
                } else {
                    try {
                        // On IOException only a stack trace is printed and the preview stays
                        // blank.
                        cameraSource.start(cameraPreview.getHolder());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Stops camera frames with the surface. The detector is released after a detection,
                // and with the camera in onDestroy.
                cameraSource.stop();
            }
        });

        // receiveDetections handles each batch of results from the camera frames, and release
        // turns a stored value into the activity result.
        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
                // Runs when the detector is released. A result is returned only if a detection has
                // set qrContent, so a release without one leaves the activity open.
                if (!qrContent.isEmpty()) {
                    Intent i = new Intent();
                    i.putExtra(QR_CONTENT, qrContent);
                    setResult(RESULT_OK, i);
                    finish();
                }
            }

            @Override
            public void receiveDetections(@NonNull Detector.Detections<Barcode> detections) {
                try {
                    // Only the first item is used; when one frame holds several codes, the
                    // SparseArray order decides which one comes first.
                    Vibrator v = null;
                    final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                    if (barcodes.size() != 0) {
                        v = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                        if (v != null) {
                            // Vibrates for 1000 milliseconds as feedback on a hit.
                            v.vibrate(1000);
                        }
                        // Stored before the release below so that the release callback sees a
                        // non-empty value and returns it.
                        qrContent = barcodes.valueAt(0).displayValue;
                        Log.e("QRCODE", qrContent);
                        // Stops further detections and triggers the processor's release, which
                        // finishes the activity with the result.
                        barcodeDetector.release();
                    }
                } catch (Exception e) {
                    // Exceptions are only logged, so scanning goes on after a failed batch.
                    Log.e("QRCODE", e.getMessage());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the camera; the stop in surfaceDestroyed halts frames but does not release the
        // camera.
        cameraSource.release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case RequestCameraPermission: {
                // Starts the camera only on a grant; a denial leaves the preview blank with no
                // message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Checks the permission again right before start, which needs the camera
                    // permission at runtime.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    try {
                        cameraSource.start(cameraPreview.getHolder());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }
}
