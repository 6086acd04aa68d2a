/*
 * Shows short toasts using the application instance as context, so callers need no Activity, and
 * writes debug-level log lines.
 */
package com.symezo.ftsskeygens.utils;

import android.util.Log;
import android.widget.Toast;

import com.symezo.ftsskeygens.ReactKeygenApp;

public class ViewUtils {
    public static void showToast(String text) {
        Toast.makeText(ReactKeygenApp.instance, text, Toast.LENGTH_SHORT).show();
    }

    public static void logPrint(String tag, String text) {
        Log.d(tag, text);
    }
}
