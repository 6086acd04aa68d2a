/*
 * Rebuilds a RemoteMessage from each broadcast intent's extras and, when it carries data, logs the
 * payload and records its message id in SharedPrefs under "LastMessageId". A delivery whose id
 * equals the stored one is logged as repeated and left alone. Otherwise the stored id is
 * overwritten, so only the most recent id is remembered. Any exception while building the JSON or
 * touching SharedPrefs is caught and logged.
 */
package com.symezo.ftsskeygens.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.symezo.ftsskeygens.utils.SharedPrefs;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

public class FirebaseBroadcastReceiver extends WakefulBroadcastReceiver {
    private static final String TAG = "FCM FMS Receiver";
    /**
     * Kept as a field, not a local, so it holds the id of the last message this receiver instance
     * handled.
     */
    private String messageId;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG, "onMessageReceived");
        if (intent != null && intent.getExtras() != null) {
            // RemoteMessage reads the messaging fields out of the extras bundle, which is why both
            // null checks above come before it.
            RemoteMessage remoteMessage = new RemoteMessage(intent.getExtras());
            if (remoteMessage.getData() != null && !remoteMessage.getData().isEmpty()) {
                try {
                    JSONObject json = new JSONObject(remoteMessage.getData());
                    Log.e(TAG, json.toString());

                    messageId = remoteMessage.getMessageId();

                    if (remoteMessage.getNotification() != null) {
                        Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
                    }

                    // MyFirebaseMessagingService reads and writes the same key, so a message
                    // handled by either path counts as already seen by the other.
                    if (SharedPrefs.getStringValue("LastMessageId", context).equals(messageId)) {
                        Log.e(TAG, "getLastMessageId - Repeated");
                        return;
                    }

                    // Only the newest id is stored, so a message is caught as repeated only if
                    // nothing else arrived between its two deliveries.
                    SharedPrefs.setStringValue("LastMessageId", messageId, context);
                } catch (Exception e) {
                    Log.e(TAG, "Exception - " + e.getMessage());
                }

            }
        }
    }

}
