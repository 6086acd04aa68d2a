/*
 * Forwards a throwable to Firebase Crashlytics as a non-fatal report.
 */
package com.symezo.ftsskeygens.utils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashlyticsUtil {

    public static void recordException(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

}
