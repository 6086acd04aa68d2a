package com.symezo.ftsskeygens.data.network;

import android.content.Context;

import androidx.annotation.NonNull;

import com.symezo.ftsskeygens.BuildConfig;
import com.symezo.ftsskeygens.utils.SharedPrefs;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;

public class FirebaseModule {
    /**
     * Created at class load, so FirebaseApp must already be initialised, as
     * ReactKeygenApp.onCreate does.
     */
    private static final DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("version");

    /**
     * Runs onStateChange for the current value and for every later change whose number exceeds
     * VERSION_CODE, for example 26 against 25. Each call registers another listener, and none is
     * removed here.
     */
    public static void updateApp(Runnable onStateChange) {
        databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    if (dataSnapshot.exists()) {
                        // A value that is not numeric makes getValue throw, and the catch only
                        // prints it.
                        Long version = dataSnapshot.getValue(Long.class);
                        if (version != null)
                            if (version > BuildConfig.VERSION_CODE)
                                onStateChange.run();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                error.toException().printStackTrace();
            }
        });
    }

    public static void firebaseSubscription(Context context) {
        boolean isSubscribed = SharedPrefs.isBooleanSet(context, "SUBSCRIBED");
        // The flag is stored only after a successful subscription, so a failed attempt is retried
        // on the next call.
        if (!isSubscribed)
            FirebaseMessaging.getInstance().subscribeToTopic(BuildConfig.NOTIFICATION_KEY).addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    SharedPrefs.setABoolean(context, "SUBSCRIBED", true);
                }
            });
    }
}
