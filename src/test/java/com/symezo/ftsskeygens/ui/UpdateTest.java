package com.symezo.ftsskeygens.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.symezo.ftsskeygens.Await;
import com.symezo.ftsskeygens.BuildConfig;
import com.symezo.ftsskeygens.R;
import com.symezo.ftsskeygens.data.network.RestImplementation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import backend.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private final DatabaseReference version = FirebaseDatabase.getInstance().getReference("version");
    private UpdateServer server;

    @Before
    public void startServer() throws Exception {
        server = new UpdateServer("/api/app_update/");
        System.setProperty("ftsskeygens.updateUrl", server.baseUrl());
        // RestImplementation keeps its service in statics, which outlive a test in Robolectric.
        ReflectionHelpers.setStaticField(RestImplementation.class, "retrofit", null);
        ReflectionHelpers.setStaticField(RestImplementation.class, "postService", null);
    }

    @After
    public void stop() {
        version.setValue(null);
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty("ftsskeygens.updateUrl");
        server.stop();
        FirebaseApp.clearInstancesForTest();
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void newerRestVersionOpensUpdateDialogWhoseButtonOpensApk() throws Exception {
        server.addRelease(BuildConfig.ORG_ID, BuildConfig.TYPE_ID, 26, "keygen-26.apk");
        MainActivity activity = start();

        Await.until("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonUpdate).performClick();

        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://backend.example/emm/app_updates/14/keygen-26.apk"), view.getData());
    }

    @Test
    public void restFailureIsOnlyLogged() throws Exception {
        start(); // the server holds no release for org 14
        Await.until("the logged failure", () -> ShadowLog.getLogsForTag("MainActivity").stream()
                .anyMatch(log -> log.msg.startsWith("error message: ")));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void firebaseVersionAboveVersionCodeShowsUpdateDialog() {
        start();
        version.setValue(26L);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Please update app", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void firebaseVersionNotAboveOrNotNumericShowsNothing() {
        start();
        version.setValue(25L);
        version.setValue("abc");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
