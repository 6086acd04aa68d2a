/*
 * Shared string keys, link fragments, permission lists and request codes used across the app. Most
 * strings are command or alert names grouped by feature: location, IMEI, lock, wallpaper and
 * subscription. The two long permission arrays differ only in media versus external storage
 * permissions, following the Android 13 (Tiramisu) split.
 */
package com.symezo.ftsskeygens.utils;

import android.Manifest;

public class Constants {
   public static final String LINK_PREFIX = "link://";
    // EMM Link Parameters
    public static final String APP_DOWNLOAD_LINK = "emm_link.apk";          // Link to download EMM apk
    public static final String AGREEMENT_LINK = "aggrement/";               // Link to EMM agreement
    public static final String OFF_AGREEMENT_LINK = "aml/nafiles/";         // Link to EMM AML agreement
    public static final String DOCUMENT_LINK = "documents/";                 // Link to EMM Documents
    public static final String GALLERY_LINK = "gallery";
    /**
     * A full URL, unlike the relative link fragments around it.
     */
    public static final String APP_BARCODE_LINK = "https://portal.example//barcodeScanner";
    public static final String CAMERA_LINK = "camera";
    public static final String VERSION = "version";
    /**
     * Intent extra key under which QRScanActivity returns the scanned text.
     */
    public static final String QR_CONTENT = "QR_CONTENT";
    /*Fast Subscription Location*/
    public static final String LOCATION = "LOCATION";
    /**
     * Each alert key has a base name plus variants ending in 1 and 2.
     */
    public static final String LOCATION_ALERT = "get_offline_location";
    public static final String LOCATION_ALERT_ONE = "get_offline_location1";
    public static final String LOCATION_ALERT_TWO = "get_offline_location2";
    public static final String GET_LOCATION = "get_location";

    /*Fast Subscription Imei*/
    public static final String IMEI = "IMEI";
    /**
     * The slot and scanner keys come in pairs, one per slot, as their values show.
     */
    public static final String IMEI_ONE = "imei_slot";
    public static final String IMEI_TWO = "imei_slot2";
    public static final String IMEI_SCANNER_ONE = "imei_scanner1";
    public static final String IMEI_SCANNER_TWO = "imei_scanner2";

    /*Fast Subscription Lock*/
    public static final String APPLOCK = "LOCK";
    /**
     * Pairs with APPLOCK; the offline alert keys below follow the same base, 1 and 2 pattern for
     * lock and unlock.
     */
    public static final String APPUNLOCK = "UNLOCK";
    public static final String OFFLINE_LOCK_ALERT = "Offline_Lock";
    public static final String OFFLINE_LOCK_ALERT_ONE = "Offline_Lock1";
    public static final String OFFLINE_LOCK_ALERT_TWO = "Offline_Lock2";
    public static final String OFFLINE_UNLOCK_ALERT = "Offline_Unlock";
    public static final String OFFLINE_UNLOCK_ALERT_ONE = "Offline_Unlock1";
    public static final String OFFLINE_UNLOCK_ALERT_TWO = "Offline_Unlock2";

    /*Fast Subscription WallPaper*/
    public static final String SET_WALLPAPER = "SETWALLPAPER";
    public static final String SET_WALLPAPER_ALERT = "set_wallpaper_alert";
    public static final String SET_WALLPAPER_ALERT_ONE = "set_wallpaper_alert1";
    public static final String SET_WALLPAPER_ALERT_TWO = "set_wallpaper_alert2";
    public static final String REMOVE_WALLPAPER = "REMOVEWALLPAPER";
    public static final String REMOVE_WALLPAPER_ALERT = "remove_wallpaper_alert";
    public static final String REMOVE_WALLPAPER_ALERT_ONE = "remove_wallpaper_alert1";
    public static final String REMOVE_WALLPAPER_ALERT_TWO = "remove_wallpaper_alert2";
    public static final String LastMessageId = "LastMessageId";
    /*Fast Subscription Subscribed*/




    public static final String SUBSCRIBED = "SUBSCRIBED";

    /**
     * Coarse and fine location are listed together because apps targeting Android 12 and later
     * must request coarse whenever they request fine.
     */
    public static final String LOCATION_PERMISSION[] = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /*for Api level Tiramisu and Above*/
    public static final String[] permissionAboveTiramisu = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /*for Api level below Tiramisu*/
    public static final String[] permissionBellowTiramisu = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Covers the pre-Android 13 storage permissions and the Android 13 image permission in one
     * list; on a given OS version, the permissions that do not apply there are not granted.
     */
    public static final String STORAGE_PERMISSION[] = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_MEDIA_IMAGES
    };

    /**
     * Runtime camera permission, the same one QRScanActivity checks before starting the preview.
     */
    public static final String CAMERA_PERMISSION = Manifest.permission.CAMERA;

    public static final String SMS_PERMISSION = Manifest.permission.SEND_SMS;

    /**
     * Appended to the package name to form the FileProvider authority, as FileUtils does; it must
     * match the provider authority registered for the app.
     */
    public static final String FILE_PROVIDER = ".fileProvider";

    /**
     * MIME wildcard, so the content picker accepts any image type.
     */
    public static final String IMAGE_FILE_TYPE = "image/*";

    /**
     * Also 101, like the notification id in CommonUtils, but request codes and notification ids
     * are separate number spaces.
     */
    public static final int INPUT_FILE_REQUEST_CODE = 101;   // Code returned after image selection

    public static final String OPEN_MAP = "google_map";        //To open Map from the location

    public static final String OPEN_TELEPHONE = "telephone";        //To open Telephone

    public static final String WHATSAPP_PACKAGE_NAME = "com.whatsapp";    //WhatsApp package name

    public static final String OPEN_WHATSAPP = "whatsapp";                //To open WhatsApp

    public static final String OPEN_SETTING = "open_settings";                //To open Setting

    /**
     * Both serial number keys hold the same value, so they are interchangeable wherever they are
     * compared as strings.
     */
    public static final String SERIAL_NUMBER = "serial_number";

    public static final String SERIAL_NUMBER_PARAM = "serial_number";

}
