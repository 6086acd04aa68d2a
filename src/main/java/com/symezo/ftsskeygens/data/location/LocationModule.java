package com.symezo.ftsskeygens.data.location;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.symezo.ftsskeygens.utils.ViewUtils;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.Task;

public class LocationModule {
    private static final String TAG = "TAG";
    private static FusedLocationProviderClient fusedLocationClient;

    /**
     * Reads the cached last-known fix and only logs it. Nothing reaches the caller. Returns
     * silently when neither fine nor coarse location permission is granted.
     */
    public static void getDeviceLocation(Activity activity) {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Task<Location> location = fusedLocationClient.getLastLocation();
        location.addOnSuccessListener((Location lastLocation) -> {
            Log.e(TAG, "addOnSuccessListener getLastLocation: Cannot get location  " + lastLocation);
        });
        location.addOnFailureListener(error -> {
            Log.e(TAG, "addOnFailureListener getLastLocation: Cannot get location  " + error);
        });
    }

    /**
     * Requests a fresh high-accuracy fix and passes the coordinates to the callback as strings.
     * With neither location permission granted, it returns without calling back or showing
     * anything.
     */
    public static void getLocation(Activity activity, LocationCallback locationCallback) {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
        try {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // The null cancellation token means this request cannot be cancelled. The surrounding
            // try does not catch exceptions thrown later inside the listener.
            fusedLocationClient.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, null).addOnSuccessListener(location -> {
                Log.e(TAG, "getLocation: Cannot get location  " + location);
                if (location != null) {
                    double currLatt = location.getLatitude();
                    double currLng = location.getLongitude();
                    locationCallback.onLocationReceived(String.valueOf(currLatt), String.valueOf(currLng));
                    ViewUtils.logPrint("LocationModule", "Lat:" + currLatt + " and Lon:" + currLng);
                } else {
                    Toast.makeText(activity, "Cannot get location.", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "getLocation: Cannot get location");
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "getLocation: " + e.getMessage());
        }
    }

    public interface LocationCallback {
        void onLocationReceived(String latitude, String longitude);
    }
}
