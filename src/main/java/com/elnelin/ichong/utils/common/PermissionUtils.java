/*
 * Checks and requests runtime permissions for an activity. The startup list and the camera list
 * share request code 0. verifyPermissions turns the grant results of such a request into one yes
 * or no, so the activity can tell whether to go on.
 */
package com.elnelin.ichong.utils.common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * Asked for at startup: the phone state for the imei sent with every request, storage for the
     * update download and the picture chooser.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * The camera, and storage for the file the photo is written to.
     */
    public static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static boolean checkPermissions(Activity activity) {
        return checkPermissions(activity, PERMISSIONS);
    }

    /**
     * True when all are granted. Otherwise the missing ones are requested with request code 0 and
     * the answer arrives in the activity's onRequestPermissionsResult.
     */
    public static boolean checkPermissions(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        }
        // With an empty array nothing is missing, so it returns true and asks for nothing.
        if (missing.isEmpty())
            return true;
        // Only the missing ones are asked for, so the results line up with that smaller list.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 0);
        return false;
    }

    public static void requestPermissions(Activity activity) {
        // Asks for the whole startup list again, granted ones included, without checking first.
        ActivityCompat.requestPermissions(activity, PERMISSIONS, 0);
    }

    /**
     * A cancelled request reports no results, which counts as not granted.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length == 0)
            return false;
        for (int result : grantResults) {
            // One denial makes the whole set fail.
            if (result != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }
}
