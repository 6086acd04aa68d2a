/*
 * Launches the ML Kit code scanner UI and passes the raw text of the scanned code to the
 * OnResultListener given at construction. Before each scan it asks ModuleInstallClient whether the
 * scanner module is on the device. If the module is present, the scanner starts with options built
 * from the two flags. If it is absent, moduleInstall requests the download and this call ends
 * without scanning. A ModuleInstallProgressListener stays registered with the install client until
 * an update reports a canceled, completed or failed state.
 */
package com.symezo.ftsskeygens.ui;

import static com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate.InstallState.STATE_CANCELED;
import static com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate.InstallState.STATE_COMPLETED;
import static com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate.InstallState.STATE_FAILED;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.widget.ProgressBar;

import com.symezo.ftsskeygens.R;
import com.symezo.ftsskeygens.utils.ViewUtils;
import com.google.android.gms.common.api.OptionalModuleApi;
import com.google.android.gms.common.moduleinstall.InstallStatusListener;
import com.google.android.gms.common.moduleinstall.ModuleInstall;
import com.google.android.gms.common.moduleinstall.ModuleInstallClient;
import com.google.android.gms.common.moduleinstall.ModuleInstallRequest;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanner;
import com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning;

public class NewScanQrCodeModule {
    private final Context context;
    private final OnResultListener onResult;
    /**
     * Log tag used by every log line in this class, including the logPrint call.
     */
    private static final String TAG = "ScanQrCodeActivity";
    public static int BARCODE = Barcode.FORMAT_CODE_128;
    public static int QRCODE = Barcode.FORMAT_QR_CODE;

    public NewScanQrCodeModule(Context context, OnResultListener onResult) {
        this.context = context;
        this.onResult = onResult;
    }

    private ProgressBar progressBar;

    /**
     * Read on each onScanButtonClicked call; by default manual text entry is off and auto zoom is
     * on.
     */
    private boolean allowManualInput = false;
    private boolean enableAutoZoom = true;

    /**
     * Returns at once. The result reaches onResult only through the startScan success callback,
     * which runs after the availability check has succeeded. The flags are applied to the builder
     * now, but the builder is built later, inside that callback.
     */
    public void onScanButtonClicked(int barcodeFormat) {
        GmsBarcodeScannerOptions.Builder optionsBuilder =
                new GmsBarcodeScannerOptions.Builder();
        if (allowManualInput) {
            optionsBuilder.allowManualInput();
        }
        if (enableAutoZoom) {
            optionsBuilder.enableAutoZoom();
        }

        // This options-free client serves only as the OptionalModuleApi that names the scanner
        // module for the availability check and the install request; the scanner that actually
        // scans is created later with options.
        ModuleInstallClient moduleInstallClient = ModuleInstall.getClient(context);
        @SuppressLint("VisibleForTests") OptionalModuleApi optionalModuleApi =
                GmsBarcodeScanning.getClient(context);
        moduleInstallClient
                .areModulesAvailable(optionalModuleApi)
                .addOnSuccessListener(
                        response -> {
                            // When the module is present, the scanner is created and started right
                            // inside this callback.
                            if (response.areModulesAvailable()) {
                                Log.e(TAG, "scanCode: Modules are present on the device");
                                GmsBarcodeScannerOptions options = optionsBuilder.build();
                                GmsBarcodeScanner scanner = GmsBarcodeScanning.getClient(context, options);
                                Task<Barcode> task = scanner.startScan();
                                task.addOnSuccessListener(
                                                barcode -> {

                                                    // rawValue can be null for a code without readable
                                                    // text. The listener still gets that null, and only
                                                    // the log and the toast replace it with not-found
                                                    // text.
                                                    String rawValue = barcode.getRawValue();
                                                    onResult.onResult(barcode.getRawValue());
                                                    ViewUtils.logPrint(TAG, rawValue != null ? rawValue : "not found");
                                                    ViewUtils.showToast(rawValue == null ? "Not found" : rawValue);
                                                })
                                        .addOnFailureListener(e -> Log.e(TAG, "scanCode: " + e))
                                        .addOnCanceledListener(() -> Log.e(TAG, "scanCode: " + context.getString(R.string.scanning_cancelled)));
                            } else {
                                // No scan is started from this branch, so this click only requests
                                // the install.
                                Log.e(TAG, "scanCode: Modules are not present on the device");
                                moduleInstall(moduleInstallClient, optionalModuleApi);
                            }
                        })
                .addOnFailureListener(e -> Log.e(TAG, "scanCode: Failed to check module availability"));



    }

    /**
     * Sends the install request with a progress listener attached. The listener removes itself
     * when the install ends, and the task's success handler only logs when nothing needed
     * installing.
     */
    private void moduleInstall(
            ModuleInstallClient moduleInstallClient, OptionalModuleApi optionalModuleApi) {

        // Listener to track installation progress
        ModuleInstallProgressListener listener =
                new ModuleInstallProgressListener(moduleInstallClient);

        // Request module installation
        ModuleInstallRequest moduleInstallRequest =
                ModuleInstallRequest.newBuilder()
                        .addApi(optionalModuleApi)
                        .setListener(listener)
                        .build();

        // Progress and completion of a download arrive through the listener; the task handlers
        // here only log the already-installed case and failures.
        Task<ModuleInstallResponse> moduleInstallTask =
                moduleInstallClient.installModules(moduleInstallRequest);

        // Handle installation success/failure
        moduleInstallTask.addOnSuccessListener(
                        response -> {
                            if (response.areModulesAlreadyInstalled()) {
                                Log.e(TAG, "scanCode: Modules are already installed.");
                            }
                        })
                .addOnFailureListener(
                        e -> Log.e(TAG, "scanCode: " + e));

    }

    /**
     * Inner, non-static class, so each instance refers to the enclosing module. It keeps the
     * client it was registered with so it can unregister from that same client.
     */
    final class ModuleInstallProgressListener implements InstallStatusListener {

        private final ModuleInstallClient moduleInstallClient;

        public ModuleInstallProgressListener(ModuleInstallClient moduleInstallClient) {
            this.moduleInstallClient = moduleInstallClient;
        }

        @Override
        public void onInstallStatusUpdated(ModuleInstallStatusUpdate update) {
            update.getProgressInfo();

            // Once the install is canceled, completed or failed, no further updates are expected,
            // so the listener unregisters itself; otherwise it would stay registered with the
            // client.
            if (isTerminateState(update.getInstallState())) {
                moduleInstallClient.unregisterListener(this);
            }
        }

        /**
         * True only for the three terminal states; any other state, such as a download still
         * running, returns false.
         */
        public boolean isTerminateState(int installState) {
            return installState == STATE_CANCELED
                    || installState == STATE_COMPLETED
                    || installState == STATE_FAILED;
        }
    }

    /**
     * String concatenation turns a null raw value into the text null.
     */
    private String getSuccessfulMessage(Barcode barcode) {
        return "Scan successful: " + barcode.getRawValue();
    }

    /**
     * A null exception message appears as the text null.
     */
    private String getErrorMessage(Exception e) {
        return "Error scanning barcode: " + e.getMessage();
    }

    /**
     * Receives the scanned raw text, which may be null; it is called only on a scan's success
     * path.
     */
    public interface OnResultListener {
        void onResult(String result);
    }
}
