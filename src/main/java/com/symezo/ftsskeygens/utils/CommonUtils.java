/*
 * Static helpers for a WebView and for notifications. One runs a JavaScript snippet in the loaded
 * page. The other posts a notification whose title and body come from a JSON object and whose tap
 * opens MainActivity.
 */
package com.symezo.ftsskeygens.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.WebView;

import androidx.core.app.NotificationCompat;

import com.symezo.ftsskeygens.R;
import com.symezo.ftsskeygens.ui.MainActivity;

import org.json.JSONObject;

public class CommonUtils {


    /**
     * Wraps the snippet in an immediately invoked function so its local variables stay out of the
     * page's global scope. The result callback is null, so any return value is dropped.
     */
    public static void evaluateJs(WebView webView, String javaScriptCode) {
        webView.evaluateJavascript("javascript: (function() {" + javaScriptCode + "})()", null);
    }

    public static void showNotification(Context context, JSONObject detail) {
        try {
            Intent notificationIntent = new Intent(context, MainActivity.class);

            // With request code 0 and the same target intent, every call gets the same
            // PendingIntent; FLAG_IMMUTABLE is required when targeting Android 12 and later.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

            // getString throws JSONException when a key is missing; the catch below swallows it,
            // and no notification is shown.
            Notification notification = new NotificationCompat.Builder(context, "channelId")
                    .setSmallIcon(R.drawable.app_icon)
                    .setContentTitle(detail.getString("notification_title"))
                    .setContentText(detail.getString("notification_body"))
                    .setContentIntent(pendingIntent)
                    .build();

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist from Android 8.0 onward. Creating a channel whose id already exists
            // does not make a duplicate, so creating it on each call is allowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("channelId", detail.getString("notification_title"), NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }
            // The fixed id 101 makes each new notification replace the previous one instead of
            // stacking.
            notificationManager.notify(101, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
