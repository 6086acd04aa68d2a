package com.symezo.ftsskeygens.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.firebase.FirebaseApp;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.symezo.ftsskeygens.Await;
import com.symezo.ftsskeygens.R;
import com.symezo.ftsskeygens.utils.Constants;
import com.symezo.ftsskeygens.utils.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private WebView webView;
    private ShadowActivity shadowActivity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.findViewById(R.id.webView);
        shadowActivity = shadowOf(activity);
        // The start's own permission request.
        while (shadowActivity.getNextStartedActivity() != null) {
        }
    }

    @After
    public void clearFirebase() {
        FirebaseApp.clearInstancesForTest();
    }

    private boolean open(String url) {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        return client.shouldOverrideUrlLoading(webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
    }

    /** Closes the open permission request with this answer for each permission, as Android does. */
    private void answer(int result) {
        ShadowActivity.PermissionsRequest request = shadowActivity.getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, request.requestCode),
                ClassParameter.from(Intent.class, new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results)));
    }

    private void grant(String... permissions) {
        shadowOf(activity.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void startLoadsPortalWithSettingsAndRequestsPermissions() {
        assertFalse(FirebaseApp.getApps(activity).isEmpty());
        assertEquals("https://portal.example/", webView.getUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        assertTrue(webView.getSettings().getAllowFileAccess());
        assertFalse(webView.getSettings().getMediaPlaybackRequiresUserGesture());
        assertArrayEquals(Constants.permissionAboveTiramisu, shadowActivity.getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void topicSubscriptionIsNotStoredBeforeItSucceeds() {
        // Without Google Play services the subscription never completes.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SharedPrefs.isBooleanSet(activity, Constants.SUBSCRIBED));
    }

    @Test
    public void pageCommandsStartTheirIntents() {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(whatsapp);
        Map<String, Intent> expected = new LinkedHashMap<>();
        expected.put("link://telephone/5551234", new Intent(Intent.ACTION_CALL, Uri.parse("tel:5551234")));
        expected.put("link://whatsapp/5551234", new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=5551234")));
        expected.put("link://google_map/12.5,77.25", new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=loc:12.5,77.25 (Customer)")));
        expected.put("link://open_settings/x", new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.symezo.ftsskeygens")));
        for (Map.Entry<String, Intent> e : expected.entrySet()) {
            assertTrue(open(e.getKey()));
            Intent started = shadowActivity.getNextStartedActivity();
            assertEquals(e.getKey(), e.getValue().getAction(), started.getAction());
            assertEquals(e.getKey(), e.getValue().getData(), started.getData());
        }
    }

    @Test
    public void smsCommandsSendTheBodyOfTheirFamily() {
        Map<String, String> bodies = Map.of("Offline_Lock", "LOCK", "Offline_Unlock", "UNLOCK",
                "set_wallpaper_alert", "SETWALLPAPER", "remove_wallpaper_alert", "REMOVEWALLPAPER",
                "get_offline_location", "LOCATION");
        for (Map.Entry<String, String> family : bodies.entrySet()) {
            for (String suffix : new String[]{"", "1", "2"}) {
                assertTrue(open("link://" + family.getKey() + suffix + "/5551234"));
                Intent sms = shadowActivity.getNextStartedActivity();
                assertEquals(Uri.parse("sms:5551234"), sms.getData());
                assertEquals(family.getKey() + suffix, family.getValue(), sms.getStringExtra("sms_body"));
            }
        }
    }

    @Test
    public void whatsappNotInstalledShowsToast() {
        assertTrue(open("link://whatsapp/5551234"));
        assertNull(shadowActivity.getNextStartedActivity());
        assertEquals("Application is not installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void documentLinksOpenOutsideOtherLinksStayInWebView() {
        for (String url : new String[]{"https://portal.example/aggrement/1", "https://portal.example/documents/a.pdf",
                "https://portal.example/aml/nafiles/b", "https://portal.example/emm_link.apk"}) {
            assertTrue(open(url));
            Intent started = shadowActivity.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(Uri.parse(url), started.getData());
        }
        assertFalse(open("https://portal.example/home"));
        assertNull(shadowActivity.getNextStartedActivity());
    }

    @Test
    public void getLocationRequestsPermissionThenAsksLocationModule() throws Exception {
        assertTrue(open("link://get_location/x"));
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, shadowActivity.getLastRequestedPermission().requestedPermissions);

        grant(Constants.permissionAboveTiramisu);
        open("link://get_location/x");
        // Without Google Play services the fix fails fast, after LocationModule asked for it.
        Await.until("the location request", () -> !ShadowLog.getLogsForTag("TAG").isEmpty());
    }

    @Test
    public void barcodeCommandAsksForTheCameraAloneThenStartsScanner() throws Exception {
        MlKitContext.initializeIfNeeded(activity); // the host's step: Robolectric starts no providers
        answer(PackageManager.PERMISSION_DENIED); // the user closes the start's request
        assertTrue(open("link://imei_scanner1/x"));
        // One request, for the camera: Android answers any other open at the same time at once, empty.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowActivity.getNextStartedActivity().getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        assertNull(shadowActivity.getNextStartedActivity());

        answer(PackageManager.PERMISSION_GRANTED);
        // Without Google Play services the scanner's module check fails fast.
        Await.until("the scanner module check", () -> !ShadowLog.getLogsForTag("ScanQrCodeActivity").isEmpty());
    }

    @Test
    public void fileChooserOffersCameraFileAndReturnsItToThePage() {
        grant(Manifest.permission.CAMERA);
        // As on Android, the public folders lie in external storage (Robolectric keeps them apart).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(camera, capture);
        List<Uri[]> received = new ArrayList<>();

        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, received::add, null);
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser;
        do {
            chooser = shadowActivity.getNextStartedActivityForResult().intent;
        } while (!Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        Intent cameraIntent = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri photo = cameraIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", photo.getScheme());
        assertEquals("com.symezo.ftsskeygens.fileProvider", photo.getAuthority());

        shadowActivity.receiveResult(chooser, MainActivity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{photo}, received.get(0));
    }

    @Test
    public void backKeyGoesBackInHistoryElsePrunesCacheAndFinishes() throws Exception {
        File cached = new File(activity.getCacheDir(), "page.cache");
        assertTrue(cached.createNewFile());
        assertTrue(cached.setLastModified(System.currentTimeMillis() - 1000));
        shadowOf(webView).setCanGoBack(true);

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(webView).setCanGoBack(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertFalse(cached.exists());
    }

    @Test
    public void cachePruningDeletesOnlyWhatIsOlderThanTheAge() throws Exception {
        File dir = new File(activity.getCacheDir(), "prune");
        File sub = new File(dir, "sub");
        assertTrue(sub.mkdirs());
        long tenDaysAgo = System.currentTimeMillis() - 10 * 86400000L;
        File old = new File(dir, "old");
        File oldInSub = new File(sub, "old");
        File fresh = new File(dir, "fresh");
        for (File f : new File[]{old, oldInSub, fresh}) {
            assertTrue(f.createNewFile());
        }
        assertTrue(old.setLastModified(tenDaysAgo));
        assertTrue(oldInSub.setLastModified(tenDaysAgo));

        assertEquals(2, activity.clearCacheFolder(dir, 5));
        assertFalse(old.exists());
        assertFalse(oldInSub.exists());
        assertTrue(fresh.exists());
        assertTrue(sub.exists());
    }

    @Test
    public void portalPermissionRequestsAreGrantedOthersDeniedAndProgressTogglesWebView() {
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        String[] resources = {PermissionRequest.RESOURCE_VIDEO_CAPTURE};
        List<String> answers = new ArrayList<>();
        for (String origin : new String[]{"https://portal.example/", "https://other.example/"}) {
            chrome.onPermissionRequest(new PermissionRequest() {
                private boolean answered;
                public Uri getOrigin() { return Uri.parse(origin); }
                public String[] getResources() { return resources; }
                public void grant(String[] r) { reply(Arrays.toString(r)); }
                public void deny() { reply("denied"); }
                // As WebView's own request: a second answer throws.
                private void reply(String a) {
                    if (answered) throw new IllegalStateException("already answered");
                    answered = true;
                    answers.add(origin + " " + a);
                }
            });
        }
        assertEquals(List.of("https://portal.example/ " + Arrays.toString(resources), "https://other.example/ denied"), answers);

        chrome.onProgressChanged(webView, 40);
        assertEquals(View.GONE, webView.getVisibility());
        chrome.onProgressChanged(webView, 100);
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    @Test
    public void bridgeShowToastShowsTheTextFromAnyThread() throws Exception {
        MainActivity.JSBridge bridge = (MainActivity.JSBridge) shadowOf(webView).getJavascriptInterface("Bridge");
        Thread javascript = new Thread(() -> bridge.showToast("x"));
        javascript.start();
        javascript.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("x", ShadowToast.getTextOfLatestToast());
    }
}
