package com.symezo.ftsskeygens.ui;

import static org.junit.Assert.assertTrue;

import android.view.SurfaceView;
import android.view.WindowManager;

import com.google.firebase.FirebaseApp;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.symezo.ftsskeygens.Await;
import com.symezo.ftsskeygens.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    @After
    public void clearFirebase() {
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void qrScanActivityOpensSecureCameraPreview() {
        QRScanActivity activity = Robolectric.buildActivity(QRScanActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.cameraPreview) instanceof SurfaceView);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }

    @Test
    public void scanCodeFailureShowsMessageWithoutResult() throws Exception {
        MlKitContext.initializeIfNeeded(RuntimeEnvironment.getApplication()); // the host's step
        List<String> results = new ArrayList<>();
        new ScanQrCodeModule(RuntimeEnvironment.getApplication(), results::add).scanCode(ScanQrCodeModule.QRCODE);
        // Without Google Play services the scanner fails fast: its message is shown, no result.
        Await.until("the scanner's failure", () -> ShadowToast.shownToastCount() > 0);
        assertTrue(results.isEmpty());
    }
}
