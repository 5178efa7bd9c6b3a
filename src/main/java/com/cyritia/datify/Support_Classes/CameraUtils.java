/*
 * Reports whether the device declares any camera, front or back, through the package manager's
 * FEATURE_CAMERA_ANY flag.
 */
package com.cyritia.datify.Support_Classes;

import android.content.Context;
import android.content.pm.PackageManager;

public class CameraUtils {

    public static boolean isDeviceSupportCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}
