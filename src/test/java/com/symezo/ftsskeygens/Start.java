package com.symezo.ftsskeygens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.symezo.ftsskeygens.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.UpdateServer;

/**
 * The start, not a test: does the host's part that Android does for this app and no more. It
 * starts the stand-in update server (stubs/) with release 26 for org 14 type 1, points the app
 * at it, creates ReactKeygenApp and the launcher MainActivity through Robolectric, lets the main
 * looper run and prints what the screen shows. Run by the README's start command; the plain
 * `mvn test` leaves it out (surefire picks only *Test classes).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        UpdateServer server = new UpdateServer("/api/app_update/");
        server.addRelease(BuildConfig.ORG_ID, BuildConfig.TYPE_ID, 26, "keygen-26.apk");
        System.setProperty("ftsskeygens.updateUrl", server.baseUrl());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        WebView webView = activity.findViewById(R.id.webView);
        System.out.println("WebView URL: " + webView.getUrl());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            StringBuilder texts = new StringBuilder();
            collectTexts(dialog.getWindow().getDecorView(), texts);
            System.out.println("Dialog:" + texts);
        }
        System.out.println("MainActivity running: " + !activity.isFinishing());
        server.stop();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
