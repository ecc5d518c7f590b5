/*
 * Checks whether a context holds every listed runtime permission, and defines two request codes
 * for callers that go on to ask for the missing ones.
 */
package com.cysanix.oxylos.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

public class RequstPermissUtils {

    /**
     * 112 and 113 are request codes for callers to pass to the system and to match in their result
     * handlers.
     */
    public static final int REQUEST_STORAGE = 112;
    public static final int REQUEST_PERMISSION_CAMERA_CODE = 113;

    /**
     * This returns true without checking anything below API 23, or when context or permissions is
     * null; an empty array also returns true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                // The loop stops at the first permission not granted, so one refusal makes the
                // whole call false.
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 相机权限
     * @param context
     * @param permissions
     * @return
     */
    public static boolean hasCamerPermission(Context context, String... permissions) {
        // The logic is identical to hasPermissions; the camera name does not restrict which
        // permissions are checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED){
                    return false;
                }
            }
        }
        return true;
    }

}
