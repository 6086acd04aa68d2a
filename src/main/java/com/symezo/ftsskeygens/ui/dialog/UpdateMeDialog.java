package com.symezo.ftsskeygens.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.symezo.ftsskeygens.databinding.DialogUpdateBinding;

/**
 * Forced update: layout dialog_update tells that a new version must be installed, and its button
 * opens the APK link. The dialog can't be cancelled.
 */
public class UpdateMeDialog {
    private final Activity activity;

    public UpdateMeDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * May be called from a network callback thread: the dialog is built and shown on the UI thread
     * of the activity that this dialog was made for.
     */
    public void show(Activity activity, String packageName, String apkUrl) {
        this.activity.runOnUiThread(() -> {
            DialogUpdateBinding binding = DialogUpdateBinding.inflate(this.activity.getLayoutInflater());
            binding.buttonUpdate.setOnClickListener(v ->
                    this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl))));
            new AlertDialog.Builder(this.activity)
                    .setView(binding.getRoot())
                    .setCancelable(false)
                    .show();
        });
    }
}
