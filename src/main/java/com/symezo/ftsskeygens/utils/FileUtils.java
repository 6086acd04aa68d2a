/*
 * Prepares image input for the app. It creates a uniquely named empty JPEG in the public Pictures
 * folder under the app's name. It then launches a chooser that offers picking an image and, when a
 * camera app exists and the file was created, taking a new photo into that file. The photo's
 * content URI and path go to the callback before launch, so the caller can find the photo when the
 * result returns.
 */
package com.symezo.ftsskeygens.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;

import com.symezo.ftsskeygens.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {
    /**
     * Receives the content URI given to the camera and the file's absolute path; called only when
     * a target file for the camera was created.
     */
    public interface OnUpdateValuesFromFileUtils {
        void updateValues(Uri uri, String filePath);
    }
    @SuppressLint("SimpleDateFormat")
    public static File getPictureFile(Context context) {

        // The prefix is web followed by year, month, day, hour and minute digits. Two calls in the
        // same minute share a prefix, but createTempFile adds random digits, so the file names
        // still differ.
        String imageFileName = "web" + new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault()).format(new Date());

        File storageDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getString(R.string.app_name)
        );

        // If the folder cannot be made, createTempFile throws and the method returns null.
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File imageFile = null;
        try {
            imageFile = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null when the file could not be created, so callers must check it.
        return imageFile;
    }

    public static void createCameraAndFileChooser(Context context, ActivityResultLauncher<Intent> activityResultLauncher, OnUpdateValuesFromFileUtils onUpdateValuesFromFileUtils) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no app that can handle image capture is visible to
        // this app; then no camera option is offered.
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            File imageFile = getPictureFile(context);
            if (imageFile != null) {
                String capturedImagePath = imageFile.getAbsolutePath();
                String mCameraPhotoPath = "file:" + imageFile.getAbsolutePath();
                // The camera app receives a content URI instead of a file path; the authority is
                // the package name plus the provider suffix.
                Uri imageUri = FileProvider.getUriForFile(context, context.getPackageName() + Constants.FILE_PROVIDER, imageFile);

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                // Called before launch so the caller knows where the photo will be written; if the
                // user picks an existing image instead, the file stays empty.
                onUpdateValuesFromFileUtils.updateValues(imageUri, capturedImagePath);
            } else {
                // Without a file there is nowhere to save the photo, so the camera option is
                // dropped from the chooser.
                takePictureIntent = null;
            }
        }
        // Base intent of the chooser: any openable image, so only pickable documents are listed.
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType(Constants.IMAGE_FILE_TYPE);

        Intent chooserIntent = Intent.createChooser(contentSelectionIntent, context.getString(R.string.select_photo));
        // The chooser rejects null entries, so leave the camera option out when there is none
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                takePictureIntent != null ? new Intent[]{takePictureIntent} : new Intent[0]);

        activityResultLauncher.launch(chooserIntent);
    }
}
