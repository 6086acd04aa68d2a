/*
 * Handles incoming messages by turning a non-empty data payload into a JSONObject and checking it
 * against the last message id in SharedPrefs. Only a new message is passed to
 * CommonUtils.showNotification. FirebaseBroadcastReceiver writes the same "LastMessageId" key, so
 * both paths share one record of the last message seen. New registration tokens are only logged.
 */
package com.symezo.ftsskeygens.services;

import android.util.Log;

import com.symezo.ftsskeygens.utils.CommonUtils;
import com.symezo.ftsskeygens.utils.SharedPrefs;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM FMS";
    /**
     * Overwritten on every message with data; nothing else in this class reads it after the
     * current call.
     */
    private String messageId = null;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        try {
            Log.e(TAG + " Service", "onMessageReceived");
            // A notification-only message has an empty data map and does nothing here, since both
            // the duplicate check and the notification need the data.
            if (!remoteMessage.getData().isEmpty()) {
                Map<String, String> data = remoteMessage.getData();
                JSONObject json = new JSONObject(data);
                Log.e(TAG, json.toString());

                messageId = remoteMessage.getMessageId();

                if (remoteMessage.getNotification() != null) {
                    Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
                }

                if (SharedPrefs.getStringValue("LastMessageId", getApplicationContext()).equals(messageId)) {
                    Log.e(TAG, "getLastMessageId - Repeated");
                    // Returning before the store and showNotification means a repeated delivery
                    // shows no second notification.
                    return;
                }

                // The id is saved before the notification is built. If showNotification throws,
                // the message still counts as seen, and a redelivery is skipped.
                SharedPrefs.setStringValue("LastMessageId", messageId, getApplicationContext());

                CommonUtils.showNotification(getApplicationContext(), json);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception - " + e.getMessage());
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d(TAG + " NEW_TOKEN", token);
    }
}
