/*
 * Hosts the portal in a WebView and acts as its native side. URLs with the link marker are parsed
 * into commands that place calls, fetch location, open the barcode scanner, prefill SMS texts,
 * open maps or open app settings. Results go back to the page through evaluateJavascript. On
 * creation it sets up Firebase, checks the server version for a forced update, asks for
 * permissions, loads the WebView and attaches its clients and JavaScript bridge. The permission
 * and picker launchers share the fields upload, isCameraCapture, lastImei and getLocationCalled,
 * so each command sets these before launching a request.
 */
package com.symezo.ftsskeygens.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.symezo.ftsskeygens.BuildConfig;
import com.symezo.ftsskeygens.R;
import com.symezo.ftsskeygens.data.location.LocationModule;
import com.symezo.ftsskeygens.data.model.CheckVersionResponse;
import com.symezo.ftsskeygens.data.model.OnResponseCallback;
import com.symezo.ftsskeygens.data.network.FirebaseModule;
import com.symezo.ftsskeygens.data.network.NetworkRepo;
import com.symezo.ftsskeygens.databinding.ActivityMainBinding;
import com.symezo.ftsskeygens.ui.dialog.UpdateMeDialog;
import com.symezo.ftsskeygens.utils.CommonUtils;
import com.symezo.ftsskeygens.utils.Constants;
import com.symezo.ftsskeygens.utils.CrashlyticsUtil;
import com.symezo.ftsskeygens.utils.FileUtils;
import com.symezo.ftsskeygens.utils.ViewUtils;
import com.google.firebase.FirebaseApp;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";
    /**
     * Request code for the direct ActivityCompat.requestPermissions calls in
     * checkLocationPermission.
     */
    private final int requestCode = 1;
    private final int CAMERA_CAPTURE_REQUEST = 100;
    ActivityMainBinding binding;
    private String webUrl = "https://portal.example/";
    private WebView webView = null;
    /**
     * Set by FileUtils through updateGlobalValues. It is offered as the chosen file when the
     * picker returns RESULT_OK without a data intent.
     */
    private Uri uriGlobal = null;
    /**
     * Slot name passed to handleScannerData along with the scanned text. The imei_scanner1,
     * imei_scanner2 and serial_number commands set it before scanning.
     */
    private String lastImei = "imei_slot";
    private String mCameraPhotoPath = "";
    private String pictureFilePath = "";
    /**
     * Set to true by the chooser callback and to false by the scanner commands, so cameraRequest
     * knows which flow to open.
     */
    private boolean isCameraCapture = false;//barcode or camera/file chooser
    /**
     * Set by the get_location command and cleared once the lookup starts, so other permission
     * results don't also fetch location.
     */
    boolean getLocationCalled;
    /**
     * The WebView's pending file-chooser callback. Any earlier one is answered with null before
     * being replaced, and the field is cleared after each picker result.
     */
    private ValueCallback<Uri[]> upload = null;
    /**
     * These method references let CustomWebViewClient and FileUtils call back into this activity's
     * private methods.
     */
    CustomWebViewClient.ShouldOverrideUrlLoadingCallback shouldOverrideUrlLoading = this::shouldOverrideUrlLoading;
    CustomWebViewClient.InjectJavaScriptCallback injectJavaScriptCallback = this::injectJavaScript;
    FileUtils.OnUpdateValuesFromFileUtils updateValuesFromFileUtils = this::updateGlobalValues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Runs before initView because initFirebase calls into FirebaseModule straight away.
        FirebaseApp.initializeApp(this);
        initView();

        // The exception is passed to CrashlyticsUtil, not thrown, so creation carries on.
        CrashlyticsUtil.recordException(new RuntimeException("Test Crash"));
    }


    private void initView() {
        // Order matters for setup: permissions are requested before the page loads, and the
        // clients and the Bridge interface are attached after loadUrl has been called.
        initFirebase();
        initForceUpdate();
        initPermissions();
        initWebView();
        initListeners();
    }

    private void initFirebase() {
        FirebaseModule.firebaseSubscription(this);
        // The runnable shows the dismissible dialog without a link.
        FirebaseModule.updateApp(new Runnable() {
            @Override
            public void run() {
                showUpdateDialog();
            }
        });
    }

    private void initForceUpdate(){
        NetworkRepo networkRepo = new NetworkRepo();
        OnResponseCallback responseCallback = new OnResponseCallback() {
            @Override
            public void onSuccess(CheckVersionResponse data) {
                if (data == null) return;
                int remoteVersionCode = data.getData().getLatestVersion();

                // Only a strictly higher server version code shows the dialog. For example, remote
                // 12 against local 11 shows it, and 11 against 11 does not. The download URL is
                // BuildConfig.APK_URL, ORG_ID, a slash and the server's apkUrl joined together.
                if (remoteVersionCode > BuildConfig.VERSION_CODE) {
                    UpdateMeDialog updateMeDialog = new UpdateMeDialog(MainActivity.this);
                    updateMeDialog.show(MainActivity.this, MainActivity.this.getApplicationContext().getPackageName(), BuildConfig.APK_URL + BuildConfig.ORG_ID + "/" + data.getData().getApkUrl());
                }
            }

            @Override
            public void onFailure(String message) {
                Log.e(TAG, "error message: " + message);
            }
        };

        // onSuccess or onFailure runs when getVersion reports back; nothing here waits for it.
        networkRepo.getVersion(responseCallback);
    }

    private void initPermissions() {
        if (!isPermissionGranted()) {
            askPermissions();
        }
    }

    private void initWebView() {
        // JavaScript must be enabled for the Bridge interface and for the evaluateJavascript calls
        // that deliver location and scan results to the page.
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setDomStorageEnabled(true);
        binding.webView.getSettings().setBuiltInZoomControls(false);
        binding.webView.getSettings().setDisplayZoomControls(false);
        binding.webView.getSettings().setAllowContentAccess(true);
        binding.webView.getSettings().setAllowFileAccess(true);
        binding.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Lets the page start audio or video playback without a user tap.
        binding.webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        binding.webView.setVerticalScrollBarEnabled(true);

        binding.webView.loadUrl(webUrl);
    }

    /**
     * Returns false at the first missing permission. Which list is checked depends on whether the
     * device runs API 33 (TIRAMISU) or later.
     */
    private boolean isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            for (String permission : Constants.permissionAboveTiramisu) {
                if (ActivityCompat.checkSelfPermission(MainActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        } else {
            for (String permission : Constants.permissionBellowTiramisu) {
                if (ActivityCompat.checkSelfPermission(MainActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * The result lands in multiplePermissionRequest, which fetches location only while
     * getLocationCalled is set.
     */
    private void askPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            multiplePermissionRequest.launch(Constants.permissionAboveTiramisu);
        } else {
            multiplePermissionRequest.launch(Constants.permissionBellowTiramisu);
        }
    }

    private void showUpdateDialog() {
        new AlertDialog.Builder(this).setTitle("Please update app")
                .setMessage("Please update your app,\nits been to old")
                .setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Not cancelable, so the only way to leave it is the button, which opens appUrl in another
     * app.
     */
    private void showUpdateDialog(final String appUrl) {
        new AlertDialog.Builder(this).setTitle("Please update app")
                .setMessage("Please update your app,\nits been to old")
                .setCancelable(false)
                .setPositiveButton(R.string.yes, (dialog, which) -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl))))
                .show();
    }

    private void initListeners() {
        // Pages reach showToast as Bridge.showToast(text). JavaScript-interface methods run on a
        // WebView background thread, which is why JSBridge posts the toast with runOnUiThread.
        binding.webView.addJavascriptInterface(new MainActivity.JSBridge(), "Bridge");
        binding.webView.setWebViewClient(new CustomWebViewClient(this, shouldOverrideUrlLoading, injectJavaScriptCallback));
        binding.webView.setWebChromeClient(new CustomWebChromeClient(webUrl, filePathCallback -> {

            // A previous chooser request still waiting is ended with null before the new callback
            // replaces it. Setting isCameraCapture to true makes the camera permission result open
            // the file chooser.
            if (upload != null) {
                upload.onReceiveValue(null);
            }

            upload = filePathCallback;
            isCameraCapture = true;
            checkCameraPermission();
        }));

        // Returning false leaves every touch to the WebView's own handling.
        binding.webView.setOnTouchListener((v, event) -> false);
    }

    class JSBridge {
        @JavascriptInterface
        public void showToast(final String toast) {
            runOnUiThread(() -> ViewUtils.showToast(toast));
        }

    }

    /**
     * Receives the file Uri and path from FileUtils. The path is stored with a "file:" prefix, so
     * "/tmp/a.jpg" becomes "file:/tmp/a.jpg".
     */
    private void updateGlobalValues(Uri uriGlobal, String mCameraPhotoPath) {
        this.uriGlobal = uriGlobal;
        this.mCameraPhotoPath = "file:" + mCameraPhotoPath;
    }

    /**
     * The camera request is launched whether or not a rationale applies, and cameraRequest decides
     * what follows from isCameraCapture.
     */
    private void checkCameraPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            cameraRequest.launch(Manifest.permission.CAMERA);
        } else {
            cameraRequest.launch(Manifest.permission.CAMERA);
        }
    }

    private final ActivityResultLauncher<String[]> multiplePermissionRequest = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            new ActivityResultCallback<Map<String, Boolean>>() {
                @Override
                public void onActivityResult(Map<String, Boolean> result) {
                    // True if at least one permission in the batch was granted. For example, {A:
                    // false, B: true} still counts.
                    boolean anyGranted = false;
                    for (String key : result.keySet()) {
                        if (Boolean.TRUE.equals(result.get(key))) {
                            anyGranted = true;
                        }
                    }
                    if (anyGranted && getLocationCalled) {
                        // Cleared before the lookup, so a later permission result can't start a
                        // second one.
                        getLocationCalled = false;
                        LocationModule.getDeviceLocation(MainActivity.this);
                        LocationModule.getLocation(MainActivity.this, new LocationModule.LocationCallback() {
                            @Override
                            public void onLocationReceived(String latitude, String longitude) {
                                // Handle the received latitude and longitude
                                String javascriptCode = "handleGetLocation('" + latitude + "','" + longitude + "');";
                                // Calls the page's handleGetLocation with both values inserted as
                                // single-quoted JavaScript strings. The null callback ignores any
                                // return value.
                                binding.webView.evaluateJavascript(javascriptCode, null);
                            }
                        });
                    }
                }
            });

    private final ActivityResultLauncher<String> cameraRequest = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            new ActivityResultCallback<Boolean>() {
                @Override
                public void onActivityResult(Boolean result) {
                    if (result != null) {
                        // isCameraCapture picks the flow: true comes from the file-chooser
                        // callback and false from the scanner commands.
                        if (isCameraCapture) {
                            FileUtils.createCameraAndFileChooser(MainActivity.this, onActivityResultLauncher, updateValuesFromFileUtils);
                        } else {
                            openBarcode();
                        }
                    }
                }
            });

    ActivityResultLauncher<Intent> onActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                    if (upload != null) {
                        if (result.getData() == null) {
                            // With no data intent, uriGlobal, set earlier through
                            // updateGlobalValues, is offered as the chosen file.
                            if (uriGlobal != null) {
                                upload.onReceiveValue(new Uri[]{uriGlobal});
                            }
                        } else {
                            // parseResult converts the returned intent into the Uri array WebView
                            // expects.
                            upload.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(result.getResultCode(), result.getData()));
                        }
                    }
                    try {
                        upload.onReceiveValue(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Cleared so the next chooser request starts without a stale callback.
                    upload = null;
                } else {
                    try {
                        upload.onReceiveValue(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    upload = null;
                }
            });

    private void openAppInfo() {
        // Opens the system details screen for this app's own package, where the user can change
        // its permissions.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", this.getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }


    /**
     * uri holds a package name here. getPackageInfo succeeding means the package is installed, and
     * NameNotFoundException means it is not.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Runs on every navigation from CustomWebViewClient and only stores the view.
     */
    private void injectJavaScript(WebView webView) {
        this.webView = webView;
    }

    private void shouldOverrideUrlLoading(String url) {
        String[] separated = url.split("/");
        String no = separated[separated.length - 1];
        ViewUtils.logPrint(TAG, "no is : " + no);
        switch (separated[2].trim()) {
            case "telephone":
                // ACTION_CALL places the call directly instead of opening the dialer, which needs
                // the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + no));
                startActivity(intent);
                break;
            case "get_location":
                // Location is fetched only from the permission result, so the flag must be set
                // before checkLocationPermission launches the request.
                getLocationCalled = true;
                checkLocationPermission();
                break;
            case "whatsapp":
                // Opens a send link carrying the number when the package is present; otherwise the
                // user gets a not-installed toast.
                if (appInstalledOrNot("com.whatsapp")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + no)));
                } else {
                    ViewUtils.showToast(getString(R.string.application_is_not_installed));
                }
                break;
            case "imei_scanner1":
                // Each scanner command sets isCameraCapture to false and picks the slot before the
                // camera request, so the permission result opens the barcode scanner and reports
                // the scan for that slot.
                isCameraCapture = false;
                lastImei = "imei_slot";
                checkCameraPermission();
                break;
            case "imei_scanner2":
                isCameraCapture = false;
                lastImei = "imei_slot2";
                checkCameraPermission();
                break;
            case "serial_number":
                isCameraCapture = false;
                lastImei = "serial_number";
                checkCameraPermission();
                break;
            case "Offline_Lock":
            case "Offline_Lock1":
            case "Offline_Lock2":
                // The numbered variants only differ on the page side; all of them prefill the same
                // keyword for the number in no.
                sentSms(no, "LOCK");
                break;
            case "Offline_Unlock":
            case "Offline_Unlock1":
            case "Offline_Unlock2":
                sentSms(no, "UNLOCK");
                break;
            case "set_wallpaper_alert":
            case "set_wallpaper_alert1":
            case "set_wallpaper_alert2":
                sentSms(no, "SETWALLPAPER");
                break;

            case "remove_wallpaper_alert":
            case "remove_wallpaper_alert1":
            case "remove_wallpaper_alert2":
                sentSms(no, "REMOVEWALLPAPER");
                break;
            case "get_offline_location":
            case "get_offline_location1":
            case "get_offline_location2":
                sentSms(no, "LOCATION");
                break;

            case "google_map":
                // no holds "lat,lng", so "12.5,77.6" splits into two parts. A value without a
                // comma throws ArrayIndexOutOfBoundsException at latLong[1].
                String[] latLong = no.split(",");
                Uri uri = Uri.parse("http://maps.google.com/maps?q=loc:" + latLong[0] + "," + latLong[1] + " " + "(Customer)");
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(mapIntent);
                break;
            case "open_settings":
                openAppInfo();
                // Commands not listed fall through without any action.
                break;
        }
    }

    private void openBarcode() {
        ViewUtils.logPrint(TAG, "open camera log barcode");
        NewScanQrCodeModule newScanQrCodeModule = new NewScanQrCodeModule(MainActivity.this, text -> {
            // JSONObject.quote turns the scanned text into a quoted, escaped JavaScript string.
            // Quotes in the text therefore stay inside the argument.
            String script = "handleScannerData('" + lastImei + "'," + JSONObject.quote(text) + ");";
            CommonUtils.evaluateJs(binding.webView, script);
        });

        newScanQrCodeModule.onScanButtonClicked(NewScanQrCodeModule.BARCODE);

    }

    /**
     * Every launch here sends its result to multiplePermissionRequest, where getLocationCalled
     * triggers the location lookup.
     */
    private void checkLocationPermission() {
        for (String perm_name : Constants.LOCATION_PERMISSION) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, perm_name)) {
                multiplePermissionRequest.launch(new String[]{perm_name});
            } else {
                askPermissions();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ActivityCompat.requestPermissions(MainActivity.this, Constants.permissionAboveTiramisu, requestCode);
                } else {
                    ActivityCompat.requestPermissions(MainActivity.this, Constants.permissionBellowTiramisu, requestCode);
                }
                multiplePermissionRequest.launch(new String[]{perm_name});
            }
        }
    }

    private void sentSms(String phoneNo, String msg) {
        sentSmsViaIntent(phoneNo, msg);
    }

    private void sentSmsViaIntent(String phoneNo, String msg) {
        // ACTION_VIEW with an sms: URI and sms_body only opens a messaging app with the number and
        // text filled in; the user still sends it. FLAG_ACTIVITY_NEW_TASK starts it as a separate
        // task.
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.setData(Uri.parse("sms:" + phoneNo));
        smsIntent.putExtra("sms_body", msg);
        smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(smsIntent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's history. With no history left, the whole cache is cleared
        // (days = 0) and the activity finishes. True consumes the key in both cases.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (binding.webView.canGoBack()) {
                        binding.webView.goBack();
                    } else {
                        clearCache(this, 0);
                        finish();
                    }
                    return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With days = 0 the cutoff is the current time, so almost every cached file qualifies for
     * deletion.
     */
    public void clearCache(final Context context, final int days) {
        Log.i(TAG, String.format("Starting cache prune, deleting files older than %d days", days));
        int numDeletedFiles = clearCacheFolder(context.getCacheDir(), days);
        Log.i(TAG, String.format("Cache pruning completed, %d files deleted", numDeletedFiles));
    }

    /**
     * Children are handled depth-first, so a directory is emptied before its own delete attempt. A
     * directory still holding newer files survives because delete fails on non-empty directories.
     * The count includes only successful deletes.
     */
    public int clearCacheFolder(final File dir, final int numDays) {
        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                // listFiles returns null when the directory can't be read, and the resulting
                // exception is caught and logged below.
                for (File child : dir.listFiles()) {
                    //first delete subdirectories recursively
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, numDays);
                    }
                    long lastModified = child.lastModified();

                    //then delete the files and subdirectories in this dir
                    //only empty directories can be deleted, so subdirs have been done first
                    if (lastModified < System.currentTimeMillis() - numDays * 86400000L) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, String.format("Failed to clean the cache, error %s", e.getMessage()));
            }
        }
        return deletedFiles;
    }

}
