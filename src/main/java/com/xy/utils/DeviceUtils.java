/*
 * Reads the installed package's version code.
 */
package com.xy.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceUtils {
    /**
     * The manifest's versionCode; 0 if the package cannot be read.
     */
    public static int getAppVersionCode(Context context) {
        try {
            // getLongVersionCode carries versionCodeMajor in its high 32 bits; the int cast keeps
            // only the low 32, which is the plain versionCode.
            return (int) context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
