package com.symezo.ftsskeygens;

import android.app.Application;

import com.google.firebase.FirebaseApp;

public class ReactKeygenApp extends Application {
    /**
     * Static handle to the application object, assigned in onCreate.
     */
    public static ReactKeygenApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FirebaseApp.initializeApp(this);
    }
}
