package com.symezo.ftsskeygens.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.symezo.ftsskeygens.utils.Constants;
import com.symezo.ftsskeygens.utils.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearFirebase() {
        FirebaseApp.clearInstancesForTest();
    }

    private static Bundle message(String id) {
        Bundle data = new Bundle();
        data.putString("google.message_id", id);
        data.putString("notification_title", "Payment due");
        data.putString("notification_body", "Please pay today");
        return data;
    }

    @Test
    public void dataMessageShowsNotificationAndRepeatIsIgnored() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);

        service.onMessageReceived(new RemoteMessage(message("m-1")));
        Notification shown = notifications.getNotification(101);
        assertEquals("Payment due", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Please pay today", shown.extras.getString(Notification.EXTRA_TEXT));

        manager.cancelAll();
        service.onMessageReceived(new RemoteMessage(message("m-1")));
        assertEquals(0, notifications.size());
    }

    @Test
    public void broadcastStoresLastMessageIdAndIgnoresRepeat() {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName()).putExtras(message("m-2"));
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("m-2", SharedPrefs.getStringValue(Constants.LastMessageId, app));

        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("FCM FMS Receiver").stream().anyMatch(log -> log.msg.endsWith("Repeated")));
    }
}
